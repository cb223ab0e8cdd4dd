/*
 * Drives the home screen under Robolectric as a user would, from consent through the import and
 * camera buttons to the screen that a picked file leads to. Each test gets a fresh home activity
 * from setUp, clicks its views, answers dialogs and picker results through the activity's shadow,
 * and checks the Intent of the next screen started. The helper pick walks the import dialog to a
 * picker and feeds back a result, and next pops the next started Intent and checks where it goes.
 * pickVideoAnd builds on pick for the trim-or-keep question a plain video raises. The shadow's
 * queue of started activities is shared state: each started Intent has to be popped in order, or a
 * later lookup sees a stale one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.MainLooper.idle;
import static unnamed.MainLooper.waitFor;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.google.android.ump.UserMessagingPlatform;
import com.google.gson.Gson;
import com.karumi.dexter.DexterActivity;

import java.io.File;
import java.util.Arrays;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.activities.camera.ChromaKeyCameraActivity;
import maa.greenscreen_effect.background_changer.ui.activities.main.HomePageActivity;
import maa.greenscreen_effect.background_changer.ui.activities.main.SettingsActivity;
import maa.greenscreen_effect.background_changer.ui.activities.media.image.RemoveImageBackgroundActivity;
import maa.greenscreen_effect.background_changer.ui.activities.media.video.AddVideoBackgroundActivity;
import maa.greenscreen_effect.background_changer.ui.activities.media.video.RemoveVideoBackgroundActivity;
import maa.greenscreen_effect.background_changer.ui.activities.media.video.TrimVideoActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home screen: consent, its three buttons, and where a picked file goes on to. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHomeTest {
    /**
     * A new folder for each test; the media that StartTest's ffmpeg helpers write for picking
     * lands here and is removed afterwards.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private HomePageActivity home;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so consent and the views
        // exist before any click.
        home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        idle();
    }

    /** Chooses an import option and answers the picker it opens with uri (null: nothing picked). */
    private Intent pick(int option, Uri uri) {
        // Clicking the main view opens the import dialog, which is then fetched as the latest
        // dialog shown.
        home.binding.mainView.performClick();
        idle();
        Dialog importDialog = ShadowDialog.getLatestDialog();
        importDialog.findViewById(option).performClick();
        idle();
        // Choosing an option must close the import dialog before the picker is answered.
        assertFalse(importDialog.isShowing());
        // Robolectric records a launch for a result in both its for-result queue and its plain
        // queue, so the next line pops the plain copy; otherwise next() would find the picker
        // instead of the screen the result leads to.
        Intent picker = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).getNextStartedActivity();
        // A null uri gives a null result Intent, the case nothingPickedSaysSo checks.
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, uri == null ? null : new Intent().setData(uri));
        idle();
        return picker;
    }

    /**
     * Fails with a NullPointerException if nothing was started, and with an assertion error if
     * another screen was started.
     */
    private Intent next(Class<?> screen) {
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void consentCompletesAndEachImportOptionAsksForItsMedia() {
        // After setUp, the consent information kept for this activity must already allow ad
        // requests.
        assertTrue(UserMessagingPlatform.getConsentInformation(home).canRequestAds());
        int[] options = {R.id.importImage, R.id.importVideo, R.id.importChromaKeyVideo};
        int[] codes = {1995, 1996, 1998};
        String[] types = {"image/*", "video/*", "video/*"};
        for (int i = 0; i < 3; i++) {
            home.binding.mainView.performClick();
            idle();
            ShadowDialog.getLatestDialog().findViewById(options[i]).performClick();
            // The request code is read straight after the click, with no idle in between.
            assertEquals(codes[i], home.mediaPicker.requestCode);
            assertEquals(types[i], shadowOf(home).getNextStartedActivityForResult().intent.getType());
            // Pops the plain copy of the picker launch, so the next round starts with an empty
            // queue.
            shadowOf(home).getNextStartedActivity();
        }
    }

    @Test
    public void pickedImageOpensTheCutOut() throws Exception {
        File photo = StartTest.image(temp.getRoot());
        pick(R.id.importImage, Uri.fromFile(photo));
        // The file's path, not its Uri, is handed on as "selectedPath".
        assertEquals(photo.getPath(), next(RemoveImageBackgroundActivity.class).getStringExtra("selectedPath"));
    }

    @Test
    public void pickedChromaKeyVideoOpensTheVideoBackground() throws Exception {
        Uri clip = Uri.fromFile(StartTest.video(temp.getRoot()));
        pick(R.id.importChromaKeyVideo, clip);
        Intent intent = next(AddVideoBackgroundActivity.class);
        assertEquals(clip.getPath(), intent.getStringExtra("selectedPath"));
        // The chroma-key path passes both the path and the full Uri string, and flags isChromaKey.
        assertEquals(clip.toString(), intent.getStringExtra("selectedURIPath"));
        assertTrue(intent.getBooleanExtra("isChromaKey", false));
    }

    /** Answers the trim/keep dialog of a picked plain video and waits for the probed video. */
    private Intent pickVideoAnd(int answer, Class<?> screen) throws Exception {
        Uri clip = Uri.fromFile(StartTest.video(temp.getRoot()));
        // The video is 320x240 and lasts 3 s (see StartTest.video); the width and duration asserts
        // below are checked against these values.
        pick(R.id.importVideo, clip);
        Dialog trimDialog = ShadowDialog.getLatestDialog();
        assertTrue(trimDialog.isShowing());
        trimDialog.findViewById(answer).performClick();
        // Polls until the screen starts the next activity, because the answer is followed by a
        // probe of the video that does not finish on the click.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        // The progress dialog shown during the probe must be closed by the time the next screen
        // starts.
        assertFalse(home.progressDialog.isShowing());
        Intent intent = next(screen);
        assertEquals(clip.getPath(), intent.getStringExtra("selectedPath"));
        // The probed VideoInfo travels as Gson JSON; the duration may be off by 100 ms from the
        // 3000 ms source.
        VideoInfo info = new Gson().fromJson(intent.getStringExtra("videoInformationToJson"), VideoInfo.class);
        assertEquals(320, info.width);
        assertEquals(3000, info.durationMs, 100);
        return intent;
    }

    @Test
    public void trimmedVideoOpensTheTrimScreen() throws Exception {
        Intent intent = pickVideoAnd(R.id.positiveButton, TrimVideoActivity.class);
        // "selectedUri" must parse back to the same path that "selectedPath" holds.
        assertEquals(intent.getStringExtra("selectedPath"), Uri.parse(intent.getStringExtra("selectedUri")).getPath());
    }

    @Test
    public void keptVideoOpensTheCutOutWithItsInformation() throws Exception {
        Intent intent = pickVideoAnd(R.id.negativeButton, RemoveVideoBackgroundActivity.class);
        // Keeping the video passes the already probed information on, so the cut-out screen is
        // told not to probe again.
        assertFalse(intent.getBooleanExtra("shouldGetVideoInformation", true));
    }

    @Test
    public void nothingPickedSaysSo() {
        pick(R.id.importImage, null);
        // A null result shows the no-media toast and opens nothing.
        assertEquals(home.getString(R.string.no_media_selected), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aMissingFileSaysSomethingWentWrong() {
        // A Uri to a file that was never written ends in the generic error toast instead of a new
        // screen.
        pick(R.id.importImage, Uri.fromFile(new File(temp.getRoot(), "gone.png")));
        assertEquals(home.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void cameraButtonAsksForTheCameraThenOpensTheChosenCamera() {
        home.binding.leadingView.performClick();
        idle();
        // Dexter asks from its own screen; the user allows both.
        Intent ask = shadowOf(home).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), ask.getComponent().getClassName());
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, ask).setup().get();
        idle();
        // Dexter must ask for CAMERA and RECORD_AUDIO together and in that order.
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO),
                Arrays.asList(request.requestedPermissions));
        // Grants both permissions in the shadow application, then delivers the result; new int[2]
        // holds two zeros, and zero is PackageManager.PERMISSION_GRANTED.
        shadowOf(home.getApplication()).grantPermissions(request.requestedPermissions);
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[2]);
        idle();
        // Once both permissions are granted, the camera chooser dialog opens on the home screen.
        Dialog cameras = ShadowDialog.getLatestDialog();
        assertTrue(cameras.isShowing());
        cameras.findViewById(R.id.chromaKeyCamera).performClick();
        next(ChromaKeyCameraActivity.class);
        // Choosing the chroma-key camera also closes the chooser.
        assertFalse(cameras.isShowing());
    }

    @Test
    public void settingsButtonOpensTheSettings() {
        home.binding.actionView.performClick();
        next(SettingsActivity.class);
    }
}
