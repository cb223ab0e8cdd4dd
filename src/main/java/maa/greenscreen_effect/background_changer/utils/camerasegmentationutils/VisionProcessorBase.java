package maa.greenscreen_effect.background_changer.utils.camerasegmentationutils;

import android.graphics.Bitmap;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.mlkit.vision.common.InputImage;

import java.nio.ByteBuffer;

import maa.greenscreen_effect.background_changer.utils.bitmaputils.BitmapUtils;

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
    private Bitmap originalCameraImage;

    @Override
    public void processByteBuffer(ByteBuffer data, FrameMetadata frameMetadata, GraphicOverlay graphicOverlay) {
        synchronized (this) {
            if (isShutdown || processing) {
                return;
            }
            processing = true;
        }
        // getBitmap copies the bytes, so the camera may reuse its buffer once this returns.
        Bitmap frame = BitmapUtils.getBitmap(data, frameMetadata.getWidth(), frameMetadata.getHeight(),
                frameMetadata.getRotation());
        if (frame == null) {
            finishFrame();
            return;
        }
        Task<T> task;
        try {
            task = detectInImage(InputImage.fromBitmap(frame, 0));
        } catch (RuntimeException e) {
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
            finishFrame();
        });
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
