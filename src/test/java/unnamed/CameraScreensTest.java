/*
 * Exercises the chroma-key camera and the cut-out camera against cameras that addCamera registers
 * with Robolectric's CameraManager shadow. setUp grants CAMERA first because both screens open a
 * device during setup. Tests choose backgrounds through each screen's BackgroundChooserDialog,
 * record and stop with the hands-free button, and follow the saved file to ShareActivity through
 * sharedPath. The cut-out tests also feed synthetic NV21 frames from frame() into the screen's
 * SegmenterProcessor and check the cut-out and the overlay behind it. Lifecycle tests check that a
 * screen left mid-recording closes its camera and that a resumed screen replaces its segmenter.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.MainLooper.idle;
import static unnamed.MainLooper.waitFor;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Paint;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Size;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.segmentation.SegmentationMask;
import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.activities.camera.ChromaKeyCameraActivity;
import maa.greenscreen_effect.background_changer.ui.activities.camera.RemovalBackgroundCameraActivity;
import maa.greenscreen_effect.background_changer.ui.activities.main.ShareActivity;
import maa.greenscreen_effect.background_changer.utils.camerasegmentationutils.CameraSource;
import maa.greenscreen_effect.background_changer.utils.camerasegmentationutils.FrameMetadata;
import maa.greenscreen_effect.background_changer.utils.camerasegmentationutils.GraphicOverlay;
import maa.greenscreen_effect.background_changer.utils.camerasegmentationutils.segmenter.SegmenterProcessor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StreamConfigurationMapBuilder;
import org.robolectric.util.ReflectionHelpers;

/** The chroma-key camera and the cut-out camera, with cameras declared to Robolectric. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraScreensTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Gives utilcode the application context that SPUtils and its other helpers use.
        Utils.init(app);
        // Granted before any screen is built, since the camera is opened during setup.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    /** A camera facing the given way (Camera2's LENS_FACING) that offers the given sizes. */
    private void addCamera(String id, int facing, Size... sizes) {
        // A blank characteristics object; only the two keys set below are filled in.
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        StreamConfigurationMapBuilder map = StreamConfigurationMapBuilder.newBuilder();
        for (Size size : sizes) {
            // Each size is offered both without a format and for YUV_420_888, so a lookup either
            // way finds it.
            map.addOutputSize(size);
            map.addOutputSize(ImageFormat.YUV_420_888, size);
        }
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, facing);
        shadowOf(characteristics).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, map.build());
        // The id given here is what the screens report back through CameraDevice.getId().
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera(id, characteristics);
    }

    /** The file handed to the share screen, which must be the screen started next. */
    private static String sharedPath(Activity activity) {
        // Pops the next started activity, so each call consumes one launch and fails if that
        // launch is not the share screen.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("savedFilePath");
    }

    @Test
    public void chromaKeyCameraKeysOverBackgroundsRecordsAndShares() throws Exception {
        addCamera("0", CameraCharacteristics.LENS_FACING_BACK, new Size(1280, 720), new Size(640, 480));
        addCamera("1", CameraCharacteristics.LENS_FACING_FRONT, new Size(640, 480));
        ChromaKeyCameraActivity activity = Robolectric.buildActivity(ChromaKeyCameraActivity.class,
                new Intent(app, ChromaKeyCameraActivity.class)).setup().get();
        // Runs the work the camera open posted, so cameraDevice and previewSize are set before the
        // checks.
        idle();
        // The rear camera, at the first listed tier it offers; the default background keys in.
        assertEquals("0", activity.cameraDevice.getId());
        // Of the rear camera's two sizes, 1280x720 is chosen over 640x480.
        assertEquals(new Size(1280, 720), activity.previewSize);
        // The filter is set some time after setup, so the test polls for it.
        waitFor(() -> activity.chromaKeyFilter != null);
        assertTrue(activity.videoRenderer.filters.contains(activity.chromaKeyFilter));
        // The mode control shows video, the mode the screen starts in.
        assertEquals(2, activity.captureMode);
        assertEquals(app.getString(R.string.video), ((TextView) activity.binding.modeSwitcherName).getText().toString());

        // A colour from the chooser becomes the background.
        activity.binding.addMedia.performClick();
        idle();
        BackgroundChooserDialog chooser = activity.dialogManager;
        assertTrue(chooser.isDialogShowing());
        // Walks the catalogue to the first item whose kind is 2, the kind this test treats as a
        // colour; the loop relies on the catalogue holding one.
        int colour = 0;
        while (chooser.items.get(colour).kind != 2) {
            colour++;
        }
        // Calls the adapter's click listener directly with the item's position, as a tap on that
        // row would.
        chooser.adapter.listener.onItemClick(colour);
        // The colour item's value is a colour string; parseColor turns it into the ARGB value the
        // background's first pixel must hold.
        assertEquals(Color.parseColor(chooser.items.get(colour).value), activity.backgroundBitmap.getPixel(0, 0));
        // frameCount ends up equal to the chosen position.
        assertEquals(colour, activity.frameCount);
        // A row that showed that colour, rebound to an image (the first item), drops the colour.
        ThumbnailViewHolder row = (ThumbnailViewHolder) chooser.adapter.createViewHolder(chooser.views.backgroundList, 0);
        // Binding the colour item leaves a background on the row's image view. Rebinding item 0
        // into the same holder, as recycling does, must clear it.
        chooser.adapter.bindViewHolder(row, colour);
        chooser.adapter.bindViewHolder(row, 0);
        assertNull(row.binding.imageView.getBackground());

        // A gallery pick (code 1995) becomes the background.
        File picked = new File(app.getCacheDir(), "picked.png");
        // A 40 by 40 magenta image, stored as lossless PNG so the pixel check is exact.
        Bitmap image = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.MAGENTA);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        chooser.views.galleryButton.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The picked file is decoded after the result returns, so the test polls until the first
        // pixel is magenta.
        waitFor(() -> activity.backgroundBitmap.getPixel(0, 0) == Color.MAGENTA);

        // Opened again, the chooser holds the catalogue once.
        int catalogue = chooser.items.size();
        activity.binding.addMedia.performClick();
        idle();
        // Reopening must not append the catalogue a second time, so the item count is unchanged.
        assertEquals(catalogue, chooser.items.size());

        // Switching reopens the other camera.
        activity.binding.switchCamera.performClick();
        // The camera reopens through posted work, which idle runs.
        idle();
        assertEquals("1", activity.cameraDevice.getId());

        // Record, then stop: the recording is saved and shared once no interstitial fills.
        activity.binding.recordHandFree.performClick();
        assertTrue(activity.recording);
        assertTrue(activity.recordTimer.running);
        // Kept so the same muxer and stage can be checked after the stop.
        RecordingMuxer recording = activity.recordingOutput.muxer;
        RecordingStage video = recording.videoStage;
        assertTrue(video.started);
        activity.binding.recordHandFree.performClick();
        // Runs the posted work of the stop, which finishes the file and starts the share screen.
        idle();
        assertFalse(activity.recording);
        assertFalse(video.started);
        // The muxer wrote to the screen's outputPath, and the share screen receives that same
        // path.
        assertEquals(activity.outputPath, recording.outputPath);
        assertEquals(activity.outputPath, sharedPath(activity));
    }

    @Test
    public void chromaKeyCameraLeftWhileRecordingClosesTheCamera() throws Exception {
        addCamera("0", CameraCharacteristics.LENS_FACING_BACK, new Size(640, 480));
        ActivityController<ChromaKeyCameraActivity> controller = Robolectric.buildActivity(
                ChromaKeyCameraActivity.class, new Intent(app, ChromaKeyCameraActivity.class)).setup();
        ChromaKeyCameraActivity activity = controller.get();
        idle();
        // Kept so the device's shadow can be inspected after the screen is gone.
        CameraDevice camera = activity.cameraDevice;
        activity.binding.recordHandFree.performClick();
        assertTrue(activity.recording);
        // Paused while recording, the camera stays open; once the screen is gone, it is closed.
        controller.pause();
        // CameraDevice has no public closed flag, so the shadow's private field named closed is
        // read by reflection.
        assertFalse((Boolean) ReflectionHelpers.getField(Shadow.extract(camera), "closed"));
        // Stop, then destroy, the order in which the system ends a screen.
        controller.stop().destroy();
        assertTrue((Boolean) ReflectionHelpers.getField(Shadow.extract(camera), "closed"));
    }

    /** An upright NV21 frame: a dark backdrop with a light block in its middle, the person. */
    private static ByteBuffer frame(int width, int height) {
        // NV21 is a full-resolution luma plane followed by interleaved VU chroma at half
        // resolution each way, so the buffer is width*height*3/2 bytes; 36x48 gives 2592.
        byte[] nv21 = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The person block covers the middle half each way; for 36x48 that is columns 9 to
                // 26 and rows 12 to 35.
                boolean person = x >= width / 4 && x < width * 3 / 4 && y >= height / 4 && y < height * 3 / 4;
                nv21[y * width + x] = (byte) (person ? 220 : 30);
            }
        }
        // 128 in every chroma byte means no colour, so each pixel decodes to grey at its luma.
        Arrays.fill(nv21, width * height, nv21.length, (byte) 128);
        return ByteBuffer.wrap(nv21);
    }

    @Test
    public void cutOutCameraSegmentsFramesOverTheBackgroundRecordsAndShares() throws Exception {
        // Stored before the screen is built so the camera source reads index 0 when it first picks
        // a size.
        SPUtils.getInstance("").put("currentResolutionIndex", 0);
        Size[] sizes = {new Size(640, 480), new Size(480, 360), new Size(320, 240)};
        addCamera("0", CameraCharacteristics.LENS_FACING_BACK, sizes);
        addCamera("1", CameraCharacteristics.LENS_FACING_FRONT, sizes);
        RemovalBackgroundCameraActivity activity = Robolectric.buildActivity(RemovalBackgroundCameraActivity.class,
                new Intent(app, RemovalBackgroundCameraActivity.class)).setup().get();
        CameraSource source = activity.cameraSource;
        // The resolution chosen in Settings (index 0: 480x360), and the default background.
        waitFor(() -> ReflectionHelpers.getField(source, "cameraDevice") != null && activity.backgroundBitmap != null);
        // Index 0 selects 480x360 here, not the largest offered size, 640x480.
        assertEquals(new Size(480, 360), source.getPreviewSize());
        // Same object: the source draws over the activity's own bitmap.
        assertSame(activity.backgroundBitmap, source.getBackgroundBitmap());

        // A colour from the chooser is the background the frames are drawn over.
        activity.binding.addMedia.performClick();
        idle();
        BackgroundChooserDialog chooser = activity.dialogManager;
        int colour = 0;
        while (chooser.items.get(colour).kind != 2) {
            colour++;
        }
        chooser.adapter.listener.onItemClick(colour);
        int backdrop = Color.parseColor(chooser.items.get(colour).value);
        // After the pick, the source still shares whatever bitmap the activity holds.
        assertSame(activity.backgroundBitmap, source.getBackgroundBitmap());

        // A frame reaching the screen's processor is cut out and drawn over that background.
        GraphicOverlay overlay = activity.binding.graphicOverlay;
        SegmenterProcessor processor = activity.segmenterProcessor;
        processor.processByteBuffer(frame(36, 48),
                new FrameMetadata.Builder().setWidth(36).setHeight(48).setRotation(0).build(), overlay);
        // Sized to the overlay, which is drawn into it on each poll.
        Bitmap shown = Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), Bitmap.Config.ARGB_8888);
        // Segmentation runs asynchronously; each poll redraws the overlay, so shown holds the
        // latest frame once one has been processed.
        waitFor(() -> {
            overlay.draw(new Canvas(shown));
            return overlay.getCurrentProcessedFrame() != null;
        });
        // (2, 2) lies outside the person block, so the composed picture shows the chosen colour
        // there.
        assertEquals(backdrop, shown.getPixel(2, 2));
        // offscreenImage is private; its bitmap is the cut-out before it is drawn over the
        // background.
        Bitmap cutOut = ((BitmapEditor) ReflectionHelpers.getField(processor, "offscreenImage")).bitmap;
        assertEquals(0, Color.alpha(cutOut.getPixel(2, 2)));
        // (18, 24) is the block's centre: opaque, and red above 180 because luma 220 with neutral
        // chroma decodes to a light grey near 220.
        assertEquals(255, Color.alpha(cutOut.getPixel(18, 24)));
        assertTrue(Color.red(cutOut.getPixel(18, 24)) > 180);

        // Switching reopens the source on the rear camera.
        activity.binding.switchCamera.performClick();
        // One switch from the starting camera leaves the source facing back.
        assertEquals(CameraSource.CAMERA_FACING_BACK, source.getCameraFacing());
        waitFor(() -> ReflectionHelpers.getField(source, "cameraDevice") != null);
        // The rear camera was registered with id "0".
        assertEquals("0", ((CameraDevice) ReflectionHelpers.getField(source, "cameraDevice")).getId());

        // Record, then stop: the recorder runs at the preview size; its file, resized, is shared.
        activity.binding.recordHandFree.performClick();
        assertTrue(activity.running.get());
        assertTrue(activity.recordTimer.running);
        MediaRecorderWrapper recorder = activity.mediaRecorder;
        String raw = activity.outputPath;
        // The path is read before the stop, because the raw file is deleted afterwards.
        assertEquals(raw, shadowOf(recorder).getOutputPath());
        // Width 360 and height 480 are the 480x360 preview turned upright.
        assertEquals(360, shadowOf(recorder).getVideoWidth());
        assertEquals(480, shadowOf(recorder).getVideoHeight());
        // The encoder would write the raw recording; ffmpeg stands in for it.
        new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "color=c=blue:s=360x480:d=1", raw)
                .start().waitFor();
        // The one-second 360x480 blue clip that ffmpeg wrote just above, which needs ffmpeg on the
        // host PATH, sits at the raw path as the encoder's output would. This stop then resizes it
        // into the shared file.
        activity.binding.recordHandFree.performClick();
        assertFalse(activity.running.get());
        // The resize finishes off the main thread, so the test polls until the share screen has
        // been started.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        assertTrue(new File(sharedPath(activity)).length() > 0);
        // The raw file is gone once the resized copy exists.
        assertFalse(new File(raw).exists());

        // A recorder that fails to prepare records nothing: the controls and timer go back, and
        // its stop, refused as a device refuses an unstarted recorder's, ends the saving dialog.
        activity.mediaRecorder = new MediaRecorderWrapper() {
            @Override
            public void prepare() throws IOException {
                throw new IOException("no encoder");
            }

            @Override
            public void stop() {
                throw new IllegalStateException("not started");
            }
        };
        // prepare fails on this click, so the screen must undo the recording state it had begun to
        // set.
        activity.binding.recordHandFree.performClick();
        assertFalse(activity.running.get());
        assertFalse(activity.recordTimer.running);
        assertEquals(View.VISIBLE, activity.binding.addMedia.getVisibility());
        assertEquals(app.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
        // The dialog closes after the refused stop, so the test polls until it is gone.
        waitFor(() -> !activity.progressDialog.isShowing());
    }

    @Test
    public void cutOutCameraResumedReplacesItsSegmenterAndClosesTheOldOne() throws Exception {
        addCamera("1", CameraCharacteristics.LENS_FACING_FRONT, new Size(320, 240));
        ActivityController<RemovalBackgroundCameraActivity> controller = Robolectric.buildActivity(
                RemovalBackgroundCameraActivity.class, new Intent(app, RemovalBackgroundCameraActivity.class)).setup();
        SegmenterProcessor first = controller.get().segmenterProcessor;
        // pause stops the first processor, and resume builds the second.
        controller.pause().resume();
        SegmenterProcessor second = controller.get().segmenterProcessor;
        // An 8 by 8 transparent bitmap is enough input; only each task's success matters, not the
        // mask.
        InputImage image = InputImage.fromBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), 0);
        // The stopped processor's segmenter is closed and refuses work; the new one segments.
        Task<SegmentationMask> closed = first.detectInImage(image);
        Task<SegmentationMask> open = second.detectInImage(image);
        // Both tasks settle asynchronously, so the test polls until both are complete.
        waitFor(() -> closed.isComplete() && open.isComplete());
        assertFalse(closed.isSuccessful());
        assertTrue(open.isSuccessful());
    }

    @Test
    public void withOneCameraSwitchingKeepsItAndSaysSo() throws Exception {
        // The only camera faces front, so a switch has nowhere to go.
        addCamera("0", CameraCharacteristics.LENS_FACING_FRONT, new Size(640, 480), new Size(320, 240));
        // A size saved for the camera wins over the resolution index.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_key_front_camera_preview_size), "640x480").commit();
        RemovalBackgroundCameraActivity removal = Robolectric.buildActivity(RemovalBackgroundCameraActivity.class,
                new Intent(app, RemovalBackgroundCameraActivity.class)).setup().get();
        // The saved 640x480 wins over whatever size the resolution index would pick.
        assertEquals(new Size(640, 480), removal.cameraSource.getPreviewSize());
        removal.binding.switchCamera.performClick();
        assertEquals(CameraSource.CAMERA_FACING_FRONT, removal.cameraSource.getCameraFacing());
        assertEquals(app.getString(R.string.no_other_camera_available), ShadowToast.getTextOfLatestToast());

        ChromaKeyCameraActivity chroma = Robolectric.buildActivity(ChromaKeyCameraActivity.class,
                new Intent(app, ChromaKeyCameraActivity.class)).setup().get();
        idle();
        CameraDevice opened = chroma.cameraDevice;
        assertEquals("0", opened.getId());
        // Cleared so the toast read below comes from the chroma screen's switch, not the cut-out
        // screen's.
        ShadowToast.reset();
        chroma.binding.switchCamera.performClick();
        idle();
        // Same device object: the camera was not reopened.
        assertSame(opened, chroma.cameraDevice);
        assertEquals(app.getString(R.string.no_other_camera_available), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cutOutFrameIsPaintedOverTheBackgroundMirroredForTheFrontCamera() {
        // Background: left half red, right half blue, twice as wide as the frame, so centre-cropped.
        Bitmap background = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        // Filled red first; a second canvas clipped to columns 10 to 19 then paints the right half
        // blue.
        new Canvas(background).drawColor(Color.RED);
        Canvas right = new Canvas(background);
        right.clipRect(10, 0, 20, 10);
        right.drawColor(Color.BLUE);
        // Cut-out frame: transparent but for the person in its two left columns.
        Bitmap frame = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        Canvas person = new Canvas(frame);
        // Clipped to columns 0 and 1, the green stands for the person, and the rest of the frame
        // stays transparent.
        person.clipRect(0, 0, 2, 10);
        person.drawColor(Color.GREEN);
        Bitmap video = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // true asks for mirroring. The 20x10 background is scaled to the 10-pixel height and
        // centre-cropped to its columns 5 to 14, so video columns 0 to 4 are red and 5 to 9 blue.
        // The mirrored person lands in columns 8 and 9 over that blue.
        MediaRecorderWrapper.drawFrame(new Canvas(video), frame, background, true, new Paint());
        assertEquals(Color.RED, video.getPixel(1, 5));
        assertEquals(Color.BLUE, video.getPixel(6, 5));
        assertEquals(Color.GREEN, video.getPixel(9, 5));
    }
}
