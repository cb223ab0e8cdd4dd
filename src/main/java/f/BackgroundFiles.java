/*
 * list delegates to BackgroundSource.images on every call and holds nothing itself.
 */
package f;

import java.util.ArrayList;

import unnamed.BackgroundSource;

/**
 * The built-in background images the older screens list: the app's {@link BackgroundSource}
 * images.
 */
public final class BackgroundFiles {

    private BackgroundFiles() {
    }

    public static ArrayList<String> list() {
        return BackgroundSource.images();
    }
}
