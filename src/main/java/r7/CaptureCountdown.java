/*
 * A Runnable posted again to the main looper once a second. start hides the record button, shows
 * the counter and runs the first tick at once. Each instance counts down only once, since count is
 * never reset.
 */
package r7;

import android.content.Context;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import maa.greenscreen_effect.background_changer.ui.activities.BackgroundChangerActivity;

/**
 * The background changer's record button: counts 3, 2, 1 on the start counter, then asks the
 * system for screen capture (request 123, answered in onActivityResult).
 */
public class CaptureCountdown implements Runnable {
    public static final int REQUEST_CAPTURE = 123;

    private final Handler handler = new Handler(Looper.getMainLooper());
    public final BackgroundChangerActivity activity;
    /**
     * Shown, then decremented: 3, 2 and 1 over three ticks. The fourth run, about three seconds
     * after start, sends the capture request.
     */
    private int count = 3;

    public CaptureCountdown(BackgroundChangerActivity activity) {
        this.activity = activity;
    }

    public void start() {
        activity.handFreeRecordButton.setVisibility(View.GONE);
        activity.startCounterText.setVisibility(View.VISIBLE);
        run();
    }

    @Override
    public void run() {
        // Stops the chain while the screen is closing, so no further post or intent follows.
        if (activity.isFinishing()) {
            return;
        }
        if (count > 0) {
            activity.startCounterText.setText(String.valueOf(count--));
            handler.postDelayed(this, 1000L);
            return;
        }
        activity.startCounterText.setVisibility(View.GONE);
        MediaProjectionManager manager =
                (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        activity.startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_CAPTURE);
    }
}
