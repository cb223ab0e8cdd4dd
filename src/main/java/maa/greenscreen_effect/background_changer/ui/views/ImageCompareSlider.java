/*
 * Shows two images and lets a SeekBar set the width, in pixels, of the target frame. The
 * constructor inflates the layout, collects the seven child views into a binding, applies
 * drawables from XML attributes and hooks up the SeekBar. It then posts the intro animation so
 * that it runs once the background image has been laid out. Every width change ends in
 * setImageWidth, whether it comes from a drag or an animation frame, and that method clamps the
 * width to the background image's width. The SeekBar's maximum is set from that same width, so
 * progress counts pixels.
 */
package maa.greenscreen_effect.background_changer.ui.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import maa.greenscreen_effect.background_changer.R;

import unnamed.CompareSliderBinding;
import unnamed.DrawableLoader;
import unnamed.MissingViewReporter;
import unnamed.ViewFinder;

/**
 * This class is a custom constraint layout view component that
 * displays two images side by side, making it possible to
 * show a comparison between two images.
 * The images can be compared by sliding left and right
 * with the progress bar.
 */
public final class ImageCompareSlider extends ConstraintLayout {
    /**
     * Filled only by the constructor; every other method reaches the child views through it.
     */
    public final CompareSliderBinding binding;

    public ImageCompareSlider(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);

        View view = View.inflate(getContext(), R.layout.image_compare_slider, this);

        // Look up the child views; remember the ID of the first one that is missing.
        CompareSliderBinding viewBinding = null;
        // Each successful lookup moves missingId on to the next ID, so when a lookup returns null
        // it still names the view that failed. The guideline is only checked for presence and is
        // not kept.
        int missingId = R.id.background_image;
        ImageView backgroundImage = (ImageView) ViewFinder.findChildViewById(R.id.background_image, view);
        if (backgroundImage != null) {
            missingId = R.id.foreground_image;
            ImageView foregroundImage = (ImageView) ViewFinder.findChildViewById(R.id.foreground_image, view);
            if (foregroundImage != null) {
                missingId = R.id.guideline;
                if ((Guideline) ViewFinder.findChildViewById(R.id.guideline, view) != null) {
                    missingId = R.id.sbImageSeek;
                    SeekBar seekBar = (SeekBar) ViewFinder.findChildViewById(R.id.sbImageSeek, view);
                    if (seekBar != null) {
                        missingId = R.id.slider_bar;
                        View sliderBar = ViewFinder.findChildViewById(R.id.slider_bar, view);
                        if (sliderBar != null) {
                            missingId = R.id.slider_image;
                            ImageButton sliderImage = (ImageButton) ViewFinder.findChildViewById(R.id.slider_image, view);
                            if (sliderImage != null) {
                                missingId = R.id.target;
                                FrameLayout target = (FrameLayout) ViewFinder.findChildViewById(R.id.target, view);
                                if (target != null) {
                                    viewBinding = new CompareSliderBinding(view, backgroundImage, foregroundImage,
                                            seekBar, sliderBar, sliderImage, target);
                                }
                            }
                        }
                    }
                }
            }
        }
        if (viewBinding == null) {
            MissingViewReporter.reportError("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
            // Throwing null raises a NullPointerException, so construction stops after the report
            // and binding is never left unset.
            throw null;
        }
        this.binding = viewBinding;

        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.ImageCompareSlider);

        try {
            // A resource ID of 0 means the attribute was not given, and then the drawable from the
            // inflated layout stays.
            int bgImage = typedArray.getResourceId(R.styleable.ImageCompareSlider_slider_background_image, 0);
            if (bgImage != 0) {
                Drawable newImage = DrawableLoader.loadDrawable(getContext(), bgImage);
                binding.backgroundImage.setImageDrawable(newImage);
            }

            int fgImage = typedArray.getResourceId(R.styleable.ImageCompareSlider_slider_foreground_image, 0);
            if (fgImage != 0) {
                Drawable newImage = DrawableLoader.loadDrawable(getContext(), fgImage);
                binding.foregroundImage.setImageDrawable(newImage);
            }

            int image = typedArray.getResourceId(R.styleable.ImageCompareSlider_slider_thumb, 0);
            if (image != 0) {
                Drawable newImage = DrawableLoader.loadDrawable(getContext(), image);
                binding.sliderImage.setImageDrawable(newImage);
            }

            // Both images are scaled the same way whether or not their drawables came from
            // attributes.
            binding.foregroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            binding.backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        }
        finally {
            // Recycled in finally so the TypedArray is released even if loading a drawable throws.
            typedArray.recycle();
        }

        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires for drags and also for the setProgress calls made by the animations, so an
                // animation frame may set the width twice with the same value.
                applyImageWidth(ImageCompareSlider.this, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Posted so the animation reads the background image's size after layout. Before layout
        // getWidth returns 0, which would make every target width 0, and setImageWidth ignores 0.
        binding.backgroundImage.post(() ->
                ImageCompareSlider.startIntroAnimation(this));
    }

    public static void startIntroAnimation(ImageCompareSlider compareSlider) {
        int newWidth = compareSlider.binding.backgroundImage.getWidth();
        ViewGroup.LayoutParams foregroundParams = compareSlider.binding.foregroundImage.getLayoutParams();

        foregroundParams.height = compareSlider.binding.backgroundImage.getHeight();
        // The foreground takes the background's measured width and height, and that width becomes
        // the SeekBar maximum, so progress maps one to one onto pixels.
        foregroundParams.width = newWidth;
        compareSlider.binding.seekBar.setMax(newWidth);

        ViewGroup.LayoutParams sliderBarParams = compareSlider.binding.sliderBar.getLayoutParams();

        sliderBarParams.height = compareSlider.binding.backgroundImage.getHeight();

        // Fractions are truncated to whole pixels; for a width of 1000 the thumb starts at 800,
        // swings back to 300 and settles at 500.
        int startWidth = (int) (0.8f * (float) newWidth);
        int backWidth = (int) (0.3f * (float) newWidth);
        int endWidth = (int) (0.5f * (float) newWidth);

        compareSlider.binding.seekBar.setProgress(startWidth);
        compareSlider.setImageWidth(startWidth);

        ValueAnimator backAnimator = ValueAnimator.ofInt(startWidth, backWidth);
        // Each phase lasts 750 ms, so the whole intro takes 1.5 s.
        backAnimator.setDuration(750L);
        backAnimator.addUpdateListener((animation) ->
                onIntroAnimationUpdate(compareSlider, animation));

        ValueAnimator forwardAnimator = ValueAnimator.ofInt(backWidth, endWidth);

        forwardAnimator.setDuration(750L);
        forwardAnimator.addUpdateListener((animation) ->
                onSeekAnimationUpdate(compareSlider, animation)
        );

        // The forward animation starts only when the backward one ends, which gives the two-step
        // swing.
        backAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                forwardAnimator.start();
            }
        });

        backAnimator.start();
    }

    public static void onIntroAnimationUpdate(ImageCompareSlider compareSlider, ValueAnimator animation) {
        Object animatedValue = animation.getAnimatedValue();

        int width = (Integer) animatedValue;

        // Moving the SeekBar keeps the thumb in step with the width set on the next line.
        compareSlider.binding.seekBar.setProgress(width);
        compareSlider.setImageWidth(width);
    }

    /**
     * Runs the same steps as onIntroAnimationUpdate, for the second, forward phase of the intro.
     */
    public static void onSeekAnimationUpdate(ImageCompareSlider compareSlider, ValueAnimator animation) {
        Object animatedValue = animation.getAnimatedValue();

        int width = (Integer) animatedValue;

        compareSlider.binding.seekBar.setProgress(width);
        compareSlider.setImageWidth(width);
    }

    /**
     * Static bridge that lets the SeekBar listener reach the private setImageWidth.
     */
    public static final void applyImageWidth(ImageCompareSlider compareSlider, int width) {
        compareSlider.setImageWidth(width);
    }

    private void setImageWidth(int newWidth) {
        // Widths of 0 or below are ignored, so dragging to progress 0 leaves the target at its
        // last width instead of collapsing it.
        if (newWidth <= 0) {
            return;
        }

        ViewGroup.LayoutParams params = binding.target.getLayoutParams();
        // The cast requires the target's parent to be a ConstraintLayout; any other parent type
        // throws ClassCastException.
        ConstraintLayout.LayoutParams targetLayoutParams = (ConstraintLayout.LayoutParams) params;

        // Clamped to the background's width; for example, 1200 with a 1000-pixel background
        // becomes 1000.
        int minWidth = Math.min(newWidth, binding.backgroundImage.getWidth());

        targetLayoutParams.width = minWidth;
        // Setting the params again makes the view request a new layout with the new width.
        binding.target.setLayoutParams(targetLayoutParams);
    }

}
