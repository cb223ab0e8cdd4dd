/*
 * Switches the background image between two scale types on each click.
 */
package r7;

import android.view.View;
import android.widget.ImageView;

import maa.greenscreen_effect.background_changer.ui.activities.BackgroundChangerActivity;

/** The background changer's scale button: the image background fills the screen, or fits whole in it. */
public class ScaleChangerListener implements View.OnClickListener {
    public final BackgroundChangerActivity activity;

    public ScaleChangerListener(BackgroundChangerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ImageView background = activity.backgroundImage;
        // Only CENTER_CROP becomes FIT_CENTER; any other scale type becomes CENTER_CROP, so
        // starting from CENTER_CROP two clicks bring cropping back.
        background.setScaleType(background.getScaleType() == ImageView.ScaleType.CENTER_CROP
                ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
    }
}
