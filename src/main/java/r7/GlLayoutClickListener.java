/*
 * Acts only while the recording menu is open; at any other time the tap is ignored.
 */
package r7;

import android.view.View;

import maa.greenscreen_effect.background_changer.ui.activities.BackgroundChangerActivity;

/**
 * A tap on the background changer's picture closes the recording menu, as Back does: the menu
 * button returns, and the scale button where an image background shows it.
 */
public class GlLayoutClickListener implements View.OnClickListener {
    public final BackgroundChangerActivity activity;

    public GlLayoutClickListener(BackgroundChangerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.cameraMenu.getVisibility() != View.VISIBLE) {
            return;
        }
        activity.menuButton.setVisibility(View.VISIBLE);
        // The scale button comes back only when scaling is off and the video view is hidden, which
        // means an image background is showing. With a video showing, it stays hidden.
        if (!activity.scaleChangerEnabled && activity.videoView.getVisibility() != View.VISIBLE) {
            activity.scaleChangerButton.setVisibility(View.VISIBLE);
        }
        // The menu is hidden last, after the buttons it covered have been restored.
        activity.cameraMenu.setVisibility(View.GONE);
    }
}
