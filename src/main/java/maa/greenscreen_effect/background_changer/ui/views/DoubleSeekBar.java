/*
 * Maps the integer progress of a plain seek bar to min + progress times step; updateSteps resizes
 * the integer range whenever the range or the step changes.
 */
package maa.greenscreen_effect.background_changer.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A seek bar over a range of doubles, moved in steps: the outline width (0 to 40 in steps of 1)
 * and the outline threshold (0.001 to 1 in steps of 0.001) of the background screens. Its listener
 * is the plain SeekBar one; getValue gives the value of the current position.
 */
public class DoubleSeekBar extends AppCompatSeekBar {
    private double min = 0.0;
    private double max = 1.0;
    private double step = 0.01;

    public DoubleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateSteps();
    }

    public void setRange(double min, double max) {
        this.min = min;
        this.max = max;
        updateSteps();
    }

    public void setStep(double step) {
        this.step = step;
        updateSteps();
    }

    private void updateSteps() {
        // For 0.001 to 1 in steps of 0.001 this gives round(999) = 999 positions; rounding keeps
        // floating-point error from losing the last position.
        setMax((int) Math.round((max - min) / step));
    }

    public void setValue(double value) {
        // Call this after setRange and setStep: the progress is computed from the current min and
        // step, and the bar clamps it to its current max.
        setProgress((int) Math.round((value - min) / step));
    }

    public double getValue() {
        // The cap matters when the step does not divide the range evenly. For a range of 0 to 1 in
        // steps of 0.4 the max is round(2.5) = 3, and 3 times 0.4 = 1.2 is held to 1.
        return Math.min(max, min + getProgress() * step);
    }
}
