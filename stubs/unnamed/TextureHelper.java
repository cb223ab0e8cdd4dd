package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * EZFilter stand-in: the bitmap and texture helpers of bitmap filters (ChromaKeyFilter).
 */
public final class TextureHelper {

    private TextureHelper() {
    }

    /**
     * Loads the filter's bitmap from its path; the app's filters give it none (the path is
     * empty), so there is nothing to load.
     */
    public static Bitmap createBitmap(Context context) {
        return null;
    }

    /** Would upload the bitmap as a GL texture; the stand-in uploads nothing, so no id (0). */
    public static int loadTexture(Bitmap bitmap) {
        return 0;
    }
}
