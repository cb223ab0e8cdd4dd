/*
 * Builds the saved photo from the two views' current on-screen state and then hands the file write
 * to background work. The canvas steps, in order, map foreground drawable points into the
 * background bitmap's pixels. The foreground drawable is drawn directly, so what is saved is what
 * the view shows.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.widget.ImageView;

import maa.greenscreen_effect.background_changer.ui.activities.media.image.AddImageBackgroundActivity;

/**
 * The photo background screen's save: takes the background reloaded at the background view's size,
 * draws the foreground over it where it stands on screen (its place in the frame, its own
 * move/scale/rotation, and the fit of its bitmap in the view), and saves the result as a PNG in
 * the background (TaggedCallback 0, then ImageBackgroundObserver 0).
 */
public final class CompositeImageSaver {
    public final AddImageBackgroundActivity activity;
    /** The foreground view's transform when the save began. */
    public final Matrix matrix;

    public CompositeImageSaver(AddImageBackgroundActivity activity, Matrix matrix) {
        this.activity = activity;
        this.matrix = matrix;
    }

    public void execute(Bitmap background) {
        ImageView backgroundView = (ImageView) activity.binding.backgroundImage;
        ImageView foregroundView = (ImageView) activity.binding.foregroundImage;
        // The output has the loaded background's size, and ARGB_8888 keeps any transparency.
        Bitmap composite = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(composite);
        // The background is drawn before any transform, so it fills the output 1:1.
        canvas.drawBitmap(background, 0f, 0f, null);
        // View pixels to output pixels, in case the loaded background is not at the view's size.
        canvas.scale(background.getWidth() / (float) backgroundView.getWidth(),
                background.getHeight() / (float) backgroundView.getHeight());
        // Both getLeft and getTop are relative to the views' parent, so the difference is the
        // foreground's offset inside the background. For example, a foreground left of 40 and a
        // background left of 10 shift the drawing by 30.
        canvas.translate(foregroundView.getLeft() - backgroundView.getLeft(),
                foregroundView.getTop() - backgroundView.getTop());
        // concat applies each new matrix before the earlier ones, so a drawable point first takes
        // its fit in the view, then the user's transform, then this offset and the scale.
        canvas.concat(matrix);
        canvas.concat(foregroundView.getImageMatrix());
        if (foregroundView.getDrawable() != null) {
            foregroundView.getDrawable().draw(canvas);
        }

        // io and the main thread are set as the two schedulers, and the observer is started with
        // execute.
        TaskBuilder builder = new TaskBuilder(12, false);
        builder.first = new TaggedCallback(0, activity, composite);
        builder.fourth = Schedulers.io();
        builder.third = Schedulers.mainThread();
        builder.execute(new ImageBackgroundObserver(activity, 0));
    }
}
