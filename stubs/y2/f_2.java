package y2;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * R8's short name for Glide's RequestOptions: hands on to it.
 */
public final class f_2 {

    private f_2() {
    }

    /** RequestOptions.diskCacheStrategyOf(strategy). */
    public static RequestOptions t(DiskCacheStrategy strategy) {
        return RequestOptions.diskCacheStrategyOf(strategy);
    }
}
