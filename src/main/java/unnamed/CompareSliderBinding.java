/*
 * Holds the views of the before/after compare slider, so ImageCompareSlider reaches them as
 * fields.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;

/**
 * The views of layout image_compare_slider that ImageCompareSlider works with.
 */
public final class CompareSliderBinding {
    public final View root;
    public final ImageView backgroundImage;
    public final ImageView foregroundImage;
    public final SeekBar seekBar;
    public final View sliderBar;
    public final ImageButton sliderImage;
    public final FrameLayout target;

    /**
     * Only stores the views; the caller finds each one after inflating the layout and must keep
     * this argument order, since several share a type.
     */
    public CompareSliderBinding(View root, ImageView backgroundImage, ImageView foregroundImage, SeekBar seekBar,
                                View sliderBar, ImageButton sliderImage, FrameLayout target) {
        this.root = root;
        this.backgroundImage = backgroundImage;
        this.foregroundImage = foregroundImage;
        this.seekBar = seekBar;
        this.sliderBar = sliderBar;
        this.sliderImage = sliderImage;
        this.target = target;
    }
}
