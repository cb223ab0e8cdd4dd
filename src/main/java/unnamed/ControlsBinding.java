/*
 * Finds the sixteen tool-panel views once and keeps them as typed fields, so the activity need not
 * look each one up. bind walks a fixed list of ids and fills an array in the same order. The
 * private constructor then reads that array by index and casts each entry to its view class. The
 * two lists must stay in step: a new view needs its id at the same position in ids and a matching
 * views[i] line.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.views.ColorSliderView;
import maa.greenscreen_effect.background_changer.ui.views.DoubleSeekBar;
import maa.greenscreen_effect.background_changer.ui.views.discretescrollview.DiscreteScrollView;

/**
 * The views of AddVideoBackgroundActivity's tools panel (background_changer_tools_wrapper), each
 * field named after its view's id.
 */
public final class ControlsBinding {
    public final LinearLayout root;
    /** The tab this screen does not use, with its wrapper; hidden at start. */
    public final View otherTabWrapper;
    public final TextView otherTab;
    /** The "video" tab (outline controls) and the background tab. */
    public final TextView videoTab;
    public final TextView backgroundTab;
    public final View videoLayout;
    public final View backgroundLayout;
    public final ColorSliderView colorPicker;
    public final TextView borderMinLabel;
    public final DoubleSeekBar borderSeekBar;
    public final TextView thresholdMaxLabel;
    public final DoubleSeekBar thresholdSeekBar;
    /** The background chips: all, solid colours, gradients, and a picture or video from the gallery. */
    public final TextView allBackgrounds;
    public final TextView solidColors;
    public final TextView gradientColors;
    public final TextView galleryBackground;
    public final DiscreteScrollView carousel;

    /**
     * views must come from bind, where index i holds the view of ids[i], so index 15, the
     * backgroundList view, becomes carousel; a view of a class other than the cast fails with
     * ClassCastException.
     */
    private ControlsBinding(LinearLayout root, View[] views) {
        this.root = root;
        otherTabWrapper = views[0];
        otherTab = (TextView) views[1];
        videoTab = (TextView) views[2];
        backgroundTab = (TextView) views[3];
        videoLayout = views[4];
        backgroundLayout = views[5];
        colorPicker = (ColorSliderView) views[6];
        borderMinLabel = (TextView) views[7];
        borderSeekBar = (DoubleSeekBar) views[8];
        thresholdMaxLabel = (TextView) views[9];
        thresholdSeekBar = (DoubleSeekBar) views[10];
        allBackgrounds = (TextView) views[11];
        solidColors = (TextView) views[12];
        gradientColors = (TextView) views[13];
        galleryBackground = (TextView) views[14];
        carousel = (DiscreteScrollView) views[15];
    }

    /**
     * Looks the views up in the panel; like a generated view binding, a missing one throws
     * NullPointerException naming its id.
     */
    public static ControlsBinding bind(LinearLayout root) {
        // This order fixes each view's array index, and so the field it lands in.
        int[] ids = {R.id.otherTabWrapper, R.id.otherTab, R.id.videoTab, R.id.backgroundTab, R.id.videoLayout,
                R.id.backgroundLayout, R.id.colorPicker, R.id.borderMinLabel, R.id.borderSeekBar,
                R.id.thresholdMaxLabel, R.id.thresholdSeekBar, R.id.allBackgrounds, R.id.solidColors,
                R.id.gradientColors, R.id.galleryBackground, R.id.backgroundList};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = root.findViewById(ids[i]);
            // The check runs inside the loop, so it stops at the first missing id and the message
            // names only that one.
            if (views[i] == null) {
                // getResourceName gives the full package:type/entry name of the id.
                throw new NullPointerException("Missing required view with ID: "
                        .concat(root.getResources().getResourceName(ids[i])));
            }
        }
        return new ControlsBinding(root, views);
    }
}
