/*
 * Writes isGoogleAISelected to the AppSettings preferences every time the radio selection changes.
 */
package listeners;

import android.widget.RadioGroup;

import maa.greenscreen_effect.background_changer.R;
import unnamed.AppSettings;

/**
 * The info screen's AI engine choice: keeps whether Google's engine (rather than Huawei's) is
 * chosen, under the key the screen reads back.
 */
public final class AiRadioChangeListener implements RadioGroup.OnCheckedChangeListener {

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked id other than googleAI stores false, so any further option would count as
        // the other engine.
        AppSettings.getPreferences("").preferences.put("isGoogleAISelected", checkedId == R.id.googleAI);
    }
}
