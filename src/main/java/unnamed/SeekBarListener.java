/*
 * Updates the photo screen's percentage label for the slider that moved. It then calls
 * runSegmentation with both sliders' current values and the colour slider's colour, so every
 * change runs with the full set of settings.
 */
package unnamed;

import maa.greenscreen_effect.background_changer.ui.activities.media.image.AddImageBackgroundActivity;
import maa.greenscreen_effect.background_changer.ui.views.ValueSeekBar;

/**
 * The photo background screen's outline sliders, by tag: 0 width ("blur", 0..40), 1 alpha
 * threshold ("opacity", 0.001..1). The label shows the share of the range, and the outline is
 * drawn again with both values and the current colour.
 */
public final class SeekBarListener implements ValueSeekBar.OnValueChangeListener {
    public final AddImageBackgroundActivity activity;
    public final int tag;

    public SeekBarListener(AddImageBackgroundActivity activity, int tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onValueChanged(ValueSeekBar seekBar, double value, boolean fromUser) {
        PanelBinding panel = activity.panelBinding;
        if (tag == 0) {
            // Over 0..40 a width of 10 shows "25%" and 40 shows "100%".
            panel.blurText.setText((int) (value / 40.0 * 100) + "%");
        } else {
            panel.opacityText.setText((int) ((value - 0.001) / 0.999 * 100) + "%");
        }
        // fromUser is not checked, so a value set from code also starts this run.
        AddImageBackgroundActivity.runSegmentation(panel.blurSeekBar.getValue(), panel.opacitySeekBar.getValue(),
                panel.colorSlider.getColor(), activity);
    }
}
