/*
 * Exercises the app from its launcher entry: application setup, the hand-off from splash to home
 * with its default font, the exit question Back raises on an editor, and the settings screen's
 * stored choices and links. It also holds the media, image and video helpers that the other start
 * tests call to make real files with ffmpeg, so these tests need an ffmpeg on the PATH. The
 * settings test writes its starting choices through SPUtils before building the screen, then reads
 * back what the screen stored.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.MainLooper.idle;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;

import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.calligraphy3.TypefaceUtils;
import io.github.inflationx.viewpump.ViewPump;

import java.io.File;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.activities.main.HomePageActivity;
import maa.greenscreen_effect.background_changer.ui.activities.main.SettingsActivity;
import maa.greenscreen_effect.background_changer.ui.activities.main.SplashScreen;
import maa.greenscreen_effect.background_changer.ui.activities.media.image.RemoveImageBackgroundActivity;
import maa.greenscreen_effect.background_changer.utils.BaseApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The app's start, Back on an editor screen and the settings screen, as a user runs them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /** Makes a file in dir from an ffmpeg test source (lavfi). */
    static File media(File dir, String name, String source) throws Exception {
        // The file's suffix picks the kind: a name ending in ".mp4" gets yuv420p and 30 frames,
        // any other name gets one rgb24 frame, so a ".png" name makes a single picture.
        File file = new File(dir, name);
        boolean video = name.endsWith(".mp4");
        // inheritIO sends ffmpeg's errors to the test output; -y overwrites, so calling a helper
        // twice in one folder reuses the same name.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", source,
                "-pix_fmt", video ? "yuv420p" : "rgb24", "-frames:v", video ? "30" : "1", file.getPath())
                .inheritIO().start();
        // Any exit code other than 0 fails the calling test here, before a missing or broken file
        // can confuse a later check.
        assertEquals(0, ffmpeg.waitFor());
        return file;
    }

    /** A small green PNG picture. */
    static File image(File dir) throws Exception {
        // 64x48 pixels of a single colour, as one frame.
        return media(dir, "photo.png", "color=c=green:s=64x48");
    }

    /** A three-second test-pattern video. */
    static File video(File dir) throws Exception {
        // 30 frames at 10 fps make 3 s at 320x240, which StartHomeTest checks as width 320 and
        // about 3000 ms.
        return media(dir, "clip.mp4", "testsrc=duration=3:size=320x240:rate=10");
    }

    @Test
    public void launcherSetsTheAppUpAndOpensHome() {
        Application app = RuntimeEnvironment.getApplication();
        // The manifest's application must be BaseApplication, it must have registered itself with
        // Utils, and it must have put the Calligraphy interceptor first in ViewPump.
        assertTrue(app instanceof BaseApplication);
        assertSame(app, Utils.getApp());
        assertTrue(ViewPump.get().interceptors().get(0) instanceof CalligraphyInterceptor);

        // The package's launcher entry must resolve to SplashScreen.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashScreen.class.getName(), launch.getComponent().getClassName());
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        // The splash finishes within setup() and has already started home, with no delay to wait
        // out.
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());

        // The labels with no font of their own get the default font through ViewPump.
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, next).setup().get();
        // The second child of actionsLayout is the camera label, which sets no font of its own.
        TextView cameraLabel = (TextView) ((ViewGroup) home.findViewById(R.id.actionsLayout)).getChildAt(1);
        // assertSame, not assertEquals: the label must hold the very Typeface that
        // TypefaceUtils.load returns for DrawableLoader.FONT_PATH.
        assertSame(TypefaceUtils.load(app.getAssets(), DrawableLoader.FONT_PATH), cameraLabel.getTypeface());
    }

    @Test
    public void backOnAnEditorAsksBeforeLeaving() throws Exception {
        // The editor needs a real image at "selectedPath" to open.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RemoveImageBackgroundActivity.class)
                .putExtra("selectedPath", image(temp.getRoot()).getPath());
        RemoveImageBackgroundActivity editor = Robolectric.buildActivity(RemoveImageBackgroundActivity.class, intent).setup().get();
        idle();

        // The first Back only shows the exit dialog; the negative button closes it and leaves the
        // editor running.
        editor.getOnBackPressedDispatcher().onBackPressed();
        idle();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertEquals(editor.getString(R.string.exit), ((TextView) exit.findViewById(R.id.dialogTitle)).getText());
        exit.findViewById(R.id.negativeButton).performClick();
        idle();
        assertFalse(exit.isShowing());
        assertFalse(editor.isFinishing());

        // A second Back shows the dialog again, and its positive button finishes the editor.
        editor.getOnBackPressedDispatcher().onBackPressed();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        idle();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void settingsShowAndKeepTheChoicesAndOpenTheLinks() {
        // Model index 1 and resolution index 2 are stored before the screen opens, so the
        // selectors must show them; speed is not stored and so shows 0.
        SPUtils.getInstance("").put("currentModelIndex", 1);
        SPUtils.getInstance("").put("currentResolutionIndex", 2);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(1, settings.binding.modelsSelector.getSelectedIndex());
        assertEquals(0, settings.binding.speedSelector.getSelectedIndex());
        assertEquals(2, settings.binding.resolutionSelector.getSelectedIndex());

        // The drop-down lists the choices other than the shown one: "slow" is its second row.
        settings.binding.speedSelector.performClick();
        idle();
        // With index 0 shown, the list holds indices 1 and 2, so row 1 is index 2, which becomes
        // the selection and is stored as currentSpeedIndex.
        settings.binding.speedSelector.getListView().performItemClick(null, 1, 1);
        idle();
        assertEquals(2, settings.binding.speedSelector.getSelectedIndex());
        assertEquals(2, SPUtils.getInstance("").getInt("currentSpeedIndex", 0));

        // Each link opens as an ACTION_VIEW Intent with a fixed Uri.
        settings.binding.openPrivacyPolicy.performClick();
        Intent link = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Uri.parse("http://publisher.example/privacypolicy.html"), link.getData());
        settings.binding.openWebsite.performClick();
        assertEquals(Uri.parse("http://publisher.example"), shadowOf(settings).getNextStartedActivity().getData());
    }
}
