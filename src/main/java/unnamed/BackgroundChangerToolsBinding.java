/*
 * Looks up the background chooser's tool views once, in bind, and keeps them in final fields.
 * Several fields use the shared tools' ids rather than ids matching their own names, so the layout
 * must carry ids such as blurText, opacitySeekBar and colorSlider for this binding to find them.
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
 * The camera screens' background chooser tools (background_changer_tools_wrapper of
 * background_chooser_dialog): the same shared tools as the photo screen, named for the chooser
 * (blur = outline width, shadow = outline threshold and colour), plus its gallery and close
 * buttons. hiddenSection is the ratio and flip row, which a live camera has no use for.
 */
public final class BackgroundChangerToolsBinding {
    public final LinearLayout root;
    public final View hiddenSection;
    public final DiscreteScrollView backgroundList;
    public final View backgroundSection;
    public final View adjustSection;
    public final View colorSection;
    public final TextView closeButton;
    public final TextView galleryButton;
    public final TextView blurValueText;
    public final ValueSeekBar blurSeekBar;
    public final TextView shadowValueText;
    public final ValueSeekBar shadowSeekBar;
    public final ColorSlider shadowColorPicker;
    public final TextView backgroundTab;
    public final TextView adjustTab;
    public final TextView colorTab;
    public final TextView pickColorButton;

    /**
     * Private, so every instance comes from bind; all lookups run here, against root only.
     */
    private BackgroundChangerToolsBinding(LinearLayout root) {
        this.root = root;
        hiddenSection = PanelBinding.find(root, R.id.toolsOptionsRow);
        backgroundList = PanelBinding.find(root, R.id.backgroundList);
        backgroundSection = PanelBinding.find(root, R.id.backgroundSection);
        adjustSection = PanelBinding.find(root, R.id.adjustSection);
        colorSection = PanelBinding.find(root, R.id.colorSection);
        closeButton = PanelBinding.find(root, R.id.closeButton);
        galleryButton = PanelBinding.find(root, R.id.galleryButton);
        blurValueText = PanelBinding.find(root, R.id.blurText);
        blurSeekBar = PanelBinding.find(root, R.id.blurSeekBar);
        // The shadow fields are wired to the opacity ids: that text and seek bar set the outline
        // threshold.
        shadowValueText = PanelBinding.find(root, R.id.opacityText);
        shadowSeekBar = PanelBinding.find(root, R.id.opacitySeekBar);
        // The shared colour slider picks the outline colour.
        shadowColorPicker = PanelBinding.find(root, R.id.colorSlider);
        backgroundTab = PanelBinding.find(root, R.id.backgroundTab);
        adjustTab = PanelBinding.find(root, R.id.adjustTab);
        colorTab = PanelBinding.find(root, R.id.colorTab);
        pickColorButton = PanelBinding.find(root, R.id.pickColorButton);
    }

    /**
     * Views are found relative to root, so root must be the inflated tools wrapper.
     */
    public static BackgroundChangerToolsBinding bind(LinearLayout root) {
        return new BackgroundChangerToolsBinding(root);
    }
}
