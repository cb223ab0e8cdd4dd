/*
 * Subclasses MediaRecorder so that start and stop also drive a painting loop. start creates a
 * HandlerThread and posts the first TaskRunner. stop clears the queue, waits briefly for the
 * current frame, then stops the recorder, and release quits the thread. Another thread swaps frame
 * and background, and they are read here under lock, so painting never sees a half-set pair. Calls
 * follow MediaRecorder's order: configure, prepare, start, stop, release.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.Surface;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The cut-out camera's recorder: a MediaRecorder with a SURFACE video source whose frames it paints
 * itself. While recording, its frame loop (TaskRunner 6) paints the latest cut-out frame over the
 * background on the recorder's input surface at the set frame rate; the recording task hands both
 * bitmaps in under lock.
 */
public class MediaRecorderWrapper extends MediaRecorder {
    public final Object lock = new Object();
    /** The latest cut-out camera frame, transparent around the person. */
    public Bitmap frame;
    public Bitmap background;
    /**
     * The screen's useBackCamera, which is true while the facing-0 camera (CameraSource's front)
     * runs: the person is then mirrored, as the preview shows it.
     */
    public boolean backCamera;
    /**
     * Set before the first post, so the loop's first check sees it true.
     */
    public final AtomicBoolean recordingFlag = new AtomicBoolean(false);
    public Surface surface;
    /** What paints each frame: this recorder while recording, null once stopped. */
    public MediaRecorderWrapper frameDrawer;
    public Handler handler;
    /**
     * The default is 33 ms, which is 30 fps in whole milliseconds; setVideoFrameRate replaces it.
     */
    public long frameIntervalMs = 1000L / 30L;
    public MediaRecorder.OnErrorListener errorListener;
    private HandlerThread frameThread;
    /** Set once this recording is stopped, so a second stop (the loop's, then the task's) is quiet. */
    private volatile boolean stopped;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public boolean isRecording() {
        return recordingFlag.get();
    }

    @Override
    public void setVideoFrameRate(int rate) throws IllegalStateException {
        super.setVideoFrameRate(rate);
        // Integer division: 30 gives 33 ms and 24 gives 41 ms, so frames are painted slightly
        // faster than the set rate.
        frameIntervalMs = 1000L / rate;
    }

    @Override
    public void setOnErrorListener(MediaRecorder.OnErrorListener listener) {
        super.setOnErrorListener(listener);
        // Stored as well as passed on, because MediaRecorder has no getter for it.
        errorListener = listener;
    }

    /**
     * Starts recording, then the frame loop on its own thread: the input surface only exists once
     * prepare has run.
     */
    @Override
    public void start() throws IllegalStateException {
        // super.start runs first, so if it throws, no thread is started and no flags change.
        super.start();
        stopped = false;
        // getSurface is valid only between prepare and release, so it is fetched here rather than
        // at construction.
        surface = getSurface();
        frameThread = new HandlerThread("RecorderFrames");
        frameThread.start();
        handler = new Handler(frameThread.getLooper());
        frameDrawer = this;
        recordingFlag.set(true);
        handler.post(new TaskRunner(this, 6));
    }

    /**
     * Ends the frame loop, waiting for a frame being painted, then the recording. The loop itself
     * stops the recorder after a failed frame; the recording task's stop then does nothing.
     */
    @Override
    public void stop() throws IllegalStateException {
        // A repeat call returns at once, so two stops never both reach super.stop, which throws
        // IllegalStateException when the recorder is not recording.
        if (stopped) {
            return;
        }
        recordingFlag.set(false);
        frameDrawer = null;
        Handler frames = handler;
        if (frames != null) {
            frames.removeCallbacksAndMessages(null);
            // Posted behind the frame in progress, on the loop's own thread unless called from it.
            if (Looper.myLooper() != frames.getLooper()) {
                CountDownLatch idle = new CountDownLatch(1);
                frames.post(idle::countDown);
                try {
                    // The wait lasts at most 500 ms; if a frame takes longer, the recorder is
                    // stopped anyway.
                    idle.await(500L, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        super.stop();
        stopped = true;
    }

    @Override
    public void release() {
        if (frameThread != null) {
            frameThread.quitSafely();
            frameThread = null;
            handler = null;
        }
        super.release();
    }

    /**
     * Paints one video frame: the frame and background the recording task handed in last.
     */
    public void draw(Canvas canvas) {
        Bitmap frame;
        Bitmap background;
        boolean mirror;
        // The three values are copied under lock and painted outside it, so the recording task is
        // never held up for a whole frame.
        synchronized (lock) {
            frame = this.frame;
            background = this.background;
            mirror = backCamera;
        }
        drawFrame(canvas, frame, background, mirror, paint);
    }

    /**
     * Fills the canvas with the background, cropped to its shape, and draws the cut-out frame over
     * the whole canvas, mirrored if asked. Also used for the screen's photos, so a photo looks like
     * a video frame.
     */
    public static void drawFrame(Canvas canvas, Bitmap frame, Bitmap background, boolean mirror, Paint paint) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        Rect target = new Rect(0, 0, width, height);
        canvas.drawColor(Color.BLACK);
        if (background != null && !background.isRecycled()) {
            // Centre crop: the part of the background with the canvas's aspect ratio.
            float scale = Math.max((float) width / background.getWidth(), (float) height / background.getHeight());
            int cropWidth = Math.round(width / scale);
            int cropHeight = Math.round(height / scale);
            int left = (background.getWidth() - cropWidth) / 2;
            int top = (background.getHeight() - cropHeight) / 2;
            canvas.drawBitmap(background, new Rect(left, top, left + cropWidth, top + cropHeight), target, paint);
        }
        if (frame != null && !frame.isRecycled()) {
            canvas.save();
            if (mirror) {
                // Mirrors around the vertical centre line. restore undoes the flip, so the next
                // frame's background is not flipped.
                canvas.scale(-1f, 1f, width / 2f, height / 2f);
            }
            // A null source rect stretches the whole frame over the canvas with no crop, unlike
            // the background.
            canvas.drawBitmap(frame, null, target, paint);
            canvas.restore();
        }
    }
}
