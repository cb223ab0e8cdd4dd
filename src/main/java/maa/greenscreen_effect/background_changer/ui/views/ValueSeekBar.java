/*
 * Maps a double value onto the platform bar's int progress: progress counts steps from min, and
 * the value is min + progress * step, capped at max. The bar listens to itself and turns every
 * progress change into a value change for its own listener. setRange and setStep read the value
 * first and put it back after the step count changes, so it survives the new scale.
 */
package maa.greenscreen_effect.background_changer.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A seek bar over a range of doubles moved in fixed steps (the outline width and threshold
 * sliders of the background tools). The platform bar keeps an int step count underneath.
 */
public class ValueSeekBar extends AppCompatSeekBar implements SeekBar.OnSeekBarChangeListener {

    /** Told of every change of value, whether from the user's drag or from setValue. */
    public interface OnValueChangeListener {
        void onValueChanged(ValueSeekBar seekBar, double value, boolean fromUser);
    }

    private double min = 0.0;
    private double max = 100.0;
    private double step = 1.0;
    private OnValueChangeListener valueListener;

    public ValueSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The bar registers itself as the platform listener so that onProgressChanged can convert
        // progress into a value.
        super.setOnSeekBarChangeListener(this);
        // With the defaults this gives 100 steps.
        updateSteps(min);
    }

    public void setRange(double min, double max) {
        double value = getValue();
        this.min = min;
        this.max = max;
        updateSteps(value);
    }

    public void setStep(double step) {
        double value = getValue();
        this.step = step;
        updateSteps(value);
    }

    /** Values outside the range are held at its ends. */
    public void setValue(double value) {
        double clamped = Math.max(min, Math.min(max, value));
        // Rounds to the nearest step: min 0, max 10 and step 0.5 turn 3.3 into round(6.6) = 7,
        // which reads back as 3.5.
        setProgress((int) Math.round((clamped - min) / step));
    }

    public double getValue() {
        // The cap matters when the range is not a whole number of steps: with step 4 over 0 to 10
        // the maximum is round(2.5) = 3 steps, or 12, which is held at 10.
        return Math.min(max, min + getProgress() * step);
    }

    public void setOnSeekBarChangeListener(OnValueChangeListener listener) {
        this.valueListener = listener;
    }

    /** The step count changes with the range and the step, and the value is kept across it. */
    private void updateSteps(double value) {
        // The maximum is set before the value, so the progress is placed within the new step
        // count.
        setMax((int) Math.round((max - min) / step));
        setValue(value);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (valueListener != null) {
            // fromUser is false when the change came from setValue or from a range or step change.
            valueListener.onValueChanged(this, getValue(), fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
