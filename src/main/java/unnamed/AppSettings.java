/*
 * Thin wrapper over a utilcode SPUtils file chosen by name.
 */
package unnamed;

import com.blankj.utilcode.util.SPUtils;

/**
 * The app's saved preferences (a blank name is utilcode's default file), as the settings screen
 * writes them and the camera and video screens read them.
 */
public final class AppSettings {
    /**
     * Reads and writes go straight through this SPUtils.
     */
    public final SPUtils preferences;

    private AppSettings(String name) {
        preferences = SPUtils.getInstance(name);
    }

    /**
     * Builds a new wrapper on each call; getInstance and forName do the same.
     */
    public static AppSettings getPreferences(String name) {
        return new AppSettings(name);
    }

    public static AppSettings getInstance(String name) {
        return getPreferences(name);
    }

    public static AppSettings forName(String name) {
        return getPreferences(name);
    }
}
