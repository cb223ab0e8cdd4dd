package unnamed;

/**
 * EZFilter stand-in: a filter render between the input and the outputs. As it is, it passes the
 * frame on unchanged; bitmapCache is the cache its textures come from.
 */
public class FilterRender extends GlFilter {
    public BitmapCache bitmapCache;
}
