/*
 * Captures a camera screen's current picture on a worker thread, writes it as a PNG, and reports
 * the file path or the failure through the CancellableTask. subscribe picks the capture by kind:
 * it either paints the cut-out camera's frame itself or copies a GL view's pixels. Every
 * exception, including a failed write, goes to onError.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;

import com.blankj.utilcode.util.ImageUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import maa.greenscreen_effect.background_changer.ui.activities.camera.ChromaKeyCameraActivity;
import maa.greenscreen_effect.background_changer.ui.activities.greenscreen.GreenScreenCameraActivity;
import maa.greenscreen_effect.background_changer.ui.activities.camera.RemovalBackgroundCameraActivity;
import maa.greenscreen_effect.background_changer.utils.ezfilter.core.environment.SurfaceFitView;

/**
 * A camera screen's photo, saved as a PNG on a background thread; the task reports its path. Kind
 * 1: the chroma-key camera's picture as the GL view shows it, background included (kind 2: the
 * older green-screen camera's). Kind 7: the
 * cut-out camera's latest cut-out frame over its background, at the preview size, as its video
 * frames are painted.
 */
public final class SaveImageTask implements ImageTask {
    public final Object activity;
    public final int kind;

    public SaveImageTask(Object activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void subscribe(CancellableTask task) {
        try {
            // Kind 7 paints and kind 2 copies the green-screen view. Every other kind is treated
            // as the chroma-key camera, and an activity of the wrong type fails with a
            // ClassCastException that onError receives.
            Bitmap photo = kind == 7 ? paintCutOut((RemovalBackgroundCameraActivity) activity)
                    : copyView(kind == 2 ? ((GreenScreenCameraActivity) activity).renderView
                    : ((ChromaKeyCameraActivity) activity).binding.renderView);
            String path = FileUtils.createImageFile().getAbsolutePath();
            // The last argument asks utilcode to recycle the bitmap after writing it, so photo is
            // not used past this line. A false return means nothing was written.
            if (!ImageUtils.save(photo, path, Bitmap.CompressFormat.PNG, true)) {
                throw new IllegalStateException("Could not write " + path);
            }
            task.onSuccess(path);
        } catch (Exception e) {
            task.onError(e);
        }
    }

    /**
     * A GL view draws into its own surface, not through the view tree, so only PixelCopy can read
     * what it shows. The copy is answered on the main thread while this one waits.
     */
    private static Bitmap copyView(SurfaceFitView view) throws InterruptedException {
        // A view with no size cannot be copied, and createBitmap would also reject a zero side.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            throw new IllegalStateException("The camera view is not laid out yet");
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        CountDownLatch done = new CountDownLatch(1);
        // Starts as ERROR_UNKNOWN, so the message after a timeout carries that code.
        AtomicInteger result = new AtomicInteger(PixelCopy.ERROR_UNKNOWN);
        PixelCopy.request(view, bitmap, copyResult -> {
            result.set(copyResult);
            done.countDown();
        }, new Handler(Looper.getMainLooper()));
        // Must run off the main thread. The callback is posted there, so waiting on the main
        // thread would block it, and the call would fail after five seconds.
        if (!done.await(5L, TimeUnit.SECONDS) || result.get() != PixelCopy.SUCCESS) {
            throw new IllegalStateException("Could not copy the camera picture: " + result.get());
        }
        return bitmap;
    }

    private static Bitmap paintCutOut(RemovalBackgroundCameraActivity activity) {
        Bitmap frame = activity.binding.graphicOverlay.getCurrentProcessedFrame();
        if (frame == null) {
            throw new IllegalStateException("No camera frame has been cut out yet");
        }
        // Runs before previewSize is read; the photo takes the preview's size rather than the
        // frame's own size.
        activity.ensurePreviewSize();
        Bitmap photo = Bitmap.createBitmap(activity.previewSize.getWidth(), activity.previewSize.getHeight(),
                Bitmap.Config.ARGB_8888);
        MediaRecorderWrapper.drawFrame(new Canvas(photo), frame, activity.backgroundBitmap, activity.useBackCamera,
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return photo;
    }
}
