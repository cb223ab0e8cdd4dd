/*
 * Implements two unrelated interfaces so that one class can serve both jobs. The tag says which
 * job an instance does, but neither method checks it, so each call does its own work whatever the
 * tag.
 */
package r7;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import java.util.concurrent.Callable;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.activities.BackgroundChangerActivity;
import maa.greenscreen_effect.background_changer.ui.views.StickySwitch;

/**
 * Two small jobs of the background changer, by tag: 0 the photo/video switch, which sets the
 * recording mode (2 video, 1 photo; the recording menu is for video only); 1 the task that
 * decodes the first background, the built-in one.
 */
public class ModeListener implements StickySwitch.OnSelectedChangeListener, Callable<Bitmap> {
    public final BackgroundChangerActivity activity;
    public final int tag;

    public ModeListener(BackgroundChangerActivity activity, int tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onSelectedChange(StickySwitch.Direction direction, String text) {
        // RIGHT selects video (2), and any other direction selects photo (1).
        activity.recordingMode = direction == StickySwitch.Direction.RIGHT ? 2 : 1;
        // The menu button shows only in video mode, and switching to photo also closes a recording
        // menu that is open.
        activity.menuButton.setVisibility(activity.recordingMode == 2 ? View.VISIBLE : View.GONE);
        if (activity.recordingMode != 2) {
            activity.cameraMenu.setVisibility(View.GONE);
        }
    }

    @Override
    public Bitmap call() {
        // A failed decode returns null to the task's observer.
        return BitmapFactory.decodeResource(activity.getResources(), R.drawable.bg_test);
    }
}
