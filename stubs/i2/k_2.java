package i2;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * R8's short name for Glide's DiskCacheStrategy: hands on to it. Its one use is the inlined body
 * of RequestBuilder.load(Bitmap), which caches nothing on disk.
 */
public final class k_2 {

    /** DiskCacheStrategy.NONE. */
    public static final DiskCacheStrategy a = DiskCacheStrategy.NONE;

    private k_2() {
    }
}
