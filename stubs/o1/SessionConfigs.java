package o1;

import r1.RenderConfig;

/**
 * EZFilter stand-in: the library-wide defaults.
 */
public final class SessionConfigs {
    /** The bitmap cache builders give to filters. */
    public static RenderConfig defaultRenderConfig = new RenderConfig();

    private SessionConfigs() {
    }
}
