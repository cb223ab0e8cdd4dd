/*
 * The filter is always sized from the bitmap it works on, so after the one-time padding every run
 * measures the outline in the padded picture's pixels. Every outcome, success or exception,
 * reaches the CancellableTask.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Size;

import maa.greenscreen_effect.background_changer.ui.activities.media.image.AddImageBackgroundActivity;

/**
 * Draws the outline around the cut-out in the preview bitmap of an
 * {@link AddImageBackgroundActivity}.
 * <p>
 * The first time it runs, the preview bitmap is replaced by a copy padded with a
 * 20 pixel transparent border. An {@link OutlineFilter} is then configured from the
 * given colour, width and threshold, and the filtered result (or any error) is delivered to the
 * {@link CancellableTask}.
 * </p>
 */
public final class OutlineRenderTask implements ImageTask {
    public final AddImageBackgroundActivity activity;
    public final int borderColor;
    public final double borderWidth;
    public final double borderThreshold;

    public OutlineRenderTask(double borderWidth, double borderThreshold, int borderColor, AddImageBackgroundActivity activity) {
        this.activity = activity;
        this.borderColor = borderColor;
        this.borderWidth = borderWidth;
        this.borderThreshold = borderThreshold;
    }

    @Override
    public final void subscribe(CancellableTask task) {
        try {
            // The padding runs only while isBusy is false. Setting the flag afterwards keeps later
            // runs from padding the already padded bitmap again.
            if (!activity.isBusy) {
                Bitmap source = activity.previewBitmap;
                // Each side gains 20 pixels, so a 100x80 preview becomes 140x120. The added border
                // stays transparent because nothing is drawn there.
                Bitmap copy = Bitmap.createBitmap(source.getWidth() + 40, source.getHeight() + 40, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(copy);
                // The source is drawn at offset (20, 20), which centres it inside the 40 pixel
                // wider and taller copy.
                canvas.drawBitmap(source, 20, 20, null);

                // Replaced before isBusy is set, so if createBitmap or drawBitmap throws, neither
                // is changed and the next run tries the padding again.
                activity.previewBitmap = copy;
                activity.isBusy = true;
            }

            BitmapEditor editor = new BitmapEditor(activity.previewBitmap);
            // Sized from the padded bitmap, so borderWidth counts its pixels.
            OutlineFilter request = new OutlineFilter(new Size(activity.previewBitmap.getWidth(), activity.previewBitmap.getHeight()));
            // FilterParams splits the packed colour into the red, green and blue fields copied
            // below.
            FilterParams params = new FilterParams(borderColor);
            request.borderRed = params.red;
            request.borderGreen = params.green;
            request.borderBlue = params.blue;
            request.borderWidth = (float) borderWidth;
            request.borderThreshold = (float) borderThreshold;

            editor.renderer.setFilter(request);
            // Render errors reach onError through the catch below, the same way padding errors do.
            task.onSuccess(editor.render());
        } catch (Exception e) {
            task.onError(e);
        }
    }
}
