/*
 * Runs the app's video screens (trim, cut-out, background) straight from the Intents their callers
 * send, under Robolectric with a plain Application. The clips are short H.264/AAC files made by
 * ffmpeg in a temporary folder and measured with ffprobe, so both tools must be installed.
 * Robolectric's media shadows know nothing of real files, so each test first tells them what it
 * needs (a duration, a track, player info), then builds the screen and polls with waitFor for the
 * background work it starts. One test puts together the end of the cut-out's frame loop from its
 * parts, and the last checks the video probe on its own.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.MainLooper.waitFor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.FFmpegKitConfig;
import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import maa.greenscreen_effect.background_changer.ui.activities.main.ShareActivity;
import maa.greenscreen_effect.background_changer.ui.activities.media.video.AddVideoBackgroundActivity;
import maa.greenscreen_effect.background_changer.ui.activities.media.video.RemoveVideoBackgroundActivity;
import maa.greenscreen_effect.background_changer.ui.activities.media.video.TrimVideoActivity;
import maa.greenscreen_effect.background_changer.ui.views.videotrimmer.VideoTrimmerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The video jobs (trim, cut-out, background) run from the Intents their callers send, on a short
 * video made here with ffmpeg (a box on green, with a tone), and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
// Real image decoding, so a picked video is not taken for an image.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoTest {
    /**
     * Fresh per test; the clips and ffprobe's inputs live here.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;

    @Before
    public void setUp() {
        // The plain Application set by @Config skips BaseApplication's own setup, so Utils is
        // pointed at the app here before any screen uses it.
        app = RuntimeEnvironment.getApplication();
        Utils.init(app);
    }

    /** A few seconds of a grey box on green at 15 fps with a sine tone, as H.264 and AAC. */
    private String makeVideo(String name, int seconds) throws Exception {
        return makeVideo(name, seconds, "green", "gray");
    }

    /** As above, a box of one colour on a backdrop of another. */
    private String makeVideo(String name, int seconds, String backdrop, String box) throws Exception {
        File out = new File(folder.getRoot(), name);
        // A 160x120 backdrop at 15 fps with a filled 40x70 box at (60,30), plus a 440 Hz tone;
        // -shortest stops at the shorter stream. For example, 2 s gives 30 frames, which the probe
        // test expects.
        Process p = new ProcessBuilder("ffmpeg", "-y", "-v", "error",
                "-f", "lavfi", "-i", "color=" + backdrop + ":s=160x120:r=15:d=" + seconds + ",drawbox=x=60:y=30:w=40:h=70:c=" + box + ":t=fill",
                "-f", "lavfi", "-i", "sine=f=440:d=" + seconds,
                "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest", out.getPath())
                .redirectErrorStream(true).start();
        // A non-zero exit fails the test before a broken file is used.
        assertEquals(0, p.waitFor());
        return out.getPath();
    }

    /** The length in seconds that ffprobe reads from the file's container. */
    private static double probeSeconds(String path) throws IOException {
        // csv=p=0 makes ffprobe print only the number; output that is not a number throws
        // NumberFormatException.
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "csv=p=0", path).start();
        return Double.parseDouble(new String(p.getInputStream().readAllBytes()).trim());
    }

    private static MotionEvent touch(int action, float x) {
        // A single-pointer event at x, with a fixed y of 10 and both times set to now.
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 10, 0);
    }

    @Test
    public void trimCutsTheChosenRangeAndGoesOnToTheCutOut() throws Exception {
        String in = makeVideo("in.mp4", 4);
        // Robolectric's MediaMetadataRetriever knows only what it is told: the trimmer's length.
        ShadowMediaMetadataRetriever.addMetadata(in, MediaMetadataRetriever.METADATA_KEY_DURATION,
                String.valueOf(Math.round(probeSeconds(in) * 1000)));
        Intent intent = new Intent(app, TrimVideoActivity.class).putExtra("selectedPath", in)
                .putExtra("selectedUri", Uri.fromFile(new File(in)).toString());
        ActivityController<TrimVideoActivity> controller = Robolectric.buildActivity(TrimVideoActivity.class, intent).setup();
        TrimVideoActivity activity = controller.get();
        // Polls until the screen has its video information and has closed its progress dialog.
        waitFor(() -> activity.videoInformation != null && !activity.progressDialog.isShowing());
        // The range starts out as the whole clip: end at about 4000 ms.
        assertEquals(4000, activity.endMillis, 100);
        assertEquals("00:04", ((TextView) activity.binding.durationView).getText().toString());

        // Drag the start handle a quarter of the way in: the range becomes about 1 s to 4 s.
        VideoTrimmerView trimmer = activity.binding.videoTrimmerView;
        // The handle is 12 dp wide, in pixels here; pressing at half its width grabs the start
        // handle.
        float handle = 12 * trimmer.getResources().getDisplayMetrics().density;
        trimmer.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, handle / 2));
        // The track between the handles is width minus two handles wide, so moving a quarter of it
        // from the first handle's edge sets the start to a quarter of 4 s: 1000 ms, leaving 00:03.
        trimmer.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, handle + (trimmer.getWidth() - 2 * handle) / 4));
        trimmer.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, handle));
        assertEquals(1000, activity.startMillis, 100);
        assertEquals("00:03", ((TextView) activity.binding.durationView).getText().toString());

        activity.binding.save.performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RemoveVideoBackgroundActivity.class.getName(), next.getComponent().getClassName());
        // A trimmed file has no known information yet, so the cut-out screen is told to probe it.
        assertTrue(next.getBooleanExtra("shouldGetVideoInformation", false));
        String trimmed = next.getStringExtra("selectedPath");
        assertFalse(in.equals(trimmed));
        // The new file must last as long as the chosen range: (4000 - 1000) / 1000 = 3.0 s, within
        // 0.15 s.
        assertEquals((activity.endMillis - activity.startMillis) / 1000.0, probeSeconds(trimmed), 0.15);
        controller.destroy();
    }

    @Test
    public void cutOutProbesAndStartsTheEncoderUntilTheDecoderStops() throws Exception {
        String in = makeVideo("in.mp4", 2);
        Intent intent = new Intent(app, RemoveVideoBackgroundActivity.class).putExtra("selectedPath", in)
                .putExtra("shouldGetVideoInformation", true);
        ActivityController<RemoveVideoBackgroundActivity> controller =
                Robolectric.buildActivity(RemoveVideoBackgroundActivity.class, intent).setup();
        RemoveVideoBackgroundActivity activity = controller.get();
        // Runs 500 ms of main-looper work so the screen's start-up tasks get going.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // A non-null sessionTask shows the background job has been started.
        assertNotNull(activity.sessionTask);
        // Robolectric's MediaExtractor holds no samples of the file, so the frame loop ends early.
        waitFor(activity::isFinishing);
        // The probe went through: the screen had moved on to counting the frames when it stopped.
        assertEquals(activity.getString(maa.greenscreen_effect.background_changer.R.string.removing_bg),
                ((TextView) activity.binding.title).getText().toString());
        // 0% means no frame was done before the loop stopped.
        assertEquals("0%", ((TextView) activity.binding.percentageProgress).getText().toString());
        // Ending early opens no next screen; the activity only finishes.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Gone, the screen leaves no ffmpeg waiting on its pipe.
        controller.destroy();
        // Polls the test process's children until no command ending in ffmpeg is left.
        waitFor(() -> ProcessHandle.current().descendants()
                .noneMatch(p -> p.info().command().orElse("").endsWith("ffmpeg")));
    }

    @Test
    public void cutOutThatFailsMidVideoClosesTheFfmpegPipe() throws Exception {
        String in = makeVideo("in.mp4", 2);
        // Robolectric's extractor hands the decoder one sample of the video track, but no decoded
        // frame reaches the SurfaceTexture here: the frame wait times out inside the frame loop.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(in),
                MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 160, 120), new byte[64]);
        Intent intent = new Intent(app, RemoveVideoBackgroundActivity.class).putExtra("selectedPath", in)
                .putExtra("shouldGetVideoInformation", true);
        ActivityController<RemoveVideoBackgroundActivity> controller =
                Robolectric.buildActivity(RemoveVideoBackgroundActivity.class, intent).setup();
        RemoveVideoBackgroundActivity activity = controller.get();
        waitFor(activity::isFinishing);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The failed loop still closes the pipe, so the ffmpeg reading it (its pipe lies in this
        // screen's cache) ends while the screen is not yet gone.
        String pipes = activity.getCacheDir().getPath();
        // Checked before destroy(), so the pipe must be closed by the failure path itself, not by
        // tearing the screen down.
        waitFor(() -> ProcessHandle.current().descendants()
                .noneMatch(p -> p.info().commandLine().orElse("").contains(pipes)));
        controller.destroy();
    }

    @Test
    public void cutOutFramesPipedToFfmpegBecomeTheGreenVideoOfTheNextScreen() throws Exception {
        // An empty file; it is never decoded, since this test runs the loop's end itself.
        Intent intent = new Intent(app, RemoveVideoBackgroundActivity.class).putExtra("selectedPath",
                folder.newFile("unused.mp4").getPath());
        RemoveVideoBackgroundActivity activity =
                Robolectric.buildActivity(RemoveVideoBackgroundActivity.class, intent).setup().get();
        // The frame loop's end, as RemoveBgCallback runs it, with 30 plain frames for the decoded ones.
        TaskBuilder builder = new TaskBuilder(12, false);
        builder.first = (ImageTask) task -> {
            // Registers the pipe, then starts ffmpeg on it asynchronously, so that a reader is
            // running when the pipe is opened for writing below.
            String pipe = FFmpegKitConfig.registerNewFFmpegPipe(activity);
            String out = FileUtils.createCutoutVideoFile().getAbsolutePath();
            // The command reads 160x120 raw frames at 15 fps from the pipe into out; the callback
            // gets the task and the output path.
            FFmpegKit.executeAsync(FFmpegCommands.buildOutputCommand(160, 120, 15, pipe, out),
                    new FFmpegCompletionCallback(activity, task, out, 4));
            // Opening a FIFO for writing blocks until a reader opens it, which is why ffmpeg was
            // started first.
            try (OutputStream stream = new FileOutputStream(pipe)) {
                for (int i = 0; i < 30; i++) {
                    // 30 frames of 160 * 120 * 3 = 57,600 bytes each, the size of one rgb24 frame,
                    // which makes 2.0 s at 15 fps.
                    stream.write(new byte[160 * 120 * 3]);
                }
            } catch (IOException e) {
                // A failed write is reported through the task instead of being thrown out of the
                // lambda.
                task.onError(e);
            }
            // Closing the pipe gives ffmpeg end of input, so it can finish the file and run the
            // completion callback.
            FFmpegKitConfig.closeFFmpegPipe(pipe);
        };
        builder.fourth = Schedulers.io();
        builder.third = Schedulers.mainThread();
        builder.start(new InitRunnable(activity, 4));
        // The completion callback starts the next screen off the main thread, so the test polls
        // for it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddVideoBackgroundActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("isChromaKey", true));
        assertNotNull(next.getStringExtra("selectedURIPath"));
        // 30 frames at 15 fps: the output must last 2.0 s, within 0.1 s.
        assertEquals(2.0, probeSeconds(next.getStringExtra("selectedPath")), 0.1);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backgroundVideoSaveComposesWithFfmpegAndOpensShare() throws Exception {
        // The foreground is a grey box on pure green over 3 s, and the background is all blue over
        // 2 s.
        String fg = makeVideo("fg.mp4", 3, "0x00FF00", "gray");
        String bg = makeVideo("bg.mp4", 2, "blue", "blue");
        Intent intent = new Intent(app, AddVideoBackgroundActivity.class).putExtra("selectedPath", fg)
                .putExtra("selectedURIPath", Uri.fromFile(new File(fg)).toString())
                .putExtra("isChromaKey", true);
        // Robolectric's MediaPlayer plays what it is told of: the preview's length, from ffprobe.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, WindowUtils.toUri(new File(fg))),
                new ShadowMediaPlayer.MediaInfo((int) (probeSeconds(fg) * 1000), 0));
        ActivityController<AddVideoBackgroundActivity> controller =
                Robolectric.buildActivity(AddVideoBackgroundActivity.class, intent).setup();
        AddVideoBackgroundActivity activity = controller.get();
        // The chooser opens on its first built-in image, which Glide loads as the background.
        waitFor(() -> activity.backgroundBitmap != null);
        assertEquals(2, activity.mode);
        assertEquals(160, activity.videoInformation.width);

        // Play/pause stops the preview and starts it again; with no GL surface here its player
        // is never prepared, so it is asked to start once it is.
        activity.viewBinding.playPause.performClick();
        // The first press turns autoplay off, the second turns it back on.
        assertFalse(activity.autoPlay);
        activity.viewBinding.playPause.performClick();
        assertTrue(activity.autoPlay);
        assertTrue(((VideoInputFilter) activity.videoRenderer.startRender).startWhenPrepared);
        // A frame of the preview, drawn as the view's GL thread draws it, reads the video's
        // texture transform into the filter's matrix.
        activity.videoRenderer.onSurfaceCreated(null, null);
        activity.videoRenderer.onDrawFrame(null);

        // A solid colour from the chooser becomes the background, sized as the video.
        activity.controlsBinding.solidColors.performClick();
        // Lets the chooser's main-looper work run for 100 ms before checking the new mode and
        // pixel.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(3, activity.mode);
        assertEquals(0xFF2B2B2B, activity.backgroundBitmap.getPixel(5, 5));

        // Saving over a colour renders with MediaCodec and GL, which Robolectric lacks: the
        // render writes nothing, so the save ends in an error and stays on this screen.
        activity.viewBinding.save.performClick();
        // rendering is set at once on save and cleared when the render ends, here in failure.
        assertTrue(activity.rendering);
        waitFor(() -> !activity.rendering);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The gallery pick of a video makes it the background.
        activity.controlsBinding.galleryBackground.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The plain queue holds the same Intent as the for-result queue; popping it keeps the
        // later lookup of the share screen clear.
        assertEquals(pick, shadowOf(activity).getNextStartedActivity());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(bg))));
        shadowOf(Looper.getMainLooper()).idle();
        // A video picked from the gallery switches the background mode to 1.
        assertEquals(1, activity.mode);

        activity.viewBinding.save.performClick();
        // Saving with a video background first shows an audio-source sheet kept in
        // dialogHelper.third; its save button starts the ffmpeg compose.
        AudioSourceSheetDialog sheet = (AudioSourceSheetDialog) activity.dialogHelper.third;
        sheet.findViewById(maa.greenscreen_effect.background_changer.R.id.saveButton).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        String saved = share.getStringExtra("savedFilePath");
        // The saved video follows the foreground's 3 s, not the 2 s background, within 0.2 s.
        assertEquals(3.0, probeSeconds(saved), 0.2);
        // The green is keyed out to the blue background; the grey figure stays as it was.
        Process frame = new ProcessBuilder("ffmpeg", "-v", "error", "-i", saved, "-frames:v", "1",
                "-f", "rawvideo", "-pix_fmt", "rgb24", "-").start();
        byte[] rgb = frame.getInputStream().readAllBytes();
        // Byte offset of pixel (80, 65): (65 * 160 + 80) * 3 = 31,440, inside the box that spans x
        // 60 to 99 and y 30 to 99.
        int grey = (65 * 160 + 80) * 3;
        for (int i = 0; i < 3; i++) {
            // Each channel of the box's pixel must be 128, within 4.
            assertEquals(128, rgb[grey + i] & 0xFF, 4);
        }
        // 5 * 160 * 3 + 15 + 2 = 2,417 is the blue byte of pixel (5, 5) in the backdrop; above 240
        // means the green was replaced by blue.
        assertTrue((rgb[5 * 160 * 3 + 15 + 2] & 0xFF) > 240);
        controller.destroy();
    }

    @Test
    public void probeReadsLengthSizeAndFrames() throws Exception {
        // A 2 s clip from makeVideo: 15 fps over 2 s gives the 30 frames checked below.
        VideoInfo info = MediaUtils.probeVideoInfo(app, makeVideo("in.mp4", 2));
        assertEquals(2000, info.durationMs, 100);
        assertEquals(160, info.width);
        assertEquals(120, info.height);
        assertEquals(15f, info.frameRate, 0.01);
        assertEquals(30, info.frameCount);
    }
}
