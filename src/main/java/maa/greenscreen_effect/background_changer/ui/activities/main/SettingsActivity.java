/*
 * Settings screen. After confirming that its eleven child views exist, it sets the typeface of six
 * text views, fills three spinners for model, speed and resolution, and selects the index saved in
 * preferences. Each spinner gets a SpinnerListener with its own tag (0, 1 or 2), and the two link
 * rows get a SettingsLinkClickListener with tags 0 and 1. The three index fields start at 0, 0 and
 * 1, the same defaults used when preferences hold no value for their keys.
 */
package maa.greenscreen_effect.background_changer.ui.activities.main;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jaredrummler.materialspinner.MaterialSpinner;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.views.MarqueeTextView;

import unnamed.AppSettings;
import unnamed.DrawableLoader;
import unnamed.MissingViewReporter;
import unnamed.FontContextWrapper;
import unnamed.ResourceStrings;
import unnamed.SettingsBinding;
import unnamed.SettingsLinkClickListener;
import unnamed.SpinnerListener;
import unnamed.ViewFinder;
import unnamed.WindowUtils;

public class SettingsActivity extends AppCompatActivity {
    public static final int DEFAULT_INDEX;

    public SettingsBinding binding;
    public Context appContext;
    /**
     * Each index is a position in its spinner's item array and is reloaded from preferences in
     * onCreate; resolution starts at 1, the middle of its three items.
     */
    public int speedIndex = 0, modelIndex = 0, resolutionIndex = 1;

    static {
        DEFAULT_INDEX = 0;
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        // attachBaseContext runs before onCreate, so the wrapped context is already in place when
        // the layout is inflated.
        super.attachBaseContext(FontContextWrapper.wrap(newBase));
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setup window
        WindowUtils.setupWindow(this);
        // Inflated without a parent so the root can be passed to setContentView once every lookup
        // succeeds.
        View view = getLayoutInflater().inflate(R.layout.activity_settings, null, false);
        // The cast comes before any lookup, so a root that is not a RelativeLayout throws here
        // rather than after the checks.
        RelativeLayout root = (RelativeLayout) view;
        // id tracks the view being looked up. If speedSelector returns null, for example, id is
        // R.id.speedSelector when control drops to the log at the end.
        int id = R.id.modelsSelector;
        MaterialSpinner modelsSelector = (MaterialSpinner) ViewFinder.findChildViewById(R.id.modelsSelector, view);
        if (modelsSelector != null) {
            id = R.id.modelsSelectorLabel;
            TextView modelsSelectorLabel = (TextView) ViewFinder.findChildViewById(R.id.modelsSelectorLabel, view);
            if (modelsSelectorLabel != null) {
                id = R.id.openPrivacyPolicy;
                LinearLayout openPrivacyPolicy = (LinearLayout) ViewFinder.findChildViewById(R.id.openPrivacyPolicy, view);
                if (openPrivacyPolicy != null) {
                    id = R.id.openWebsite;
                    LinearLayout openWebsite = (LinearLayout) ViewFinder.findChildViewById(R.id.openWebsite, view);
                    if (openWebsite != null) {
                        id = R.id.privacyPolicyText;
                        MarqueeTextView privacyPolicyText = (MarqueeTextView) ViewFinder.findChildViewById(R.id.privacyPolicyText, view);
                        if (privacyPolicyText != null) {
                            id = R.id.resolutionSelector;
                            MaterialSpinner resolutionSelector = (MaterialSpinner) ViewFinder.findChildViewById(R.id.resolutionSelector, view);
                            if (resolutionSelector != null) {
                                id = R.id.resolutionSelectorLabel;
                                TextView resolutionSelectorLabel = (TextView) ViewFinder.findChildViewById(R.id.resolutionSelectorLabel, view);
                                if (resolutionSelectorLabel != null) {
                                    id = R.id.speedSelector;
                                    MaterialSpinner speedSelector = (MaterialSpinner) ViewFinder.findChildViewById(R.id.speedSelector, view);
                                    if (speedSelector != null) {
                                        id = R.id.speedSelectorLabel;
                                        TextView speedSelectorLabel = (TextView) ViewFinder.findChildViewById(R.id.speedSelectorLabel, view);
                                        if (speedSelectorLabel != null) {
                                            id = R.id.title;
                                            TextView title = (TextView) ViewFinder.findChildViewById(R.id.title, view);
                                            if (title != null) {
                                                id = R.id.websiteText;
                                                MarqueeTextView websiteText = (MarqueeTextView) ViewFinder.findChildViewById(R.id.websiteText, view);
                                                if (websiteText != null) {
                                                    // The constructor takes root followed by the eleven
                                                    // views in the same order as the lookups above.
                                                    binding = new SettingsBinding(root, modelsSelector, modelsSelectorLabel,
                                                            openPrivacyPolicy, openWebsite, privacyPolicyText, resolutionSelector,
                                                            resolutionSelectorLabel, speedSelector, speedSelectorLabel, title, websiteText);

                                                    // Reached only after all twelve views are found. Any
                                                    // null skips the whole setup and ends at
                                                    // MissingViewReporter.log.
                                                    setContentView(root);

                                                    // Applied after setContentView, with the content
                                                    // view in place.
                                                    WindowUtils.applyInsets(this);

                                                    // Init
                                                    appContext = getApplicationContext();

                                                    // Set typefaces
                                                    binding.title.setTypeface(DrawableLoader.getTypeface(appContext));
                                                    // All six text views get a typeface from
                                                    // DrawableLoader.getTypeface, each call passing the
                                                    // application context.
                                                    binding.modelsSelectorLabel.setTypeface(DrawableLoader.getTypeface(appContext));
                                                    binding.speedSelectorLabel.setTypeface(DrawableLoader.getTypeface(appContext));
                                                    binding.resolutionSelectorLabel.setTypeface(DrawableLoader.getTypeface(appContext));
                                                    binding.privacyPolicyText.setTypeface(DrawableLoader.getTypeface(appContext));
                                                    binding.websiteText.setTypeface(DrawableLoader.getTypeface(appContext));

                                                    // Set up model selector and load last used model
                                                    modelIndex = AppSettings.getPreferences("").preferences.getInt("currentModelIndex", 0);

                                                    // setSelectedIndex below uses the stored model index
                                                    // as a position in this two-item array: 0 picks
                                                    // GG_SS and 1 picks HW_IS.
                                                    binding.modelsSelector.setItems(new String[]{
                                                            ResourceStrings.getString(R.string.GG_SS),
                                                            ResourceStrings.getString(R.string.HW_IS)});

                                                    // The saved selection is set before the listener is
                                                    // attached on the next line.
                                                    binding.modelsSelector.setSelectedIndex(modelIndex);

                                                    // SpinnerListener receives this activity and a tag
                                                    // that tells the three spinners apart: 0 for model,
                                                    // 1 for speed and 2 for resolution.
                                                    binding.modelsSelector.setOnItemSelectedListener(new SpinnerListener(this, 0));

                                                    // Setup speed selector and restore saved speed
                                                    speedIndex = AppSettings.getPreferences("").preferences.getInt("currentSpeedIndex", 0);

                                                    // Three speed strings ordered fast, medium, slow;
                                                    // when currentSpeedIndex is absent, getInt returns 0
                                                    // and fast is selected.
                                                    binding.speedSelector.setItems(new String[]{
                                                            ResourceStrings.getString(R.string.video_speed_fast),
                                                            ResourceStrings.getString(R.string.video_speed_medium),
                                                            ResourceStrings.getString(R.string.video_speed_slow)});

                                                    // Selection is restored before the listener on the
                                                    // next line is attached, the same order as for the
                                                    // model spinner.
                                                    binding.speedSelector.setSelectedIndex(speedIndex);

                                                    binding.speedSelector.setOnItemSelectedListener(new SpinnerListener(this, 1));

                                                    // Setup resolution selector and restore saved resolution
                                                    resolutionIndex = AppSettings.getPreferences("").preferences.getInt("currentResolutionIndex", 1);

                                                    // When currentResolutionIndex is absent, getInt
                                                    // falls back to 1, so medium_resolution is selected.
                                                    binding.resolutionSelector.setItems(new String[]{
                                                            ResourceStrings.getString(R.string.high_resolution),
                                                            ResourceStrings.getString(R.string.medium_resolution),
                                                            ResourceStrings.getString(R.string.low_resolution)});

                                                    // Restores the resolution choice before its listener
                                                    // is attached.
                                                    binding.resolutionSelector.setSelectedIndex(resolutionIndex);

                                                    binding.resolutionSelector.setOnItemSelectedListener(new SpinnerListener(this, 2));

                                                    // The privacy-policy row and the website row share
                                                    // SettingsLinkClickListener, told apart by tags 0
                                                    // and 1.
                                                    binding.openPrivacyPolicy.setOnClickListener(new SettingsLinkClickListener(this, 0));
                                                    binding.openWebsite.setOnClickListener(new SettingsLinkClickListener(this, 1));
                                                    // Returning here keeps a fully set-up screen away
                                                    // from the missing-view log below.
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the message names the resource of the id left
        // set, and no content view is set.
        MissingViewReporter.log("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
