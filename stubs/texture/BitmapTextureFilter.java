package texture;

import android.content.Context;
import android.graphics.Bitmap;

import render.FilterNode;

/**
 * EZFilter stand-in: a filter that draws with extra bitmap textures besides its input. It keeps
 * the bitmaps and the texture bookkeeping; nothing is uploaded.
 */
public class BitmapTextureFilter extends FilterNode {
    public Context context;
    /** The input texture plus one per bitmap. */
    public int textureCount;
    public int[] textureIds;
    public int[] textureHandles;
    public Bitmap[] bitmaps;

    public BitmapTextureFilter(Context context, Bitmap... bitmaps) {
        this.context = context;
        this.bitmaps = bitmaps;
        this.textureCount = bitmaps.length + 1;
        this.textureIds = new int[bitmaps.length];
        this.textureHandles = new int[bitmaps.length];
    }
}
