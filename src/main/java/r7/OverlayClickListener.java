/*
 * Acts only when the recording menu is visible; a tap at any other time leaves both views as they
 * are.
 */
package r7;

import android.view.View;

import maa.greenscreen_effect.background_changer.ui.activities.VideoCamera;

/**
 * A tap on VideoCamera's picture closes the recording menu and brings its button back.
 */
public final class OverlayClickListener implements View.OnClickListener {
    public final VideoCamera activity;

    public OverlayClickListener(VideoCamera activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.cameraMenu.getVisibility() == View.VISIBLE) {
            // Hiding the menu and showing the button together keeps exactly one of the two on
            // screen.
            activity.cameraMenu.setVisibility(View.GONE);
            activity.menuButton.setVisibility(View.VISIBLE);
        }
    }
}
