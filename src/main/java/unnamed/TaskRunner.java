/*
 * Drives frame capture for a MediaRecorderWrapper while it records. Kind 6 draws one frame onto
 * the recorder's surface through its frameDrawer, then reposts itself on the recorder's handler to
 * keep a steady frame interval. A failed lock or post stops the recorder and reports through its
 * error listener. Other kinds do nothing.
 */
package unnamed;

import android.graphics.Canvas;
import android.media.MediaRecorder;
import android.os.SystemClock;

public final class TaskRunner implements Runnable {

    public final int kind;

    public Object target;

    public TaskRunner(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 6:
                MediaRecorderWrapper videoRecorder = (MediaRecorderWrapper) this.target;
                // If the recorder is not recording or has no frame drawer, the loop ends without
                // reposting.
                if (videoRecorder.isRecording() && videoRecorder.frameDrawer != null) {
                    // The start time is taken before drawing, so the next delay can subtract the
                    // time this frame took.
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    Integer errorCode = null;
                    drawFrame:
                    {
                        Canvas canvas;
                        try {
                            canvas = videoRecorder.surface.lockCanvas(null);
                        } catch (Exception lockError) {
                            // Code 1 marks a failed lock. There is no canvas to post, so the block
                            // is left at once.
                            errorCode = 1;
                            lockError.printStackTrace();
                            break drawFrame;
                        }
                        try {
                            videoRecorder.frameDrawer.draw(canvas);
                        } catch (Exception drawError) {
                            // A failed draw is only logged; the canvas is still posted below, or
                            // the next frame could not lock it.
                            drawError.printStackTrace();
                        }
                        try {
                            videoRecorder.surface.unlockCanvasAndPost(canvas);
                        } catch (Exception postError) {
                            // Code 2 marks a failed post.
                            errorCode = 2;
                            postError.printStackTrace();
                        }
                    }
                    // If recording has ended by now, nothing is reposted or reported.
                    if (videoRecorder.isRecording()) {
                        if (errorCode != null) {
                            int code = errorCode;
                            try {
                                videoRecorder.stop();
                            } catch (Exception stopError) {
                                stopError.printStackTrace();
                            }
                            MediaRecorder.OnErrorListener onErrorListener = videoRecorder.errorListener;
                            if (onErrorListener != null) {
                                // The recorder is stopped first, and a failure to stop is only
                                // logged. The error then goes out with what 10000 and the failure
                                // code as extra.
                                onErrorListener.onError(videoRecorder, 10000, code);
                                return;
                            }
                            return;
                        }
                        // The delay is the interval minus the time spent: with a 40 ms interval
                        // and a 15 ms frame, the next run comes 25 ms later. An overrun gives a
                        // negative delay, which the Handler treats as zero.
                        videoRecorder.handler.postDelayed(this, (elapsedRealtime + videoRecorder.frameIntervalMs) - SystemClock.elapsedRealtime());
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
