/*
 * Exposes a shared provider instance and a shared extras key.
 */
package unnamed;

public final class DefaultHolder implements ExtractorProvider {
    public static final DefaultHolder instance = new DefaultHolder();
    public static final ExtrasKey cache = new ExtrasKey(7);
}
