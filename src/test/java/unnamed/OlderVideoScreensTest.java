/*
 * Drives the older video screens under Robolectric with native graphics on real media that ffmpeg
 * makes and decodes, so ffmpeg has to be on the path. makeVideo writes a two-second 160x120 clip
 * of a grey box on pure green, makeImage writes a solid PNG to hand back as a picked background,
 * and firstFrame decodes a saved result so assertColor can check colours within a tolerance. The
 * shadow media player and metadata retriever know nothing of these files, so each test registers a
 * duration or metadata before building the screen. Tests then step through picking, the background
 * sheet and saving, draining started intents so that the next peek finds only the share screen.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.MainLooper.waitFor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.UriUtils;

import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.io.FileOutputStream;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.activities.VideoGallery;
import maa.greenscreen_effect.background_changer.ui.activities.greenscreen.GreenScreenVideoActivity;
import maa.greenscreen_effect.background_changer.ui.activities.main.ShareActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import f.VideoInfoHolder;
import video.VideoInput;

/**
 * The older video screens (VideoGallery, GreenScreenVideoActivity) run from the Intents they read,
 * on a short video made here with ffmpeg (a grey box on a green backdrop), and the rules they rest
 * on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OlderVideoScreensTest {
    /**
     * Each test gets a fresh folder that is removed afterwards, so file names such as in.mp4 can
     * repeat across tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;

    @Before
    public void setUp() {
        // utilcode helpers, including its toasts and UriUtils, read the application registered
        // here, so this runs before any screen is built.
        app = RuntimeEnvironment.getApplication();
        Utils.init(app);
    }

    /** Two seconds of a grey box on a pure green backdrop at 15 fps, with a tone. */
    private String makeVideo(String name) throws Exception {
        File out = new File(folder.getRoot(), name);
        // The box spans x 60..100 and y 30..90, so (80,60) is grey and (10,10) or (5,5) is
        // backdrop; -shortest stops at the shorter stream, and both last 2 s.
        Process p = new ProcessBuilder("ffmpeg", "-y", "-v", "error",
                "-f", "lavfi", "-i", "color=0x00FF00:s=160x120:r=15:d=2,drawbox=x=60:y=30:w=40:h=60:c=gray:t=fill",
                "-f", "lavfi", "-i", "sine=f=440:d=2",
                "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest", out.getPath())
                .redirectErrorStream(true).start();
        // Exit code 0 is required; output and errors are merged into one stream that is never
        // read.
        assertEquals(0, p.waitFor());
        return out.getPath();
    }

    /** A solid image file of one colour. */
    private Uri makeImage(String name, int color) throws Exception {
        File out = new File(folder.getRoot(), name);
        // A 64x48 solid fill, so any pixel of the decoded background reads the one colour.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        // A file Uri, used as the data of the picker's result.
        return Uri.fromFile(out);
    }

    /** The video's first frame, as ffmpeg decodes it. */
    private Bitmap firstFrame(String video) throws Exception {
        // Every call writes the same frame.png and -y overwrites it, so only the latest decoded
        // frame is on disk.
        File png = new File(folder.getRoot(), "frame.png");
        Process p = new ProcessBuilder("ffmpeg", "-y", "-v", "error", "-i", video, "-frames:v", "1", png.getPath())
                .redirectErrorStream(true).start();
        assertEquals(0, p.waitFor());
        return BitmapFactory.decodeFile(png.getPath());
    }

    /** The text of the last toast; utilcode's toasts carry it in their own view. */
    private static String latestToast() {
        // The null checks fall back to the shadow's plain text when the toast has no custom view
        // or that view has no message TextView.
        View view = ShadowToast.getLatestToast() == null ? null : ShadowToast.getLatestToast().getView();
        TextView text = view == null ? null : view.findViewById(android.R.id.message);
        return text == null ? ShadowToast.getTextOfLatestToast() : text.getText().toString();
    }

    private static void assertColor(int expected, int actual) {
        // Red, green and blue must each differ by at most 39, and alpha is ignored; lossy H.264
        // with yuv420p shifts colours, e.g. expected red 255,0,0 passes at 230,20,10.
        assertTrue(String.format("#%08X is not near #%08X", actual, expected),
                Math.abs(Color.red(expected) - Color.red(actual)) < 40
                        && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                        && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40);
    }

    @Test
    public void videoGalleryPlaysWithAPickedBackgroundAndSavesItForSharing() throws Exception {
        String video = makeVideo("in.mp4");
        Uri uri = Uri.fromFile(new File(video));
        // The shadow player cannot read the file, so a 2000 ms duration with no preparation delay
        // is registered for the Uri the screen is given.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), new ShadowMediaPlayer.MediaInfo(2000, 0));
        Intent intent = new Intent(app, VideoGallery.class).putExtra("videoUri", uri.toString())
                .putExtra("videoPath", video);
        ActivityController<VideoGallery> controller = Robolectric.buildActivity(VideoGallery.class, intent).setup();
        VideoGallery activity = controller.get();
        // The size is probed, the default background is made and the video built with it.
        waitFor(() -> activity.thumbnail != null && !activity.progressDialog.isShowing());
        // The probed size is the clip's real 160x120, kept in VideoInfoHolder's static fields.
        assertEquals(160, VideoInfoHolder.frameWidth);
        assertEquals(120, VideoInfoHolder.frameHeight);
        assertTrue(activity.filterPipeline.source instanceof z1.VideoSource);
        assertEquals(1, activity.filterPipeline.filters.size());

        // addBg opens the gallery for an image; the picked red one becomes the background.
        activity.findViewById(R.id.addBg).performClick();
        // An intent started for a result also goes into the plain started queue; taking it from
        // both queues leaves nothing for the later peek to find.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        assertEquals(pick, shadowOf(activity).getNextStartedActivity());
        Bitmap before = activity.thumbnail;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(makeImage("red.png", Color.RED)));
        // Identity comparison: this waits for a new Bitmap object, not for changed pixels.
        waitFor(() -> activity.thumbnail != before);
        assertColor(Color.RED, activity.thumbnail.getPixel(10, 10));
        // A cancelled pick says so and keeps the background.
        activity.findViewById(R.id.addBg).performClick();
        Intent again = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).getNextStartedActivity();
        Bitmap picked = activity.thumbnail;
        // RESULT_CANCELED with null data is the cancel case.
        shadowOf(activity).receiveResult(again, Activity.RESULT_CANCELED, null);
        // Idling lets the toast post before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.no_media_selected), latestToast());
        assertEquals(picked, activity.thumbnail);

        // save writes the keyed video over red, tells the media scanner and opens the share screen.
        activity.findViewById(R.id.save).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        String saved = share.getStringExtra("savedFilePath");
        assertEquals(activity.outputPath, saved);
        // Idling lets the saved toast appear before it is read after the frame check.
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap frame = firstFrame(saved);
        // The green backdrop at (10,10) is replaced by red, while the box at (80,60) stays grey.
        assertColor(Color.RED, frame.getPixel(10, 10));
        assertColor(Color.GRAY, frame.getPixel(80, 60));
        assertEquals(app.getString(R.string.video_saved), latestToast());

        // A second save goes to a new file; the one shared before stays.
        activity.findViewById(R.id.save).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        String second = shadowOf(activity).getNextStartedActivity().getStringExtra("savedFilePath");
        // Both files must hold data, so the second save neither overwrote nor emptied the first.
        assertTrue(!second.equals(saved) && new File(saved).length() > 0 && new File(second).length() > 0);
        controller.destroy();
    }

    @Test
    public void greenScreenVideoChangesItsBackgroundAndSavesItForSharing() throws Exception {
        String video = makeVideo("in.mp4");
        // The three metadata entries are registered against the video's path so the shadow
        // retriever returns them to the screen's probe; the size checks below expect the swapped
        // 120x160.
        for (String[] entry : new String[][]{{"18", "160"}, {"19", "120"}, {"24", "90"}}) {
            ShadowMediaMetadataRetriever.addMetadata(video, Integer.parseInt(entry[0]), entry[1]);
        }
        // The duration is registered under the Uri from UriUtils.file2Uri; the shadow player finds
        // it only if the screen opens that same Uri.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, UriUtils.file2Uri(new File(video))),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        Intent intent = new Intent(app, GreenScreenVideoActivity.class).putExtra("videoPath", video);
        ActivityController<GreenScreenVideoActivity> controller =
                Robolectric.buildActivity(GreenScreenVideoActivity.class, intent).setup();
        GreenScreenVideoActivity activity = controller.get();
        // The default background is made, the player built with it; once prepared it plays.
        waitFor(() -> activity.background != null && !activity.progressDialog.isShowing());
        // The input is kept so it can later be checked for release after the background changes.
        VideoInput input = (VideoInput) activity.player.startRender;
        assertTrue(input.mediaPlayer.isPlaying());
        // Rotated 90 degrees, the stored 160x120 frames show as 120x160.
        assertEquals(120, VideoInfoHolder.frameWidth);
        assertEquals(160, VideoInfoHolder.frameHeight);

        // The background sheet's gallery button opens the picker.
        activity.findViewById(R.id.addBg).performClick();
        // The sheet's views live in its dialog, not in the activity's layout.
        activity.backgroundSheet.dialog.findViewById(R.id.sheetGallery).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Drains the plain started queue, as in the gallery test.
        shadowOf(activity).getNextStartedActivity();

        // A colour from the sheet becomes the background and the player is rebuilt.
        activity.findViewById(R.id.addBg).performClick();
        LinearLayout list = activity.backgroundSheet.dialog.findViewById(R.id.sheetBackgrounds);
        // The index assumes the sheet lists images, then gradients, then colours, so the red
        // swatch sits after both counts at its place among the colours.
        int red = BackgroundSource.images().size() + BackgroundSource.gradients().size()
                + BackgroundSource.colors().indexOf("#f44336");
        list.getChildAt(red).performClick();
        // 0xFFF44336 is the swatch colour with full alpha; (0,0) is the background's top-left
        // pixel.
        assertColor(0xFFF44336, activity.background.getPixel(0, 0));
        // The input held from the first build is released once the player is rebuilt for the new
        // background.
        assertTrue(input.released);

        activity.findViewById(R.id.save).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(activity.outputPath, share.getStringExtra("savedFilePath"));
        Bitmap frame = firstFrame(activity.outputPath);
        // (5,5) is backdrop, now the swatch colour.
        assertColor(0xFFF44336, frame.getPixel(5, 5));
        assertColor(Color.GRAY, frame.getPixel(80, 60));
        assertTrue(activity.videoSaved);

        // A second save goes to a new file in the same folder; the one shared before stays.
        String saved = activity.outputPath;
        activity.findViewById(R.id.save).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        String second = shadowOf(activity).getNextStartedActivity().getStringExtra("savedFilePath");
        assertTrue(!second.equals(saved) && new File(saved).length() > 0 && new File(second).length() > 0);
        // Same parent: both saves go to one folder.
        assertEquals(new File(saved).getParent(), new File(second).getParent());
        controller.destroy();
    }

    @Test
    public void videoGalleryEndsOnAMissingFile() throws Exception {
        // One intent names a file that does not exist and the other an empty file; both must end
        // the screen with the same toast.
        for (Intent intent : new Intent[]{
                new Intent(app, VideoGallery.class).putExtra("videoUri", "file:///nowhere.mp4")
                        .putExtra("videoPath", folder.getRoot() + "/nowhere.mp4"),
                new Intent(app, VideoGallery.class).putExtra("videoUri", "file:///empty.mp4")
                        .putExtra("videoPath", folder.newFile("empty.mp4").getPath())}) {
            // Reset so that a toast from the previous round cannot satisfy this round's check.
            ShadowToast.reset();
            VideoGallery activity = Robolectric.buildActivity(VideoGallery.class, intent).setup().get();
            // Idling runs the posted work that finishes the screen and shows the toast.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.isFinishing());
            assertEquals(app.getString(R.string.file_not_exist), latestToast());
        }
    }
}
