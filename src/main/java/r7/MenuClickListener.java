/*
 * Each click sets the three views' visibility unconditionally, so repeated clicks leave the same
 * state; a tap on the picture, handled by GlLayoutClickListener, undoes it.
 */
package r7;

import android.view.View;

import maa.greenscreen_effect.background_changer.ui.activities.BackgroundChangerActivity;

/** The background changer's menu button: opens the recording menu in place of the menu and scale buttons. */
public class MenuClickListener implements View.OnClickListener {
    public final BackgroundChangerActivity activity;

    public MenuClickListener(BackgroundChangerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.menuButton.setVisibility(View.GONE);
        activity.scaleChangerButton.setVisibility(View.GONE);
        activity.cameraMenu.setVisibility(View.VISIBLE);
    }
}
