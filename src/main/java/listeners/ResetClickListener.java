/*
 * Resets the older photo screen by clicking its touch-tool view and then showing the original
 * bitmap again through showResultBitmap.
 */
package listeners;

import android.view.View;

import maa.greenscreen_effect.background_changer.ui.activities.StaticImageBackgroundRemoverActivity;

/**
 * The older photo screen's reset tool: back to the brush and to the uncut photo, with the edit
 * history cleared.
 */
public class ResetClickListener implements View.OnClickListener {
    public final StaticImageBackgroundRemoverActivity activity;

    public ResetClickListener(StaticImageBackgroundRemoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // performClick runs whatever listener the touchView has, as if the user tapped it, before
        // the photo is put back.
        activity.touchView.performClick();
        // Nothing to put back before the photo has loaded.
        if (activity.originalBitmap != null) {
            activity.showResultBitmap(activity.originalBitmap);
        }
    }
}
