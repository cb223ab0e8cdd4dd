/*
 * Declares settings that are built from a `SettingsBuilder`. Loading the class also runs `build`
 * once on a new `SettingsBuilder(1)`, and its result is not kept.
 */
package unnamed;

public final class DefaultSettings extends BaseSettings
{
    static {
        final SettingsBuilder builder = new SettingsBuilder(1);
        builder.build();
    }
    
    public DefaultSettings(final SettingsBuilder builder) {
        super(builder);
    }
}
