package listeners;

import android.view.View;

import maa.greenscreen_effect.background_changer.ui.activities.StaticImageBackgroundRemoverActivity;

/** The older photo screen's back button (tag 1): asks whether to leave, like Back does. */
public class BackClickListener implements View.OnClickListener {
    public final StaticImageBackgroundRemoverActivity activity;
    public final int tag;

    public BackClickListener(StaticImageBackgroundRemoverActivity activity, int tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onClick(View view) {
        activity.showExitDialog();
    }
}
