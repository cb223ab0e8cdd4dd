/*
 * Updates the chooser's percentage label for the slider that moved. It then sends the colour and
 * both sliders' current values to the callback, so moving one slider keeps the other's setting.
 */
package unnamed;

import maa.greenscreen_effect.background_changer.ui.views.ValueSeekBar;

/**
 * The camera background chooser's outline sliders, by tag: 0 width ("blur", 0..20), 1 alpha
 * threshold ("shadow", 0.001..1). The label shows the share of the range, and the camera gets
 * both values with the current outline colour.
 */
public final class SeekBarChangeHandler implements ValueSeekBar.OnValueChangeListener {
    public final BackgroundChooserDialog dialog;
    public final BackgroundChooserCallback callback;
    public final int tag;

    public SeekBarChangeHandler(BackgroundChooserDialog dialog, BackgroundChooserCallback callback, int tag) {
        this.dialog = dialog;
        this.callback = callback;
        this.tag = tag;
    }

    @Override
    public void onValueChanged(ValueSeekBar seekBar, double value, boolean fromUser) {
        BackgroundChangerToolsBinding views = dialog.views;
        if (tag == 0) {
            // A width of 10 shows "50%"; the cast drops fractions, so 19.9 shows "99%".
            views.blurValueText.setText((int) (value / 20.0 * 100) + "%");
        } else {
            // The range starts at 0.001, so 0.5005 shows "50%" and 1 shows "100%".
            views.shadowValueText.setText((int) ((value - 0.001) / 0.999 * 100) + "%");
        }
        callback.onBorderChanged(views.shadowColorPicker.getColor(), views.blurSeekBar.getValue(), views.shadowSeekBar.getValue());
    }
}
