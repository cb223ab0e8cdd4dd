package unnamed;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * R8's short name for Glide's DiskCacheStrategy: hands on to it. Its one use is the inlined body
 * of RequestBuilder.load(Bitmap), which caches nothing on disk.
 */
public final class um0 {

    /** DiskCacheStrategy.NONE. */
    public static final DiskCacheStrategy b = DiskCacheStrategy.NONE;

    private um0() {
    }
}
