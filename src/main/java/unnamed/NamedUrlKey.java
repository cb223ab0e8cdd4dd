/*
 * A key of id, an optional tag and a url, whose equality and hash cover all three.
 */
package unnamed;

import java.util.Objects;

public final class NamedUrlKey extends BaseKey {
    public final String tag;
    public final String url;

    public NamedUrlKey(String id, String tag, String url) {
        super(id);
        this.tag = tag;
        this.url = url;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the exact class, so subclasses and other BaseKey types are never equal. tag is
        // compared with Objects.equals, so null tags are allowed; id and url use equals directly.
        if (obj == null || NamedUrlKey.class != obj.getClass()) {
            return false;
        }
        NamedUrlKey namedUrlKey = (NamedUrlKey) obj;
        return this.id.equals(namedUrlKey.id) && Objects.equals(this.tag, namedUrlKey.tag) && this.url.equals(namedUrlKey.url);
    }

    @Override
    public final int hashCode() {
        // Chains the three fields with multiplier 31: (combine(527, 31, id) + tagHash) * 31 +
        // urlHash, where a null tag counts as 0.
        int result = HashUtils.combine(527, 31, this.id);
        String tag = this.tag;
        return this.url.hashCode() + ((result + (tag != null ? tag.hashCode() : 0)) * 31);
    }

    @Override
    public final String toString() {
        // tag is left out, so keys that differ only in tag print the same.
        return this.id + ": url=" + this.url;
    }
}
