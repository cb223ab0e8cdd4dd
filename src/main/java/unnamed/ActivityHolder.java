/*
 * Holds one RemoveImageBackgroundActivity reference in a final field so it can be passed around as
 * a single object.
 */
package unnamed;

import maa.greenscreen_effect.background_changer.ui.activities.media.image.RemoveImageBackgroundActivity;

public final class ActivityHolder {
    public final RemoveImageBackgroundActivity activity;

    public ActivityHolder(RemoveImageBackgroundActivity activity) {
        this.activity = activity;
    }
}
