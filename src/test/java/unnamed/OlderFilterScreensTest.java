package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.StartTest.idle;

import android.content.Intent;
import android.widget.RadioButton;

import com.blankj.utilcode.util.SPUtils;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.activities.InfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** The older photo-background, info and upgrade screens, each started with the extras it reads. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OlderFilterScreensTest {

    /** Info: the links fire their Intents, the AI choice is kept and shown again, back finishes. */
    @Test
    public void infoLinksEngineChoiceAndBack() {
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        idle();
        RadioButton google = info.findViewById(R.id.googleAI);
        assertTrue(google.isChecked());

        info.findViewById(R.id.privacy).performClick();
        Intent privacy = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertTrue(privacy.getDataString().contains("privacypolicy"));
        info.findViewById(R.id.contactus).performClick();
        Intent contact = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, contact.getAction());
        assertEquals("mailto", contact.getData().getScheme());
        info.findViewById(R.id.rate).performClick();
        Intent rate = shadowOf(info).getNextStartedActivity();
        assertEquals("market://details?id=" + info.getPackageName(), rate.getDataString());

        ((RadioButton) info.findViewById(R.id.huaweiAI)).setChecked(true);
        assertFalse(SPUtils.getInstance("").getBoolean("isGoogleAISelected", true));
        InfoActivity again = Robolectric.buildActivity(InfoActivity.class).setup().get();
        assertTrue(((RadioButton) again.findViewById(R.id.huaweiAI)).isChecked());
        assertFalse(((RadioButton) again.findViewById(R.id.googleAI)).isChecked());

        again.findViewById(R.id.back).performClick();
        assertTrue(again.isFinishing());
    }
}
