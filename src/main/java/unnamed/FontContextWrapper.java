/*
 * Single static entry point for a screen's attachBaseContext: it returns ViewPump's wrapper, which
 * intercepts that screen's view inflation.
 */
package unnamed;

import android.content.Context;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Wraps each screen's base context so that ViewPump, and through it Calligraphy's default font,
 * sees every view the screen inflates.
 */
public final class FontContextWrapper {

    private FontContextWrapper() {
    }

    public static Context wrap(Context base) {
        return ViewPumpContextWrapper.wrap(base);
    }
}
