/*
 * Groups the settings screen's views as final fields, set once by the constructor. It holds three
 * MaterialSpinner selectors for model, resolution and speed, each with a TextView label. It also
 * holds two LinearLayout rows, each paired with a MarqueeTextView, and the title.
 */
package unnamed;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaredrummler.materialspinner.MaterialSpinner;

import maa.greenscreen_effect.background_changer.ui.views.MarqueeTextView;

/**
 * The views of the settings screen (activity_settings), taken in the order of their ids.
 */
public final class SettingsBinding {
    public final RelativeLayout root;
    public final MaterialSpinner modelsSelector;
    public final TextView modelsSelectorLabel;
    public final LinearLayout openPrivacyPolicy;
    public final LinearLayout openWebsite;
    public final MarqueeTextView privacyPolicyText;
    public final MaterialSpinner resolutionSelector;
    public final TextView resolutionSelectorLabel;
    public final MaterialSpinner speedSelector;
    public final TextView speedSelectorLabel;
    public final TextView title;
    public final MarqueeTextView websiteText;

    /**
     * Each argument goes into the field of the same name. Several arguments share a type: three
     * spinners, four TextViews counting the title, two LinearLayouts and two MarqueeTextViews. A
     * call that swaps two of them compiles but binds the wrong view.
     */
    public SettingsBinding(RelativeLayout root, MaterialSpinner modelsSelector, TextView modelsSelectorLabel,
                           LinearLayout openPrivacyPolicy, LinearLayout openWebsite, MarqueeTextView privacyPolicyText,
                           MaterialSpinner resolutionSelector, TextView resolutionSelectorLabel,
                           MaterialSpinner speedSelector, TextView speedSelectorLabel, TextView title,
                           MarqueeTextView websiteText) {
        this.root = root;
        this.modelsSelector = modelsSelector;
        this.modelsSelectorLabel = modelsSelectorLabel;
        this.openPrivacyPolicy = openPrivacyPolicy;
        this.openWebsite = openWebsite;
        this.privacyPolicyText = privacyPolicyText;
        this.resolutionSelector = resolutionSelector;
        this.resolutionSelectorLabel = resolutionSelectorLabel;
        this.speedSelector = speedSelector;
        this.speedSelectorLabel = speedSelectorLabel;
        this.title = title;
        this.websiteText = websiteText;
    }
}
