package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import maa.greenscreen_effect.background_changer.R;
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

/** The older camera screens (green-screen camera on Camera1, VideoCamera on camera2). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OlderCameraScreensTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for work on background threads, running the main looper. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Camera1's cameras: 0 at the back, 1 in front. */
    private static void addCameras() {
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
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("savedFilePath");
    }

    /** Taps the sheet's n-th built-in background of the given kind. */
    private static void chooseBackground(GreenScreenCameraActivity activity, Class<?> kind, boolean colour) {
        activity.addMediaButton.performClick();
        idle();
        assertTrue(activity.cameraManager.isShowing());
        LinearLayout list = activity.cameraManager.dialog.findViewById(R.id.sheetBackgrounds);
        int i = 0;
        while (!(kind.isInstance(activity.cameraManager.backgrounds.get(i))
                && (kind != String.class || ((String) activity.cameraManager.backgrounds.get(i)).startsWith("#") == colour))) {
            i++;
        }
        list.getChildAt(i).performClick();
        idle();
    }

    @Test
    public void greenScreenCameraSetsBackgroundsSwitchesModesRecordsAndShares() throws Exception {
        addCameras();
        GreenScreenCameraActivity activity = Robolectric.buildActivity(GreenScreenCameraActivity.class,
                new Intent(app, GreenScreenCameraActivity.class).putExtra("currentCameraId", 1)).setup().get();
        // The front camera feeds the key filter with the default background, into a recorder.
        assertEquals(1, activity.currentCameraId);
        assertNotNull(activity.camera);
        assertTrue(activity.filterPipeline.filters.contains(activity.backgroundRenderer));
        assertEquals(activity.videoPath, activity.greenScreenFilter.outputPath);
        waitFor(() -> !activity.cameraManager.backgrounds.isEmpty());

        // A colour from the sheet becomes the filter's background.
        chooseBackground(activity, String.class, true);
        assertFalse(activity.cameraManager.isShowing());
        int colour = activity.backgroundBitmap.getPixel(0, 0);
        assertSame(activity.backgroundBitmap, activity.backgroundRenderer.bitmaps[0]);
        assertTrue(activity.filterPipeline.filters.contains(activity.backgroundRenderer));
        // An opaque colour is kept as RGB 565, so its channels may round.
        int chosen = Color.parseColor((String) activity.cameraManager.backgrounds.stream()
                .filter(b -> b instanceof String && ((String) b).startsWith("#")).findFirst().get());
        assertTrue(Math.abs(Color.red(chosen) - Color.red(colour)) < 8
                && Math.abs(Color.green(chosen) - Color.green(colour)) < 8
                && Math.abs(Color.blue(chosen) - Color.blue(colour)) < 8);

        // A gradient fills a portrait bitmap; rotating turns it.
        chooseBackground(activity, GradientColors.class, false);
        assertEquals(720, activity.backgroundBitmap.getWidth());
        assertEquals(1280, activity.backgroundBitmap.getHeight());
        assertTrue(activity.backgroundBitmap.getPixel(0, 0) != activity.backgroundBitmap.getPixel(719, 1279));
        activity.addMediaButton.performClick();
        idle();
        activity.cameraManager.dialog.findViewById(R.id.sheetRotate).performClick();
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
        activity.cameraManager.dialog.findViewById(R.id.sheetGallery).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitFor(() -> activity.backgroundBitmap.getPixel(0, 0) == Color.MAGENTA);
        assertSame(activity.backgroundBitmap, activity.backgroundRenderer.bitmaps[0]);

        // The switch opens the back camera.
        activity.switchCameraButton.performClick();
        assertEquals(0, activity.currentCameraId);
        assertNotNull(activity.camera);

        // Photo mode hides the timer; video mode shows it again.
        activity.modeSwitcher.performClick();
        assertEquals(1, activity.recordingMode);
        assertEquals(View.INVISIBLE, activity.timerLayout.getVisibility());
        activity.modeSwitcher.performClick();
        assertEquals(2, activity.recordingMode);
        assertEquals(View.VISIBLE, activity.timerLayout.getVisibility());

        // Record, then stop: the controls come back and the video is shared.
        activity.recordHandsFreeButton.performClick();
        assertTrue(activity.isRecording);
        assertTrue(activity.greenScreenFilter.recording);
        assertTrue(activity.timerController.running);
        assertEquals(View.INVISIBLE, activity.addMediaButton.getVisibility());
        activity.recordHandsFreeButton.performClick();
        idle();
        assertFalse(activity.isRecording);
        assertFalse(activity.timerController.running);
        assertEquals(View.VISIBLE, activity.addMediaButton.getVisibility());
        assertEquals(activity.videoPath, sharedPath(activity));
    }
}
