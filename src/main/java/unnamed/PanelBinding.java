/*
 * bind wraps a root the caller supplies, and the constructor looks up all sixteen views at once. A
 * PanelBinding therefore exists only when every view is present, and its final fields stay tied to
 * that root's views.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.views.ColorSlider;
import maa.greenscreen_effect.background_changer.ui.views.ValueSeekBar;
import maa.greenscreen_effect.background_changer.ui.views.discretescrollview.DiscreteScrollView;

/**
 * The photo background screen's tools (background_changer_tools_wrapper, which includes
 * background_changer_tools): the background list, the outline width ("blur") and threshold
 * ("opacity") sliders, the outline colour, the ratio and flip buttons, and the tabs with the
 * sections they show.
 */
public final class PanelBinding {
    public final LinearLayout root;
    public final DiscreteScrollView backgroundList;
    public final View backgroundSection;
    public final View adjustSection;
    public final View colorSection;
    public final TextView backgroundTab;
    public final TextView adjustTab;
    public final TextView colorTab;
    public final TextView ratioButton;
    public final TextView flipHorizontal;
    public final TextView flipVertical;
    public final TextView blurText;
    public final ValueSeekBar blurSeekBar;
    public final TextView opacityText;
    public final ValueSeekBar opacitySeekBar;
    public final ColorSlider colorSlider;
    public final TextView pickColorButton;

    /**
     * Private, so bind is the only way to get an instance.
     */
    private PanelBinding(LinearLayout root) {
        this.root = root;
        // Lookups run in field order, so when several views are missing, the exception names the
        // first of them.
        backgroundList = find(root, R.id.backgroundList);
        backgroundSection = find(root, R.id.backgroundSection);
        adjustSection = find(root, R.id.adjustSection);
        colorSection = find(root, R.id.colorSection);
        backgroundTab = find(root, R.id.backgroundTab);
        adjustTab = find(root, R.id.adjustTab);
        colorTab = find(root, R.id.colorTab);
        ratioButton = find(root, R.id.ratioButton);
        flipHorizontal = find(root, R.id.flipHorizontal);
        flipVertical = find(root, R.id.flipVertical);
        blurText = find(root, R.id.blurText);
        blurSeekBar = find(root, R.id.blurSeekBar);
        opacityText = find(root, R.id.opacityText);
        opacitySeekBar = find(root, R.id.opacitySeekBar);
        colorSlider = find(root, R.id.colorSlider);
        pickColorButton = find(root, R.id.pickColorButton);
    }

    public static PanelBinding bind(LinearLayout root) {
        return new PanelBinding(root);
    }

    /** A missing view fails at once, naming it, as a generated view binding does. */
    @SuppressWarnings("unchecked")
    static <T extends View> T find(View root, int id) {
        // T is inferred from the field being assigned and the cast is unchecked, so a view of the
        // wrong class passes here and fails with ClassCastException at the assignment in the
        // constructor.
        View view = root.findViewById(id);
        if (view == null) {
            // getResourceName gives the full package:type/entry form, so the message reads like
            // "Missing required view with ID: <package>:id/blurSeekBar".
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return (T) view;
    }
}
