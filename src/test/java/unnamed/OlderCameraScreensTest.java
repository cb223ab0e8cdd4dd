/*
 * Robolectric tests that drive the older camera screens through their real click handlers and then
 * read their package-visible fields. Camera1 cameras are registered with ShadowCamera, and camera2
 * cameras with the shadow CameraManager, before each activity is built, because the screens open a
 * camera during setup. Asynchronous work such as decoding backgrounds, saving and recording is
 * awaited with MainLooper.waitFor. Timed countdowns are stepped by moving the main looper clock
 * with idleFor. Each save ends by starting the share screen, and sharedPath consumes that intent,
 * so a test expecting two shares must call it once per save.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.MainLooper.idle;
import static unnamed.MainLooper.waitFor;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.util.Size;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.activities.BackgroundChangerActivity;
import maa.greenscreen_effect.background_changer.ui.activities.VideoCamera;
import maa.greenscreen_effect.background_changer.ui.activities.greenscreen.GreenScreenCameraActivity;
import maa.greenscreen_effect.background_changer.ui.activities.main.ShareActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import b8.BackgroundFilter;
import w1.VideoRecorder;

/** The older camera screens (green-screen camera on Camera1, VideoCamera on camera2). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OlderCameraScreensTest {
    /**
     * The application for the current test, used to build intents, read strings and reach the
     * cache directory and the camera service.
     */
    private Application app;

    @Before
    public void setUp() {
        // utilcode needs the application before any screen shows its toasts. The camera permission
        // is granted before any activity is built, since each screen opens a camera during setup.
        app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    /** The text of the last toast; utilcode's toasts carry it in their own view. */
    private static String latestToast() {
        // Every missing step falls through to ShadowToast's recorded text: no toast, no view, or
        // no android.R.id.message child in that view.
        View view = ShadowToast.getLatestToast() == null ? null : ShadowToast.getLatestToast().getView();
        TextView text = view == null ? null : view.findViewById(android.R.id.message);
        return text == null ? ShadowToast.getTextOfLatestToast() : text.getText().toString();
    }

    /** Camera1's cameras: 0 at the back, 1 in front. */
    private static void addCameras() {
        // Ids 0 and 1 are the values the tests later compare currentCameraId against, so switching
        // has a second camera to open.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(1, front);
    }

    /** The file handed to the share screen, which must be the screen started next. */
    private static String sharedPath(Activity activity) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call consumes
        // one started screen. If nothing was started, the call to getComponent fails the test with
        // a NullPointerException.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("savedFilePath");
    }

    /** Taps the sheet's n-th built-in background of the given kind. */
    private static void chooseBackground(GreenScreenCameraActivity activity, Class<?> kind, boolean colour) {
        // The sheet is opened through the add-media button and the looper is idled so the dialog
        // is showing before its list is read.
        activity.addMediaButton.performClick();
        idle();
        assertTrue(activity.backgroundSheet.isShowing());
        LinearLayout list = activity.backgroundSheet.dialog.findViewById(R.id.sheetBackgrounds);
        // Finds the first entry of the wanted class. For String entries it also requires that
        // starting with # match colour, so true picks the first hex colour and false the first
        // non-colour string. The index is reused as the child position in the sheet's
        // LinearLayout, which relies on the views being in list order. If nothing matches, get
        // throws and the test fails.
        int i = 0;
        while (!(kind.isInstance(activity.backgroundSheet.backgrounds.get(i))
                && (kind != String.class || ((String) activity.backgroundSheet.backgrounds.get(i)).startsWith("#") == colour))) {
            i++;
        }
        list.getChildAt(i).performClick();
        idle();
    }

    @Test
    public void greenScreenCameraSetsBackgroundsSwitchesModesRecordsAndShares() throws Exception {
        addCameras();
        // The currentCameraId extra of 1 starts the screen on the front camera registered by
        // addCameras.
        GreenScreenCameraActivity activity = Robolectric.buildActivity(GreenScreenCameraActivity.class,
                new Intent(app, GreenScreenCameraActivity.class).putExtra("currentCameraId", 1)).setup().get();
        // The front camera feeds the key filter with the default background, into a recorder.
        assertEquals(1, activity.currentCameraId);
        assertNotNull(activity.camera);
        assertTrue(activity.filterPipeline.filters.contains(activity.backgroundRenderer));
        assertEquals(activity.videoPath, activity.recordingOutput.outputPath);
        // The sheet's background list fills asynchronously, and chooseBackground indexes into it,
        // so it must be non-empty first.
        waitFor(() -> !activity.backgroundSheet.backgrounds.isEmpty());

        // A colour from the sheet becomes the filter's background.
        chooseBackground(activity, String.class, true);
        assertFalse(activity.backgroundSheet.isShowing());
        // A flat colour fills every pixel, so reading (0,0) is enough to compare it.
        int colour = activity.backgroundBitmap.getPixel(0, 0);
        assertSame(activity.backgroundBitmap, activity.backgroundRenderer.bitmaps[0]);
        assertTrue(activity.filterPipeline.filters.contains(activity.backgroundRenderer));
        // An opaque colour is kept as RGB 565, so its channels may round.
        int chosen = Color.parseColor((String) activity.backgroundSheet.backgrounds.stream()
                .filter(b -> b instanceof String && ((String) b).startsWith("#")).findFirst().get());
        // RGB 565 keeps 5 bits of red and blue and 6 of green, so a channel can drift by at most 7
        // in its low bits. A difference of 7 passes; one of 8 would fail.
        assertTrue(Math.abs(Color.red(chosen) - Color.red(colour)) < 8
                && Math.abs(Color.green(chosen) - Color.green(colour)) < 8
                && Math.abs(Color.blue(chosen) - Color.blue(colour)) < 8);

        // A built-in image becomes the background.
        Bitmap before = activity.backgroundBitmap;
        chooseBackground(activity, String.class, false);
        // The built-in image arrives asynchronously, so the test waits for the field to point at a
        // different bitmap instead of checking at once.
        waitFor(() -> activity.backgroundBitmap != before);
        assertSame(activity.backgroundBitmap, activity.backgroundRenderer.bitmaps[0]);

        // A gradient fills a portrait bitmap; rotating turns it.
        chooseBackground(activity, GradientColors.class, false);
        // The gradient is 720x1280, portrait. Differing opposite corners, (0,0) and (719,1279),
        // show a gradient rather than a flat fill.
        assertEquals(720, activity.backgroundBitmap.getWidth());
        assertEquals(1280, activity.backgroundBitmap.getHeight());
        assertTrue(activity.backgroundBitmap.getPixel(0, 0) != activity.backgroundBitmap.getPixel(719, 1279));
        activity.addMediaButton.performClick();
        idle();
        // No idle follows the rotate tap, so the swap to a 1280-wide bitmap happens within the
        // click itself. The renderer must be handed the new bitmap as well.
        activity.backgroundSheet.dialog.findViewById(R.id.sheetRotate).performClick();
        assertEquals(1280, activity.backgroundBitmap.getWidth());
        assertSame(activity.backgroundBitmap, activity.backgroundRenderer.bitmaps[0]);

        // A gallery pick becomes the background.
        File picked = new File(app.getCacheDir(), "picked.png");
        Bitmap image = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.MAGENTA);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.addMediaButton.performClick();
        idle();
        activity.backgroundSheet.dialog.findViewById(R.id.sheetGallery).performClick();
        // The gallery button starts a pick for a result. receiveResult answers that same intent
        // with a file Uri, as a gallery app would.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Decoding the picked file is asynchronous; a magenta (0,0) marks that it has replaced the
        // background.
        waitFor(() -> activity.backgroundBitmap.getPixel(0, 0) == Color.MAGENTA);
        assertSame(activity.backgroundBitmap, activity.backgroundRenderer.bitmaps[0]);

        // The switch opens the back camera.
        activity.switchCameraButton.performClick();
        // From the front camera (1) the switch goes to the back camera (0) and opens it anew.
        assertEquals(0, activity.currentCameraId);
        assertNotNull(activity.camera);

        // Photo mode hides the timer; video mode shows it again.
        activity.modeSwitcher.performClick();
        // Mode 1 is photo and mode 2 is video, so two clicks return to the mode the screen started
        // in.
        assertEquals(1, activity.recordingMode);
        assertEquals(View.INVISIBLE, activity.timerLayout.getVisibility());
        activity.modeSwitcher.performClick();
        assertEquals(2, activity.recordingMode);
        assertEquals(View.VISIBLE, activity.timerLayout.getVisibility());

        // Record, then stop: the controls come back and the video is shared.
        activity.recordHandsFreeButton.performClick();
        // One button both starts and stops. While recording, the flag, the output, the timer and
        // the hidden add-media button must all agree.
        assertTrue(activity.isRecording);
        assertTrue(activity.recordingOutput.recording);
        assertTrue(activity.timerController.running);
        assertEquals(View.INVISIBLE, activity.addMediaButton.getVisibility());
        activity.recordHandsFreeButton.performClick();
        // idle lets the stop complete and the share screen start before sharedPath reads it.
        idle();
        assertFalse(activity.isRecording);
        assertFalse(activity.timerController.running);
        assertEquals(View.VISIBLE, activity.addMediaButton.getVisibility());
        assertEquals(activity.videoPath, sharedPath(activity));
    }

    /** A camera2 camera facing the given way that offers the given sizes for preview and JPEG. */
    private void addCamera2(String id, int facing, Size... sizes) {
        // Each size is registered twice, once through the format-less overload and once for JPEG,
        // so both lists hold the same sizes. The sensor orientation is 90 for every camera added
        // here.
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        StreamConfigurationMapBuilder map = StreamConfigurationMapBuilder.newBuilder();
        for (Size size : sizes) {
            map.addOutputSize(size);
            map.addOutputSize(0x21 /* HAL_PIXEL_FORMAT_BLOB, which JPEG is stored as */, size);
        }
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, facing);
        shadowOf(characteristics).set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        shadowOf(characteristics).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, map.build());
        // The camera is registered under its string id on the shadow CameraManager; that id is
        // what cameraDevice.getId() later reports.
        shadowOf((CameraManager) app.getSystemService(android.content.Context.CAMERA_SERVICE)).addCamera(id, characteristics);
    }

    /**
     * Always writes the same cache file, picked.png, so a second call overwrites the first. PNG
     * keeps the colour exact for pixel checks.
     */
    private static File picture(Application app, int colour) throws Exception {
        File picked = new File(app.getCacheDir(), "picked.png");
        Bitmap image = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        image.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return picked;
    }

    @Test
    public void videoCameraPicksBackgroundRecordsForTheChosenTimeSavesAndShares() throws Exception {
        // The back camera 0 offers a 4:3 pair, and the front camera 1 offers only 640x480. The
        // screen is expected to open camera 0 first.
        addCamera2("0", CameraCharacteristics.LENS_FACING_BACK, new Size(1280, 960), new Size(640, 480));
        addCamera2("1", CameraCharacteristics.LENS_FACING_FRONT, new Size(640, 480));
        VideoCamera activity = Robolectric.buildActivity(VideoCamera.class,
                new Intent(app, VideoCamera.class)).setup().get();
        // idle runs what the camera opening posted to the main looper before the device and
        // pipeline are checked.
        idle();
        // Camera 0 feeds the background filter (the default background) and a recorder.
        assertEquals("0", activity.cameraDevice.getId());
        assertTrue(activity.filterPipeline.filters.contains(activity.extraFilter));
        assertEquals(activity.videoPath, activity.videoRecorder.outputPath);
        // The default background loads asynchronously, so the test waits for it before picking
        // another.
        waitFor(() -> activity.backgroundImage != null);

        // The menu sets the length: 5 s.
        activity.menuButton.performClick();
        assertEquals(View.VISIBLE, activity.cameraMenu.getVisibility());
        // The slider counts milliseconds: 5000 reads as 00:05.
        activity.timeSlider.setProgress(5000);
        assertEquals("00:05", activity.timeViewer.getText().toString());
        // Tapping the preview area closes the menu and brings the menu button back.
        activity.findViewById(R.id.gl_layout).performClick();
        assertEquals(View.GONE, activity.cameraMenu.getVisibility());
        assertEquals(View.VISIBLE, activity.menuButton.getVisibility());

        // A picked image becomes the background of a new pipeline, which records from then on.
        VideoRecorder first = activity.videoRecorder;
        activity.addMediaButton.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture(app, Color.MAGENTA))));
        // extraFilter is rebuilt as a BackgroundFilter. Its background's (0,0) turning magenta
        // marks the new pipeline as ready.
        waitFor(() -> activity.extraFilter != null
                && ((BackgroundFilter) activity.extraFilter).background.getPixel(0, 0) == Color.MAGENTA);
        assertTrue(first.released);
        assertTrue(activity.filterPipeline.filters.contains(activity.extraFilter));
        // The new recorder must be a node of the new pipeline, so frames reach it.
        assertTrue(activity.filterPipeline.nodes.contains(activity.videoRecorder));

        // The other camera opens with the picked background.
        activity.switchCameraButton.performClick();
        idle();
        assertEquals("1", activity.cameraDevice.getId());
        // On camera 1 the first filter of the rebuilt pipeline is the BackgroundFilter, still
        // carrying the magenta picked on camera 0.
        assertEquals(Color.MAGENTA, ((BackgroundFilter) activity.filterPipeline.filters.get(0)).background.getPixel(0, 0));

        // Hands free: the controls go, 3-2-1, then 5 s of recording, then the save and the share.
        activity.handFreeButton.performClick();
        assertEquals(View.GONE, activity.addMediaButton.getVisibility());
        assertEquals("3", activity.startCounterText.getText().toString());
        // Each step moves 100 ms past its boundary. 3100 ms covers the 3-2-1 countdown, the first
        // 5100 ms covers the 5 s chosen earlier, and the second 5100 ms covers the save behind the
        // progress dialog. The final idle runs whatever is then due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertTrue(activity.videoRecorder.recording);
        assertEquals(View.VISIBLE, activity.miniCounterLayout.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
        assertFalse(activity.videoRecorder.recording);
        assertTrue(activity.progressDialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
        idle();
        assertFalse(activity.progressDialog.isShowing());
        // Reached through latestToast, because the saved message is shown in utilcode's own toast
        // view.
        assertEquals(app.getString(R.string.video_saved), latestToast());
        assertEquals(View.VISIBLE, activity.addMediaButton.getVisibility());
        assertEquals(View.GONE, activity.miniCounterLayout.getVisibility());
        assertEquals(activity.videoPath, sharedPath(activity));
    }

    private GreenScreenCameraActivity startGreenScreenCamera() {
        // No currentCameraId extra is given, so the screen starts on its default camera.
        addCameras();
        return Robolectric.buildActivity(GreenScreenCameraActivity.class,
                new Intent(app, GreenScreenCameraActivity.class)).setup().get();
    }

    /** On a 600x800 display the nearest picture size, 800x600, is no preview size: the preview takes one it offers. */
    @Test
    @Config(qualifiers = "w600dp-h800dp-mdpi")
    public void greenScreenCameraPreviewSizeIsOneTheCameraOffers() {
        GreenScreenCameraActivity activity = startGreenScreenCamera();
        Camera.Parameters parameters = activity.camera.getParameters();
        // The size must be in the supported preview list. 640 is the width expected once the
        // 800x600 picture size is ruled out.
        assertTrue(parameters.getSupportedPreviewSizes().contains(parameters.getPreviewSize()));
        assertEquals(640, parameters.getPreviewSize().width);
    }

    @Test
    public void greenScreenCameraInPhotoModeSavesThePictureAndSharesIt() throws Exception {
        // External storage is reported as mounted before the screen saves the photo.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        GreenScreenCameraActivity activity = startGreenScreenCamera();
        // One click of the mode switcher selects photo mode (1), so the record button takes a
        // picture rather than recording.
        activity.modeSwitcher.performClick();
        activity.recordHandsFreeButton.performClick();
        // The capture and save are asynchronous; photoPath is set only once the file exists.
        waitFor(() -> activity.photoPath != null);
        assertFalse(activity.isRecording);
        assertEquals(activity.photoPath, sharedPath(activity));
        Bitmap photo = BitmapFactory.decodeFile(activity.photoPath);
        // The saved photo has the render view's width and height.
        assertEquals(activity.renderView.getWidth(), photo.getWidth());
        assertEquals(activity.renderView.getHeight(), photo.getHeight());
    }

    @Test
    public void greenScreenCameraBackWhileRecordingStopsSharesAndCloses() {
        GreenScreenCameraActivity activity = startGreenScreenCamera();
        activity.recordHandsFreeButton.performClick();
        assertTrue(activity.recordingOutput.recording);
        // Back pressed while recording must stop the output, still hand the video to the share
        // screen, and finish the activity.
        activity.onBackPressed();
        idle();
        assertFalse(activity.recordingOutput.recording);
        assertEquals(activity.videoPath, sharedPath(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void greenScreenCameraPausedWhileRecordingEndsTheRecording() {
        GreenScreenCameraActivity activity = startGreenScreenCamera();
        activity.recordHandsFreeButton.performClick();
        // onPause is called directly on the live activity. It must end the recording, stop the
        // timer and release the camera, and the recording is still shared.
        activity.onPause();
        idle();
        assertFalse(activity.isRecording);
        assertFalse(activity.timerController.running);
        assertTrue(activity.camera == null);
        assertEquals(activity.videoPath, sharedPath(activity));
    }

    @Test
    public void greenScreenCameraGivesEachRecordingItsOwnFile() {
        GreenScreenCameraActivity activity = startGreenScreenCamera();
        // Two clicks are one start and one stop; idle lets the share start.
        activity.recordHandsFreeButton.performClick();
        activity.recordHandsFreeButton.performClick();
        idle();
        String first = sharedPath(activity);
        activity.recordHandsFreeButton.performClick();
        // The second recording is already writing to the new videoPath before it ends.
        assertEquals(activity.videoPath, activity.recordingOutput.outputPath);
        activity.recordHandsFreeButton.performClick();
        idle();
        String second = sharedPath(activity);
        assertFalse(first.equals(second));
        // The file names differ, but both files sit in the same folder.
        assertEquals(new File(first).getParent(), new File(second).getParent());
    }

    @Test
    public void greenScreenCameraPickerCancelOrEmptyAnswerKeepsTheBackground() {
        GreenScreenCameraActivity activity = startGreenScreenCamera();
        Bitmap background = activity.backgroundBitmap;
        // openGallery is called directly, so the sheet is not involved.
        activity.mediaPicker.openGallery(activity);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A cancelled pick with no data shows no_media_selected.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals(app.getString(R.string.no_media_selected), latestToast());
        activity.mediaPicker.openGallery(activity);
        pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // An OK result whose intent carries no Uri shows something_went_wrong instead.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent());
        assertEquals(app.getString(R.string.something_went_wrong), latestToast());
        // Neither answer may replace the background, so the same bitmap reference remains.
        assertSame(background, activity.backgroundBitmap);
    }

    private VideoCamera startVideoCamera() {
        // Only the back camera is registered, which is enough for the tests that use this helper.
        addCamera2("0", CameraCharacteristics.LENS_FACING_BACK, new Size(1280, 960), new Size(640, 480));
        VideoCamera activity = Robolectric.buildActivity(VideoCamera.class, new Intent(app, VideoCamera.class)).setup().get();
        idle();
        return activity;
    }

    @Test
    public void videoCameraRedMarkStopsEarlyAndTheTimeRunningOutLaterDoesNothing() {
        VideoCamera activity = startVideoCamera();
        // 20000 ms sets a 20 s length.
        activity.timeSlider.setProgress(20000);
        activity.handFreeButton.performClick();
        // 4100 ms is the 3 s countdown plus about 1 s of recording. The counter counts down, so it
        // shows 00:19.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
        assertTrue(activity.videoRecorder.recording);
        assertEquals("00:19", activity.miniCounterText.getText().toString());
        // The red mark stops the recording at once, without waiting for the clock.
        activity.redIndicator.performClick();
        assertFalse(activity.videoRecorder.recording);
        // 5100 ms lets the save run through before the share intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
        idle();
        String first = sharedPath(activity);
        assertEquals(activity.videoPath, first);
        // The 20 s run out: no second save, no second share.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        idle();
        assertFalse(activity.progressDialog.isShowing());
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);
        // The next recording goes to a file of its own.
        activity.handFreeButton.performClick();
        // After the next countdown the recorder writes to a fresh videoPath, different from the
        // first file.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(activity.videoPath, activity.videoRecorder.outputPath);
        assertFalse(first.equals(activity.videoPath));
    }

    @Test
    public void videoCameraBackClosesTheMenuFirstThenTheScreen() {
        VideoCamera activity = startVideoCamera();
        activity.menuButton.performClick();
        // The first back press only closes the open menu; the second one finishes the screen.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.cameraMenu.getVisibility());
        assertEquals(View.VISIBLE, activity.menuButton.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void videoCameraPreviewSizeIsTheSmallestBigEnoughOfTheJpegShape() {
        VideoCamera activity = startVideoCamera();
        Size[] choices = {new Size(1920, 1440), new Size(1280, 960), new Size(1280, 720), new Size(640, 480)};
        // 4:3 like the 4000x3000 JPEG; 1280x720 is the wrong shape.
        assertEquals(new Size(1280, 960), activity.chooseOptimalSize(choices, 1280, 720, 1920, 1080, new Size(4000, 3000)));
        // None big enough within the bounds: the largest of the rest.
        assertEquals(new Size(640, 480), activity.chooseOptimalSize(choices, 1280, 720, 1000, 1000, new Size(4000, 3000)));
        // None of the shape: the first choice.
        assertEquals(new Size(1920, 1440), activity.chooseOptimalSize(choices, 1280, 720, 1920, 1080, new Size(1000, 1000)));
    }

    @Test
    public void backgroundChangerSwitchTurnsTheLensWithANewEngine() {
        // lensType starts at 1, and each switch flips it between 1 and 0.
        BackgroundChangerActivity activity = Robolectric.buildActivity(BackgroundChangerActivity.class,
                new Intent(app, BackgroundChangerActivity.class)).setup().get();
        idle();
        Object engine = activity.lensEngine;
        assertEquals(1, activity.lensType);
        activity.switchCameraButton.performClick();
        assertEquals(0, activity.lensType);
        // An identity comparison: each switch must build a new engine and hand that same engine to
        // the preview.
        assertTrue(activity.lensEngine != engine);
        assertSame(activity.lensEngine, activity.lensPreview.lensEngine);
        activity.switchCameraButton.performClick();
        assertEquals(1, activity.lensType);
    }
}
