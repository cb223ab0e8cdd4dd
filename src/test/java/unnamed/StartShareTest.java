/*
 * Opens the share screen on a real photo or video and checks what the user sees and sends. The
 * file comes from StartTest's ffmpeg helpers, and open passes its path as "savedFilePath". The
 * preview loads after setup, so tests poll with waitFor until an ImageView holds a bitmap. share
 * presses the share view and unwraps the chooser to the ACTION_SEND inside, whose MIME type must
 * follow the kind of file saved. The Back test only checks that the screen finishes in the end.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.MainLooper.waitFor;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.activities.main.ShareActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The share screen of a saved photo or video: its preview, the share button and Back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartShareTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private ShareActivity open(File saved) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("savedFilePath", saved.getPath());
        // setup() runs create through resume, so the label and the start of the preview load are
        // in place on return.
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    private static boolean previewShown(ShareActivity share) {
        // The preview counts as shown only once the view holds a BitmapDrawable; no drawable, or
        // any other drawable, counts as not loaded yet.
        return ((ImageView) share.binding.imageView).getDrawable() instanceof BitmapDrawable;
    }

    /** Presses share and returns what the chooser is asked to send. */
    private static Intent share(ShareActivity share) {
        share.binding.mainView.performClick();
        // Fails if no activity was started; the share action must go through a chooser, not
        // straight to an app.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The file is attached as EXTRA_STREAM; only its presence is checked here.
        assertNotNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));
        return sent;
    }

    @Test
    public void savedPhotoShowsItsPreviewAndIsSharedAsAnImage() throws Exception {
        ShareActivity share = open(StartTest.image(temp.getRoot()));
        assertEquals(share.getString(R.string.image_saved), ((TextView) share.binding.textView).getText());
        waitFor(() -> previewShown(share));
        // The action view (the play icon, going by the video test's name) stays hidden for a
        // photo.
        assertEquals(View.GONE, share.binding.actionView.getVisibility());

        // A device always has the system chooser.
        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "ChooserActivity";
        shadowOf(share.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), chooser);
        assertEquals("image/*", share(share).getType());
    }

    @Test
    public void savedVideoShowsAThumbnailWithThePlayIconAndIsSharedAsAVideo() throws Exception {
        ShareActivity share = open(StartTest.video(temp.getRoot()));
        assertEquals(share.getString(R.string.video_saved), ((TextView) share.binding.textView).getText());
        // For a video, both the thumbnail and the visible action view must appear before going on.
        waitFor(() -> previewShown(share) && share.binding.actionView.getVisibility() == View.VISIBLE);
        // The preparing dialog must be closed once the thumbnail is in place.
        assertTrue(!share.preparingDialog.isShowing());
        assertEquals("video/*", share(share).getType());
    }

    @Test
    public void backLeavesOnceNoInterstitialFills() throws Exception {
        ShareActivity share = open(StartTest.image(temp.getRoot()));
        // Back runs through the interstitial step first; with no ad filling under test, the screen
        // must still finish, which happens later, so the test polls.
        share.getOnBackPressedDispatcher().onBackPressed();
        waitFor(share::isFinishing);
    }
}
