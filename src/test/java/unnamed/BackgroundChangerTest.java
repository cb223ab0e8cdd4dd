/*
 * Drives BackgroundChangerActivity under Robolectric with native graphics, so bitmaps hold real
 * pixels the tests can read back. Each test starts the screen, clicks its controls, delivers
 * activity results and moves the main looper's clock to step its countdowns. The recording tests
 * follow request 123 into the ScreenRecordService Intent. They end the recording through
 * NotificationReceiver once the static ScreenRecordService.savedOutput names a file, then expect
 * the video_saved toast and a ShareActivity launch. setUp clears that static path before every
 * test, and tearDown restores the default time zone, because both outlive a single test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.MainLooper.idle;
import static unnamed.MainLooper.waitFor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.ResultReceiver;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.Utils;
import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.LensEngine;
import com.huawei.hms.mlsdk.common.MLAnalyzer;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentation;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationSetting;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.TimeZone;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.activities.BackgroundChangerActivity;
import maa.greenscreen_effect.background_changer.ui.activities.main.ShareActivity;
import maa.greenscreen_effect.background_changer.utils.hbrecorder.NotificationReceiver;
import maa.greenscreen_effect.background_changer.utils.hbrecorder.ScreenRecordService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import z7.CounterService;

/**
 * The background changer (older screen): the cut-out camera over an image background, and the
 * screen recording through its capture consent (request 123), its service and its notification.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundChangerTest {
    private Application app;
    /**
     * Read when JUnit builds the instance, once per test, so this is the zone in force before any
     * test changes it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Gives utilcode the application context that its toast and preference helpers rely on.
        Utils.init(app);
        // The field is static, so a path left by one test would otherwise reach the next test's
        // stop and share.
        ScreenRecordService.savedOutput = null;
    }

    @After
    public void tearDown() {
        // sliderLabelIsTheLengthInAnyTimeZone changes the JVM-wide default; without this restore,
        // later tests would run in that zone.
        TimeZone.setDefault(zone);
    }

    /** The screen, started as an Intent without extras would start it, once its first background shows. */
    private BackgroundChangerActivity start() throws InterruptedException {
        // setup() drives create, start, postCreate, resume and visible, so the screen is laid out
        // and its click listeners are live.
        ActivityController<BackgroundChangerActivity> controller = Robolectric.buildActivity(
                BackgroundChangerActivity.class, new Intent(app, BackgroundChangerActivity.class)).setup();
        BackgroundChangerActivity activity = controller.get();
        // Returns only once the background view holds a BitmapDrawable, so callers never read
        // backgroundBitmap or its pixels before the first background is in place.
        waitFor(() -> activity.backgroundImage.getDrawable() instanceof BitmapDrawable);
        return activity;
    }

    /** The latest toast's text; utilcode's toasts carry it in their own message view. */
    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Toasts built through setText or makeText report their text here. With no toast at all,
        // null is returned, so a missing toast fails the caller's assertEquals instead of throwing
        // here.
        if (toast == null || ShadowToast.getTextOfLatestToast() != null) {
            return ShadowToast.getTextOfLatestToast();
        }
        // A toast with a custom view reports no text, so the text is read from the TextView with
        // android.R.id.message inside that view.
        return ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** The consent's data Intent, as the system's capture dialog would hand it back. */
    private static Intent consent() {
        // The extra is only a marker: the screen hands this same Intent on to the service, as the
        // assertSame on the "data" extra checks.
        return new Intent().putExtra("projection", "granted");
    }

    @Test
    public void grantedCaptureRecordsUntilTheNotificationStopsItThenShares() throws Exception {
        BackgroundChangerActivity activity = start();
        // CounterService runs with the screen; the built-in background shows.
        assertEquals(CounterService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        // getNextStartedService pops its entry, so the later call after the consent sees the
        // ScreenRecordService start rather than CounterService.
        assertNotNull(activity.backgroundBitmap);
        assertEquals(View.VISIBLE, activity.backgroundImage.getVisibility());

        // The record button counts 3, 2, 1, then asks for screen capture (request 123).
        activity.handFreeRecordButton.performClick();
        // The counter shows "3" straight after the click, before any looper time passes.
        assertEquals("3", activity.startCounterText.getText().toString());
        // 3100 ms covers the three one-second steps 3, 2 and 1, with 100 ms of slack for the last
        // callback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(View.GONE, activity.startCounterText.getVisibility());
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(123, request.requestCode);

        Intent data = consent();
        // Routes the result to onActivityResult with the request code of the matching request, as
        // the system would.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(ScreenRecordService.class.getName(), service.getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, service.getIntExtra("code", 0));
        assertSame(data, service.getParcelableExtra("data"));
        assertTrue(service.getBooleanExtra("audio", false));
        assertEquals("MIC", service.getStringExtra("audioSource"));
        assertEquals(30, service.getIntExtra("videoFrameRate", 0));
        assertEquals(40000000, service.getIntExtra("videoBitrate", 0));
        // Density follows the display metrics rather than a fixed value, so the expected value is
        // read from the same resources.
        assertEquals(app.getResources().getDisplayMetrics().densityDpi, service.getIntExtra("density", 0));
        // The service reports back through this ResultReceiver;
        // serviceThatCannotCaptureReportsToTheScreen exercises that path.
        assertTrue(service.getParcelableExtra("listener") instanceof ResultReceiver);
        // The controls leave the picture; the counter shows the minute to go.
        assertEquals(View.GONE, activity.handFreeRecordButton.getVisibility());
        assertEquals(View.GONE, activity.addMediaButton.getVisibility());
        assertEquals(View.VISIBLE, activity.miniCounterLayout.getVisibility());
        // With the slider untouched, the length is 60 seconds, shown as minutes and seconds.
        assertEquals("01:00", activity.miniCounterText.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Five seconds of looper time take 01:00 down to 00:55, one step per second.
        assertEquals("00:55", activity.miniCounterText.getText().toString());

        // The service would write here; the notification's Stop ends the recording.
        File recording = new File(app.getCacheDir(), "Recording.mp4");
        // Set before the stop so the screen finds a saved path; the share Intent below must carry
        // exactly this path.
        ScreenRecordService.savedOutput = recording.getPath();
        // onReceive is called directly with an Intent that has no action, rather than through a
        // broadcast.
        new NotificationReceiver().onReceive(app, new Intent(app, NotificationReceiver.class));
        assertEquals(ScreenRecordService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Runs the callbacks the stop posted, which show the toast and start the share screen.
        idle();
        assertEquals(app.getString(R.string.video_saved), toast());
        // The controls are back, the photo/video switch too.
        assertEquals(View.VISIBLE, activity.handFreeRecordButton.getVisibility());
        assertEquals(View.VISIBLE, activity.modeSwitcher.getVisibility());
        assertEquals(View.GONE, activity.miniCounterLayout.getVisibility());
        // No interstitial fills, so the recording goes straight to the share screen.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(recording.getPath(), next.getStringExtra("savedFilePath"));
        // The countdown of the stopped recording ends without a second save.
        shadowOf(activity).clearNextStartedActivities();
        // Sixty seconds outrun the 55 left on the counter, so a countdown still running would
        // reach its end here and start a second share.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pickedImageBecomesTheBackgroundWithItsScaleButton() throws Exception {
        BackgroundChangerActivity activity = start();
        File picked = new File(app.getCacheDir(), "picked.png");
        Bitmap image = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.MAGENTA);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // PNG is lossless and ignores the quality value, so the magenta survives the round
            // trip exactly.
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.addMediaButton.performClick();
        // The add-media click starts a pick for a result; its Intent is taken from here rather
        // than built by the test.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The decode may finish after the result returns, so the test polls until pixel (0, 0) is
        // magenta.
        waitFor(() -> ((BitmapDrawable) activity.backgroundImage.getDrawable()).getBitmap().getPixel(0, 0) == Color.MAGENTA);
        assertEquals(View.VISIBLE, activity.scaleChangerButton.getVisibility());
        activity.scaleChangerButton.performClick();
        assertEquals(ImageView.ScaleType.FIT_CENTER, activity.backgroundImage.getScaleType());

        // The menu hides the scale button; a tap on the picture brings both back.
        activity.menuButton.performClick();
        assertEquals(View.VISIBLE, activity.cameraMenu.getVisibility());
        assertEquals(View.GONE, activity.scaleChangerButton.getVisibility());
        // R.id.gl_layout is the view under the picture; its click closes the menu.
        activity.findViewById(R.id.gl_layout).performClick();
        assertEquals(View.GONE, activity.cameraMenu.getVisibility());
        assertEquals(View.VISIBLE, activity.scaleChangerButton.getVisibility());

        // After a recording the scale button is back with the other controls.
        activity.onActivityResult(123, Activity.RESULT_OK, consent());
        // Calling onActivityResult directly with request 123 starts a recording at once, without
        // the 3-2-1 countdown, and the recording hides the scale button.
        assertEquals(View.GONE, activity.scaleChangerButton.getVisibility());
        // The red indicator's click ends the recording; idle then runs the posted callbacks that
        // restore the controls.
        activity.redIndicatorLayout.performClick();
        idle();
        assertEquals(View.VISIBLE, activity.scaleChangerButton.getVisibility());
    }

    @Test
    public void cancelledCaptureStartsNothingAndSaysSo() throws Exception {
        BackgroundChangerActivity activity = start();
        // Drops CounterService's start, so the null below shows that the cancelled result started
        // no service at all.
        shadowOf(app).clearStartedServices();
        // A cancelled consent comes back with null data.
        activity.onActivityResult(123, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(app.getString(R.string.media_projection_cancel), toast());
        // The record button still shows and the counter stays hidden, so the screen never left its
        // idle state.
        assertEquals(View.VISIBLE, activity.handFreeRecordButton.getVisibility());
        assertEquals(View.GONE, activity.miniCounterLayout.getVisibility());
    }

    @Test
    public void serviceThatCannotCaptureReportsToTheScreen() throws Exception {
        BackgroundChangerActivity activity = start();
        activity.onActivityResult(123, Activity.RESULT_OK, consent());
        Intent started = shadowOf(app).getNextStartedService();
        // The queue may still hold CounterService's start from the screen's creation, so entries
        // are popped until the recording service's own.
        while (!ScreenRecordService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        // The host has no screen capture: the service reports the failure through
        // RecordingResultReceiver.
        ShadowToast.reset();
        // Builds the service from the screen's Intent, then calls onStartCommand with flags 0 and
        // start id 1.
        Robolectric.buildService(ScreenRecordService.class, started).create().startCommand(0, 1);
        // The failure reaches the screen through posted work, which idle runs before the checks.
        idle();
        assertFalse(ScreenRecordService.isRecording());
        assertEquals(app.getString(R.string.something_went_wrong), toast());
        assertEquals(ScreenRecordService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void countdownEndsTheRecordingAndPausesWithTheScreen() throws Exception {
        // Built by hand rather than through start() because the test needs the controller to pause
        // and resume the screen.
        ActivityController<BackgroundChangerActivity> controller = Robolectric.buildActivity(
                BackgroundChangerActivity.class, new Intent(app, BackgroundChangerActivity.class)).setup();
        BackgroundChangerActivity activity = controller.get();
        waitFor(() -> activity.backgroundImage.getDrawable() instanceof BitmapDrawable);
        // Ten seconds on the slider.
        activity.timeSlider.setProgress(10000);
        // The slider's value is in milliseconds, so 10000 gives a ten-second recording, started
        // here with no countdown.
        activity.onActivityResult(123, Activity.RESULT_OK, consent());
        // Four seconds leave six on the counter.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        controller.pause();
        // Thirty seconds would end a ten-second countdown three times over; the counter holding at
        // 00:06 shows it stops while the screen is paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("00:06", activity.miniCounterText.getText().toString());
        controller.resume();
        // Seven seconds after resuming outrun the six left, so the countdown ends the recording
        // and saves it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        idle();
        assertEquals(app.getString(R.string.video_saved), toast());
        assertEquals(ShareActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sliderLabelIsTheLengthInAnyTimeZone() throws Exception {
        // Kolkata is UTC+5:30. Formatting 90000 ms as a clock time there gives 05:31:30, whose
        // minutes and seconds read 31:30, so the label must not depend on the default zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        BackgroundChangerActivity activity = start();
        activity.timeSlider.setProgress(90000);
        assertEquals("01:30", activity.timeViewer.getText().toString());
        // counterMillis keeps the raw slider value, 90000 for one and a half minutes.
        assertEquals(90000L, activity.counterMillis);
    }

    /** A green backdrop with a red figure in the left half. */
    private static Bitmap frameWithFigureOnTheLeft() {
        // The frame is 40 by 30 and green. The red block covers columns 4 to 15 and rows 8 to 21,
        // all in the left half.
        Bitmap frame = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.GREEN);
        for (int y = 8; y < 22; y++) {
            for (int x = 4; x < 16; x++) {
                frame.setPixel(x, y, Color.RED);
            }
        }
        return frame;
    }

    @Test
    public void transactorDrawsTheCutOutFigureMirroredForTheFrontCamera() throws Exception {
        BackgroundChangerActivity activity = start();
        MLImageSegmentationAnalyzer analyzer = MLAnalyzerFactory.getInstance().getImageSegmentationAnalyzer(
                new MLImageSegmentationSetting.Factory().setExact(false).setAnalyzerType(0).setScene(2).create());
        MLFrame frame = new MLFrame.Creator().setBitmap(frameWithFigureOnTheLeft()).create();
        // analyseFrame returns the masks directly, so the test can hand a known result to the
        // transactor.
        SparseArray<MLImageSegmentation> results = analyzer.analyseFrame(frame);

        // The front camera (lens 1) is mirrored: the figure is drawn on the right.
        activity.analyzerTransactor.transactResult(new MLAnalyzer.Result<>(results));
        // Exactly one graphic means each result replaces the overlay's content rather than adding
        // to it.
        assertEquals(1, activity.graphicOverlay.graphics.size());
        Bitmap drawn = activity.graphicOverlay.graphics.get(0).getBitmap();
        // Mirroring maps column x to 39 - x, so the block's column 10 lands at column 29, which
        // must be red.
        assertEquals(Color.RED, drawn.getPixel(40 - 1 - 10, 15));
        // Column 10 of the drawn image comes from source column 29, which is green backdrop, so it
        // is cut away to full transparency.
        assertEquals(0, Color.alpha(drawn.getPixel(10, 15)));
        // Corner (1, 1) is backdrop in either orientation.
        assertEquals(0, Color.alpha(drawn.getPixel(1, 1)));

        // The switch button moves to the rear camera with a new engine in the preview; its frame
        // is drawn as it is, in place of the last one.
        LensEngine front = activity.lensEngine;
        // The engine was captured just above so the identity check can tell a new engine from the
        // old one.
        activity.switchCameraButton.performClick();
        assertEquals(0, activity.lensType);
        assertTrue(front != activity.lensEngine);
        // The preview must hold the same engine as the screen.
        assertSame(activity.lensEngine, activity.lensPreview.lensEngine);
        activity.analyzerTransactor.transactResult(new MLAnalyzer.Result<>(analyzer.analyseFrame(frame)));
        assertEquals(1, activity.graphicOverlay.graphics.size());
        // The previous frame's bitmap is recycled when the rear frame replaces it, so nothing may
        // draw the old graphic again.
        assertTrue(drawn.isRecycled());
        // Without mirroring, the block stays at column 10.
        assertEquals(Color.RED, activity.graphicOverlay.graphics.get(0).getBitmap().getPixel(10, 15));
    }
}
