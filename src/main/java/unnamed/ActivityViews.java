/*
 * Collects the two photo screens' views in public, non-final View fields that each screen assigns
 * after its lookups. Every field starts null, and those belonging to the other screen's layout
 * stay null, so code reading a field must run after its own screen has filled it.
 */
package unnamed;

import android.view.View;

/**
 * The views the photo screens keep from their layouts once every one was found: the cut-out
 * screen fills the first group, the background screen the second, and both fill the shared ones.
 * Fields are plain Views; each caller casts to the type its layout declares.
 */
public final class ActivityViews {
    // Both screens.
    public View toolsWrapper;
    public View loadingProgressBar;
    public View save;

    // RemoveImageBackgroundActivity (activity_image_background_remover).
    public View backView;
    public View frameWrapper;
    public View imageWrapper;
    public View reset;
    public View smoothEdgesSwitcherWrapper;

    // AddImageBackgroundActivity (activity_add_background).
    public View back;
    public View backgroundForegroundWrapper;
    public View backgroundImage;
    public View bannerWrapper;
    public View foregroundImage;
}
