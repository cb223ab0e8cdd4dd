package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * EZFilter stand-in: the bitmap cache that filters' textures are loaded from, by key. Bitmaps are
 * kept in memory, up to an eighth of the heap.
 */
public class BitmapCache {
    public final LruCache<String, Bitmap> memoryCache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
}
