/*
 * Fits a bitmap inside a measured frame, keeping its aspect ratio, and hands the fitted size to
 * the cut-out screen.
 */
package unnamed;

import android.graphics.Bitmap;

import maa.greenscreen_effect.background_changer.ui.activities.media.image.RemoveImageBackgroundActivity;

/**
 * The cut-out screen's display step: once the frame is measured (ViewSizeRunnable 11), the drawing
 * view is sized to the bitmap fitted inside the frame, so touches map onto the image and nothing
 * else, and the loading dialog goes.
 */
public final class CutoutFitter {
    public final RemoveImageBackgroundActivity activity;
    public final Bitmap bitmap;
    public final boolean isEditedBitmap;

    public CutoutFitter(RemoveImageBackgroundActivity activity, Bitmap bitmap, boolean isEditedBitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.isEditedBitmap = isEditedBitmap;
    }

    public void onLayout(int frameWidth, int frameHeight) {
        // The smaller ratio wins so that both sides fit: a 2000x1000 bitmap in a 1080x1500 frame
        // gives min(0.54, 1.5) = 0.54, so 1080x540.
        float scale = Math.min(frameWidth / (float) bitmap.getWidth(), frameHeight / (float) bitmap.getHeight());
        int width = Math.round(bitmap.getWidth() * scale);
        int height = Math.round(bitmap.getHeight() * scale);
        RemoveImageBackgroundActivity.setupDrawingView(activity, bitmap, isEditedBitmap, width, height);
        // Loading ends only after the view is set up.
        activity.cancelLoading();
    }
}
