/*
 * Slider listener that reads the slider's value as a double from DoubleSeekBar rather than using
 * the int progress. It writes that value into the filter field its kind selects, then asks the
 * render view to draw again.
 */
package unnamed;

import android.widget.SeekBar;

import maa.greenscreen_effect.background_changer.ui.activities.media.video.AddVideoBackgroundActivity;
import maa.greenscreen_effect.background_changer.ui.views.DoubleSeekBar;

/**
 * The outline sliders of the video background screen: kind 0 the outline width, kind 1 the
 * threshold of the outline. Each change goes into the chroma-key filter and the preview is drawn
 * again. Not the photo screen's SeekBarListener, whose kinds 0 and 1 are its own sliders.
 */
public final class VideoSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final AddVideoBackgroundActivity activity;
    public final int kind;

    public VideoSeekBarListener(AddVideoBackgroundActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        ChromaKeyFilter renderer = activity.chromaKeyFilter;
        // The filter comes with the preparation; until then the slider only keeps its value.
        if (renderer == null) {
            return;
        }
        // The cast means this listener may only be attached to a DoubleSeekBar; progress is
        // ignored in favour of that view's own value.
        float value = (float) ((DoubleSeekBar) seekBar).getValue();
        if (kind == 0) {
            renderer.borderWidth = value;
        } else {
            renderer.alphaThreshold = value;
        }
        activity.viewBinding.renderView.refresh();
    }

    /**
     * Touch start and stop need no work, since every change already applies through
     * onProgressChanged.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
