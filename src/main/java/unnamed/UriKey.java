/*
 * Pairs a Uri with a boolean flag as a map key. Two keys are equal only when both the flag and the
 * uri match.
 */
package unnamed;

import android.net.Uri;

public final class UriKey {
    public final Uri uri;
    public final boolean flag;

    public UriKey(final Uri uri, final boolean flag) {
        this.uri = uri;
        this.flag = flag;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || UriKey.class != o.getClass()) {
            return false;
        }
        final UriKey uriKey = (UriKey)o;
        return this.flag == uriKey.flag && this.uri.equals(uriKey.uri);
    }

    @Override
    public final int hashCode() {
        // A uri with hash h gives 31h with the flag off and 31h + 1 with it on.
        return this.uri.hashCode() * 31 + (this.flag ? 1 : 0);
    }
}
