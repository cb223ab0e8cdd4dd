/*
 * Applies a newly picked outline colour on the photo background screen, whichever control picked
 * it.
 */
package unnamed;

import maa.greenscreen_effect.background_changer.ui.activities.media.image.AddImageBackgroundActivity;

/**
 * The photo background screen's outline colour, from the colour strip or the colour dialog: the
 * strip shows it, and the outline is drawn again with it at the current width and threshold.
 */
public final class ChangeListener implements ColorPickListener {
    public final AddImageBackgroundActivity activity;

    public ChangeListener(AddImageBackgroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onColorSelected(int color) {
        PanelBinding panel = activity.panelBinding;
        // The slider is set first, so its shown colour also follows picks made in the colour
        // dialog.
        panel.colorSlider.setColor(color);
        // Width and threshold are read from the seek bars as they stand now, so only the colour
        // differs from the last redraw.
        AddImageBackgroundActivity.runSegmentation(panel.blurSeekBar.getValue(), panel.opacitySeekBar.getValue(), color, activity);
    }
}
