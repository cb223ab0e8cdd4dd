/*
 * Turns each NV21 camera frame into an upright bitmap and hands it to the subclass's
 * detectInImage. On the main thread it then clears the overlay, lets onSuccess add new graphics
 * and invalidates the overlay. The processing and isShutdown flags, guarded by this object's lock,
 * allow only one frame in flight and drop everything once stop is called. finishFrame must run on
 * every exit path, or no later frame would ever be processed.
 */
package maa.greenscreen_effect.background_changer.utils.camerasegmentationutils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.mlkit.vision.common.InputImage;

import java.nio.ByteBuffer;

/**
 * Base of the camera frame processors. Each NV21 frame becomes an upright bitmap, the subclass
 * runs its detection on it, and on the main thread the overlay's graphics are replaced with those
 * the subclass makes from the result. While one frame is being detected newer frames are dropped,
 * so a slow detector never builds up a queue.
 *
 * @param <T> the detector's result
 */
public abstract class VisionProcessorBase<T> implements VisionImageProcessor {
    private boolean isShutdown;
    private boolean processing;
    /**
     * Written only on the main thread, in the completion listener, just before onSuccess reads it.
     */
    private Bitmap originalCameraImage;

    @Override
    public void processByteBuffer(ByteBuffer data, FrameMetadata frameMetadata, GraphicOverlay graphicOverlay) {
        synchronized (this) {
            if (isShutdown || processing) {
                return;
            }
            // Claimed under the lock so that two camera threads cannot both start a frame; the
            // decode below runs outside the lock.
            processing = true;
        }
        // toBitmap copies the bytes, so the camera may reuse its buffer once this returns.
        Bitmap frame = toBitmap(data, frameMetadata.getWidth(), frameMetadata.getHeight(),
                frameMetadata.getRotation());
        if (frame == null) {
            finishFrame();
            return;
        }
        Task<T> task;
        try {
            // Rotation 0, because toBitmap has already turned the frame upright.
            task = detectInImage(InputImage.fromBitmap(frame, 0));
        } catch (RuntimeException e) {
            // The flag is freed before onFailure, so a throwing handler cannot leave processing
            // stuck.
            finishFrame();
            onFailure(e);
            return;
        }
        task.addOnCompleteListener(TaskExecutors.MAIN_THREAD, completed -> {
            // A result that arrives after stop belongs to a screen that has gone.
            if (!isStopped()) {
                if (completed.isSuccessful()) {
                    originalCameraImage = frame;
                    graphicOverlay.clear();
                    onSuccess(completed.getResult(), graphicOverlay);
                    graphicOverlay.postInvalidate();
                } else if (completed.getException() != null) {
                    onFailure(completed.getException());
                }
            }
            // Runs for success, failure and stopped results alike, freeing the slot for the next
            // frame.
            finishFrame();
        });
    }

    /**
     * The NV21 frame as an upright ARGB bitmap (BT.601 video range). Decoded here rather than
     * through a JPEG (BitmapUtils.getBitmap), which needs the native encoder and blurs the edges
     * the mask is cut along.
     */
    private static Bitmap toBitmap(ByteBuffer data, int width, int height, int rotation) {
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Fixed-point arithmetic scaled by 1024 and undone by the >> 10 shifts. Example: Y
                // 235 with neutral chroma (U = V = 128) gives 1192 * 219 = 261048, and 261048 >>
                // 10 = 254 for all three channels; Y 16 gives black.
                int luma = 1192 * Math.max(0, (data.get(y * width + x) & 0xFF) - 16);
                // NV21 stores interleaved V,U pairs after the Y plane, one pair per 2x2 block, and
                // (x & ~1) picks the pair's even column. Example: at width 640 and height 480,
                // pixel (3, 5) reads V at 307200 + 2 * 640 + 2 = 308482 and U at the byte after
                // it.
                int vu = width * height + (y / 2) * width + (x & ~1);
                int v = (data.get(vu) & 0xFF) - 128;
                int u = (data.get(vu + 1) & 0xFF) - 128;
                int r = Math.min(255, Math.max(0, (luma + 1634 * v) >> 10));
                int g = Math.min(255, Math.max(0, (luma - 833 * v - 400 * u) >> 10));
                int b = Math.min(255, Math.max(0, (luma + 2066 * u) >> 10));
                pixels[y * width + x] = 0xFF000000 | (r << 16) | (g << 8) | b;
            }
        }
        Bitmap frame = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        if (rotation == 0) {
            return frame;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        // For 90 or 270 degrees the result is height by width; filtering smooths the resampled
        // pixels.
        return Bitmap.createBitmap(frame, 0, 0, width, height, matrix, true);
    }

    @Override
    public synchronized void stop() {
        isShutdown = true;
    }

    /** The upright camera frame whose result onSuccess is handling. */
    protected Bitmap getOriginalCameraImage() {
        return originalCameraImage;
    }

    protected abstract Task<T> detectInImage(InputImage image);

    /** Called on the main thread with the overlay already cleared. */
    protected abstract void onSuccess(T results, GraphicOverlay graphicOverlay);

    protected abstract void onFailure(Exception e);

    private synchronized boolean isStopped() {
        return isShutdown;
    }

    private synchronized void finishFrame() {
        processing = false;
    }
}
