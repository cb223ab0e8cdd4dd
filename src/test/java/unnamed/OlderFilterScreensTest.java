/*
 * Robolectric tests for the older photo-composition, info and upgrade screens. PNG fixtures are
 * written into a TemporaryFolder and passed as the path and no_bg extras. Each test then clicks
 * the real views and uses MainLooper.waitFor for the screen's asynchronous decoding and saving.
 * Saves are checked by decoding the file named in the share screen's intent. The purchase flag on
 * AdRemovalChecker is static, so every test that sets it clears it in a finally block and leaves
 * the other tests unpaid.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.MainLooper.idle;
import static unnamed.MainLooper.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;

import maa.greenscreen_effect.background_changer.R;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import maa.greenscreen_effect.background_changer.ui.activities.ApplyFilter;
import maa.greenscreen_effect.background_changer.ui.activities.ApplyFilterActivity;
import maa.greenscreen_effect.background_changer.ui.activities.InfoActivity;
import maa.greenscreen_effect.background_changer.ui.activities.ProActivity;
import maa.greenscreen_effect.background_changer.ui.activities.main.ShareActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import z7.AdRemovalChecker;

/** The older photo-background, info and upgrade screens, each started with the extras it reads. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OlderFilterScreensTest {
    /**
     * The folder is deleted after each test, so fixture names such as cut.png can repeat across
     * tests.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /** A 40x40 PNG: an opaque square of colour in the middle of a transparent field, or all colour. */
    File png(String name, int color, boolean cutOut) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(cutOut ? Color.TRANSPARENT : color);
        for (int y = 10; cutOut && y < 30; y++) {
            for (int x = 10; x < 30; x++) {
                bitmap.setPixel(x, y, color);
            }
        }
        File file = temp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The text of the last toast; utilcode's toasts carry it in their own view. */
    static String latestToast() {
        // Every missing step falls through to ShadowToast's recorded text: no toast, no view, or
        // no message TextView.
        android.view.View view = ShadowToast.getLatestToast() == null ? null : ShadowToast.getLatestToast().getView();
        android.widget.TextView text = view == null ? null : view.findViewById(android.R.id.message);
        return text == null ? ShadowToast.getTextOfLatestToast() : text.getText().toString();
    }

    /** The file handed to the share screen, which must be the screen started next. */
    static Bitmap shared(Activity activity) throws InterruptedException {
        ShadowActivity shadow = shadowOf(activity);
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        Intent next = shadow.getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        return BitmapFactory.decodeFile(next.getStringExtra("savedFilePath"));
    }

    /**
     * ApplyFilterActivity: the cut-out ("no_bg") over the picture ("path"); a background from the
     * list, the chooser and the gallery; save writes the composite, save-as-transparent the cut-out.
     */
    @Test
    public void applyFilterActivityComposesSavesAndSavesTransparent() throws Exception {
        // The cut-out is a red square on a transparent field, and the picture is flat blue.
        File cutOut = png("cut.png", Color.RED, true);
        File picture = png("picture.png", Color.BLUE, false);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ApplyFilterActivity.class)
                .putExtra("path", picture.getPath()).putExtra("no_bg", cutOut.getPath());
        ApplyFilterActivity screen = Robolectric.buildActivity(ApplyFilterActivity.class, intent).setup().get();
        // The picture arrives asynchronously. A blue (0,0) shows the picture, not a built-in
        // image, is the background, and the progress dialog must be gone by then.
        waitFor(() -> screen.backgroundBitmap != null && screen.backgroundBitmap.getPixel(0, 0) == Color.BLUE);
        assertFalse(screen.progressDialog.isShowing());
        Bitmap foreground = screen.foregroundBitmap;
        // The centre of the cut-out is inside the red square.
        assertEquals(Color.RED, foreground.getPixel(foreground.getWidth() / 2, foreground.getHeight() / 2));

        // A built-in background from the list.
        RecyclerView list = screen.findViewById(R.id.bgRecyclerView);
        // The list's item views are bound after a layout pass, so the test waits for a first child
        // before clicking it.
        waitFor(() -> list.getChildCount() > 0);
        Bitmap before = screen.backgroundBitmap;
        list.getChildAt(0).performClick();
        waitFor(() -> screen.backgroundBitmap != before);

        // A colour from the chooser.
        screen.findViewById(R.id.addBg).performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = chooser.getListView();
        // The colour is counted from the end of the chooser's items. The assertion pins the sixth
        // from last as #4caf50 before it is clicked.
        int green = items.getCount() - 6;
        assertEquals("#4caf50", items.getAdapter().getItem(green));
        items.performItemClick(items.getChildAt(green), green, green);
        idle();
        // A colour choice is shown as a ColorDrawable on the background ImageView, not as a
        // bitmap.
        assertEquals(Color.parseColor("#4caf50"),
                ((ColorDrawable) ((ImageView) screen.findViewById(R.id.background)).getDrawable()).getColor());

        // The gallery, once the interstitial has found no ad: the picked picture becomes the background.
        screen.findViewById(R.id.addBg).performClick();
        chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the chooser is the gallery. With a null view the click still reaches the
        // list's item listener.
        chooser.getListView().performItemClick(null, 0, 0);
        waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        // The pick is also recorded among started activities. Draining it here keeps shared() from
        // reading the picker instead of the share screen.
        shadowOf(screen).getNextStartedActivity();
        assertEquals(104, pick.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File yellow = png("yellow.png", Color.YELLOW, false);
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(yellow)));
        waitFor(() -> screen.backgroundBitmap.getPixel(0, 0) == Color.YELLOW);

        // Save: the composite as shown, the cut-out over the picked background.
        screen.findViewById(R.id.save).performClick();
        Bitmap saved = shared(screen);
        // The saved composite is as wide as the mContainer view, so it is drawn at the size shown
        // on screen.
        assertEquals(screen.findViewById(R.id.mContainer).getWidth(), saved.getWidth());
        // The corner (1,1) lies outside the cut-out and shows the picked yellow; the centre shows
        // the red cut-out.
        assertEquals(Color.YELLOW, saved.getPixel(1, 1));
        assertEquals(Color.RED, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
        assertFalse(screen.progressDialog.isShowing());

        // Save as transparent: the cut-out alone, clear around it.
        screen.findViewById(R.id.saveAsTransparent).performClick();
        Bitmap transparent = shared(screen);
        // Alpha 0 at the corner means nothing was drawn behind the cut-out.
        assertEquals(0, Color.alpha(transparent.getPixel(0, 0)));
        assertEquals(Color.RED, transparent.getPixel(transparent.getWidth() / 2, transparent.getHeight() / 2));

        // One finger moves the cut-out; back closes the screen.
        android.view.View cutOutView = screen.findViewById(R.id.foreground);
        long now = android.os.SystemClock.uptimeMillis();
        // A down at (100,100) and a move to (130,110) give a delta of 30 and 10. The view's
        // translation must follow it, within 0.5 for float rounding.
        cutOutView.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 100f, 100f, 0));
        cutOutView.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_MOVE, 130f, 110f, 0));
        cutOutView.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 60, android.view.MotionEvent.ACTION_UP, 130f, 110f, 0));
        assertEquals(30f, cutOutView.getTranslationX(), 0.5f);
        assertEquals(10f, cutOutView.getTranslationY(), 0.5f);
        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }

    /** Info: the links fire their Intents, the AI choice is kept and shown again, back finishes. */
    @Test
    public void infoLinksEngineChoiceAndBack() {
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        idle();
        RadioButton google = info.findViewById(R.id.googleAI);
        // Google's engine is the choice when nothing has been saved yet.
        assertTrue(google.isChecked());

        info.findViewById(R.id.privacy).performClick();
        // Each link click is read back at once, so the next getNextStartedActivity sees the next
        // link's intent.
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
        // Checking the Huawei radio stores isGoogleAISelected as false immediately. Reading it
        // with a default of true shows that the value was really written.
        assertFalse(SPUtils.getInstance("").getBoolean("isGoogleAISelected", true));
        // A fresh screen reads the stored choice back and checks the matching radio.
        InfoActivity again = Robolectric.buildActivity(InfoActivity.class).setup().get();
        assertTrue(((RadioButton) again.findViewById(R.id.huaweiAI)).isChecked());
        assertFalse(((RadioButton) again.findViewById(R.id.googleAI)).isChecked());

        again.findViewById(R.id.back).performClick();
        assertTrue(again.isFinishing());
    }

    /** Pro: the offer shakes, then the arrow bounces; a tap starts the purchase, which stays unpaid. */
    @Test
    public void proOfferShakesAndItsPurchaseStaysUnpaid() {
        ProActivity pro = Robolectric.buildActivity(ProActivity.class).setup().get();
        // Robolectric runs animators to their end at once; YoYo sets the pivot of each view it plays on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // A set pivot on both views shows that the shake and the bounce have both run.
        assertTrue(pro.proVersionLayout.isPivotSet());
        assertTrue(pro.arrowDownImage.isPivotSet());
        // The shake ends with the layout back at translation 0.
        assertEquals(0f, pro.proVersionLayout.getTranslationX(), 0f);

        pro.proVersionLayout.performClick();
        idle();
        // While unpaid, the purchase attempt ends with this toast and the screen stays open.
        assertEquals(pro.getString(R.string.purchase_not_completed), latestToast());
        assertFalse(pro.isFinishing());

        // Only a test may make the stand-in answer paid: then the offer closes.
        AdRemovalChecker.setPurchased(true);
        // The flag is cleared in finally, so a failing assertion cannot leave later tests running
        // as paid.
        try {
            pro.proVersionLayout.performClick();
            assertTrue(pro.isFinishing());
        } finally {
            AdRemovalChecker.setPurchased(false);
        }
    }

    /**
     * ApplyFilter: the cut-out over the picture, the banner behind the ads-and-unpaid check, a
     * background from the list and the gallery, and the save of the composite to the share screen.
     */
    @Test
    public void applyFilterComposesBehindThePurchaseCheckAndSaves() throws Exception {
        File cutOut = png("cut.png", Color.RED, true);
        File picture = png("picture.png", Color.BLUE, false);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ApplyFilter.class)
                .putExtra("path", picture.getPath()).putExtra("no_bg", cutOut.getPath());
        ApplyFilter screen = Robolectric.buildActivity(ApplyFilter.class, intent).setup().get();
        // The decoded blue picture marks setup as done, and the loading dialog must be hidden by
        // then.
        waitFor(() -> screen.bitmap != null && screen.bitmap.getPixel(0, 0) == Color.BLUE);
        assertFalse(screen.loadingDialog.isShowing());
        // Unpaid, so the banner manager has loaded an ad view.
        assertTrue(screen.bannerAdsManager.adView != null);

        RecyclerView list = screen.findViewById(R.id.bgRecyclerView);
        waitFor(() -> list.getChildCount() > 0);
        Bitmap before = screen.bitmap;
        list.getChildAt(0).performClick();
        waitFor(() -> screen.bitmap != before);

        screen.findViewById(R.id.addBg).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        // The pick is drained from the started activities too, so shared() later sees only the
        // share screen.
        shadowOf(screen).getNextStartedActivity();
        assertEquals(104, pick.requestCode);
        // The same recorded pick is answered twice: first cancelled, which only shows a toast,
        // then with the yellow file.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(screen.getString(R.string.no_media_selected), latestToast());
        File yellow = png("yellow.png", Color.YELLOW, false);
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(yellow)));
        waitFor(() -> screen.bitmap.getPixel(0, 0) == Color.YELLOW);

        screen.findViewById(R.id.save).performClick();
        Bitmap saved = shared(screen);
        assertEquals(Color.YELLOW, saved.getPixel(1, 1));
        assertEquals(Color.RED, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
        assertFalse(screen.loadingDialog.isShowing());
    }

    /** Once paid (only a test can say so), ApplyFilter loads no banner. */
    @Test
    public void applyFilterLoadsNoBannerOncePaid() {
        // Set before the activity is built, because the banner check runs during setup.
        AdRemovalChecker.setPurchased(true);
        try {
            ApplyFilter screen = Robolectric.buildActivity(ApplyFilter.class).setup().get();
            assertEquals(null, screen.bannerAdsManager.adView);
            android.widget.LinearLayout slot = screen.findViewById(R.id.banner_container);
            // Without an ad view, the banner container still holds exactly one child.
            assertEquals(1, slot.getChildCount());
        } finally {
            AdRemovalChecker.setPurchased(false);
        }
    }

    /** A picture that can't be had leaves ApplyFilterActivity on its built-in background, not on "preparing". */
    @Test
    public void applyFilterActivityKeepsTheBuiltInBackgroundWhenThePictureIsMissing() throws Exception {
        File cutOut = png("cut.png", Color.RED, true);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ApplyFilterActivity.class)
                .putExtra("path", temp.getRoot() + "/missing.png").putExtra("no_bg", cutOut.getPath());
        ApplyFilterActivity screen = Robolectric.buildActivity(ApplyFilterActivity.class, intent).setup().get();
        // The screen must still load the cut-out and close its progress dialog, rather than stay
        // on preparing.
        waitFor(() -> screen.foregroundBitmap != null && !screen.progressDialog.isShowing());
        // The resource is decoded directly, and width plus pixel (5,5) are compared to show the
        // built-in background is in place.
        Bitmap builtIn = BitmapFactory.decodeResource(screen.getResources(), R.drawable.bg_test);
        assertEquals(builtIn.getWidth(), screen.backgroundBitmap.getWidth());
        assertEquals(builtIn.getPixel(5, 5), screen.backgroundBitmap.getPixel(5, 5));
    }
}
