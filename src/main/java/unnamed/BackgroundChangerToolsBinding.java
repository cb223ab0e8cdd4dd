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
    public final TextView headerButton;
    public final TextView callbackOptionButton;
    public final TextView blurValueText;
    public final ValueSeekBar blurSeekBar;
    public final TextView shadowValueText;
    public final ValueSeekBar shadowSeekBar;
    public final ColorSlider shadowColorPicker;
    public final TextView firstOptionButton;
    public final TextView secondOptionButton;
    public final TextView thirdOptionButton;
    public final TextView fourthOptionButton;

    private BackgroundChangerToolsBinding(LinearLayout root) {
        this.root = root;
        hiddenSection = PanelBinding.find(root, R.id.toolsOptionsRow);
        backgroundList = PanelBinding.find(root, R.id.backgroundList);
        backgroundSection = PanelBinding.find(root, R.id.backgroundSection);
        adjustSection = PanelBinding.find(root, R.id.adjustSection);
        colorSection = PanelBinding.find(root, R.id.colorSection);
        headerButton = PanelBinding.find(root, R.id.closeButton);
        callbackOptionButton = PanelBinding.find(root, R.id.galleryButton);
        blurValueText = PanelBinding.find(root, R.id.blurText);
        blurSeekBar = PanelBinding.find(root, R.id.blurSeekBar);
        shadowValueText = PanelBinding.find(root, R.id.opacityText);
        shadowSeekBar = PanelBinding.find(root, R.id.opacitySeekBar);
        shadowColorPicker = PanelBinding.find(root, R.id.colorSlider);
        firstOptionButton = PanelBinding.find(root, R.id.backgroundTab);
        secondOptionButton = PanelBinding.find(root, R.id.adjustTab);
        thirdOptionButton = PanelBinding.find(root, R.id.colorTab);
        fourthOptionButton = PanelBinding.find(root, R.id.pickColorButton);
    }

    public static BackgroundChangerToolsBinding bind(LinearLayout root) {
        return new BackgroundChangerToolsBinding(root);
    }
}
