/*
 * Shows the info screen. The title gets the app typeface, links in the license text become
 * tappable, and taps on privacy, contact, rate and back go to their listeners. The AI engine radio
 * buttons are preset from the stored "isGoogleAISelected" flag before the change listener is
 * attached.
 */
package maa.greenscreen_effect.background_changer.ui.activities;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import handlers.FinishClickListener;
import handlers.PrivacyClickListener;

import listeners.AiRadioChangeListener;
import listeners.ContactClickListener;
import listeners.RateClickListener;

import maa.greenscreen_effect.background_changer.R;

import unnamed.AppSettings;
import unnamed.DrawableLoader;
import unnamed.FontContextWrapper;

/**
 * InfoActivity shows app-related info and preferences.
 */
public class InfoActivity extends AppCompatActivity {

    public RadioGroup aiRadioGroup;         // AI engine selector
    public RadioButton googleAiButton, huaweiAiButton;
    public TextView privacyText, contactText, rateText;

    @Override
    public final void attachBaseContext(Context base) {
        // Wraps the base context with FontContextWrapper before the superclass stores it, in the
        // same way as ApplyFilterActivity.
        super.attachBaseContext(FontContextWrapper.wrap(base));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        // App title
        TextView title = findViewById(R.id.title);
        // The typeface is loaded with the application context and applied only to the title.
        Typeface appFont = DrawableLoader.getTypeface(getApplicationContext());
        title.setTypeface(appFont);

        // License link
        TextView license = findViewById(R.id.license);
        // LinkMovementMethod makes links inside the license text respond to taps, which plain
        // TextView text does not do on its own.
        license.setMovementMethod(LinkMovementMethod.getInstance());

        // Privacy, contact & rate text views
        privacyText = findViewById(R.id.privacy);
        contactText = findViewById(R.id.contactus);
        rateText = findViewById(R.id.rate);

        // AI selector
        aiRadioGroup = findViewById(R.id.aiRadioGroup);
        googleAiButton = findViewById(R.id.googleAI);
        huaweiAiButton = findViewById(R.id.huaweiAI);

        // Privacy link
        privacyText.setOnClickListener(new PrivacyClickListener(this, 1));

        // Contact
        contactText.setOnClickListener(new ContactClickListener(this));

        // Rate the app
        rateText.setOnClickListener(new RateClickListener(this, 0));

        // Preselect AI engine based on last stored preference
        boolean isGoogleAI = AppSettings.getPreferences("").preferences.getBoolean("isGoogleAISelected", true);
        // The flag defaults to true, so googleAiButton is checked when nothing is stored. The
        // check happens before the listener is attached, so this preselection is not reported to
        // AiRadioChangeListener.
        if (isGoogleAI) googleAiButton.setChecked(true);
        else huaweiAiButton.setChecked(true);

        // React to AI engine changes
        aiRadioGroup.setOnCheckedChangeListener(new AiRadioChangeListener());

        // Back button
        findViewById(R.id.back).setOnClickListener(new FinishClickListener(this, 1));
    }
}
