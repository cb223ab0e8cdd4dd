/*
 * Drives the two older photo screens under Robolectric with native graphics on a 360x640 dp xhdpi
 * screen, feeding each a PNG drawn by photo(): a 200x300 white backdrop with an 80x200 blue
 * rectangle. Checks read pixel alpha through alpha() at fractions of a bitmap, and touch() turns
 * the same fractions into screen touches through the editor's image matrix. Editor tests go
 * through startEditor, whose wait lets the removal fill drawingBitmap before any pixel is read.
 * Pager tests find each page's fragment by its PAGE argument through page() and read its picture
 * through bitmap().
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.MainLooper.waitFor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import a8.IntroPageFragment;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.activities.BackgroundRemover;
import maa.greenscreen_effect.background_changer.ui.activities.StaticImageBackgroundRemoverActivity;
import maa.greenscreen_effect.background_changer.ui.views.NoSlidingViewPager;

import me.ibrahimsn.lib.SmoothBottomBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import views.EditorView;

/**
 * The older photo screens: StaticImageBackgroundRemoverActivity (automatic removal and the erase
 * tools) and BackgroundRemover (pages switched by the bottom bar), each started with "path".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OlderRemoverScreensTest {
    /**
     * Opaque figure colour; the saved PNG is compared to it exactly, so that check relies on
     * lossless output at the figure's lower middle.
     */
    static final int FIGURE = Color.rgb(20, 40, 160);

    /** A dark figure on a plain white backdrop, written as a PNG. */
    static String photo() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(FIGURE);
        // The rectangle spans x 60..140 and y 60..260, so fraction 0.05 lands on backdrop pixel
        // (10,15), while the middle column at 0.3, 0.5 and 0.75 gives (100,90), (100,150) and
        // (100,225), all inside the figure.
        canvas.drawRect(60, 60, 140, 260, paint);
        // A new temp file per call, so no two tests share a photo.
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * Fractions are scaled and truncated, e.g. 0.05 of width 200 gives column 10; a fraction of 1
     * or more would fall outside the bitmap and getPixel would throw.
     */
    static int alpha(Bitmap b, float fx, float fy) {
        return Color.alpha(b.getPixel((int) (fx * b.getWidth()), (int) (fy * b.getHeight())));
    }

    /** A touch at a point of the editor's bitmap, offset pixels below it (the brush works above). */
    static void touch(EditorView view, int action, float fx, float fy, int offset) {
        // The point starts in bitmap pixels and the image matrix maps it to view coordinates, so
        // the touch hits the same bitmap spot however the picture is fitted.
        float[] point = {fx * view.drawingBitmap.getWidth(), fy * view.drawingBitmap.getHeight()};
        view.getImageMatrix().mapPoints(point);
        // Down and up share one timestamp and meta state 0; callers send DOWN before UP to make a
        // complete stroke.
        long now = SystemClock.uptimeMillis();
        // Adding offset to y puts the finger below the target, so a brush acting offset pixels
        // above the finger reaches the intended point.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, point[0], point[1] + offset, 0));
    }

    static StaticImageBackgroundRemoverActivity startEditor(String path) throws Exception {
        Intent intent = new Intent().putExtra("path", path);
        StaticImageBackgroundRemoverActivity activity =
                Robolectric.buildActivity(StaticImageBackgroundRemoverActivity.class, intent).setup().get();
        // Both conditions are needed: the bitmap can exist while the removal dialog is still up,
        // and the alpha checks must see the finished cut.
        waitFor(() -> activity.editorView.drawingBitmap != null && !activity.progressDialog.isShowing());
        return activity;
    }

    @Test
    public void removeEraseAndSave() throws Exception {
        StaticImageBackgroundRemoverActivity activity = startEditor(photo());
        EditorView view = activity.editorView;
        // The backdrop is cut away, the figure stays; the editor sits in the screen's frame.
        assertEquals(0, alpha(view.drawingBitmap, 0.05f, 0.05f));
        assertEquals(255, alpha(view.drawingBitmap, 0.5f, 0.5f));
        assertEquals(activity.mainRelLayout, view.getParent());
        assertEquals(View.VISIBLE, activity.bgTransparentView.getVisibility());
        // Every tool shows.
        for (int tool : new int[] {R.id.undo, R.id.redo, R.id.auto, R.id.touch, R.id.magic, R.id.zoom}) {
            assertNotNull(((ImageView) activity.findViewById(tool)).getDrawable());
        }
        // The brush is the tool at the start, with offset 0, radius 30 and threshold 30.
        assertTrue(activity.touchView.isActivated());
        assertEquals(0, view.brushOffset);
        assertEquals(30, view.brushSize);
        assertEquals(30, view.threshold);

        // Touch erase, 40 pixels above the finger.
        activity.offsetSeekBar.setProgress(300 + 40);
        touch(view, MotionEvent.ACTION_DOWN, 0.5f, 0.5f, 40);
        touch(view, MotionEvent.ACTION_UP, 0.5f, 0.5f, 40);
        // Idling runs the work posted by the stroke, so the erase and the undo button state are in
        // place before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, alpha(view.drawingBitmap, 0.5f, 0.5f));
        // (0.5,0.75) is 75 bitmap pixels below the erased point, so its staying opaque shows the
        // erase stayed local.
        assertEquals(255, alpha(view.drawingBitmap, 0.5f, 0.75f));
        View undo = activity.findViewById(R.id.undo);
        View redo = activity.findViewById(R.id.redo);
        assertTrue(undo.isEnabled());
        assertEquals(1f, undo.getAlpha(), 0f);

        // With one step in history, undo restores the pixel, enables redo and disables itself;
        // redo then reverses it and disables itself in turn.
        undo.performClick();
        waitFor(() -> alpha(view.drawingBitmap, 0.5f, 0.5f) == 255 && redo.isEnabled());
        assertFalse(undo.isEnabled());
        redo.performClick();
        waitFor(() -> alpha(view.drawingBitmap, 0.5f, 0.5f) == 0 && !redo.isEnabled());

        // Save: no interstitial fills, so the PNG is written and the older background screen opens.
        activity.saveView.performClick();
        // peek leaves the intent queued, so getNextStartedActivity can take it on the next line.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("maa.greenscreen_effect.background_changer.ui.activities.ApplyFilterActivity",
                next.getComponent().getClassName());
        // no_bg carries the written file's path; decoding it shows the backdrop cut, the erased
        // spot still clear and the figure below it in its exact colour.
        Bitmap saved = BitmapFactory.decodeFile(next.getStringExtra("no_bg"));
        assertEquals(0, alpha(saved, 0.05f, 0.05f));
        assertEquals(0, alpha(saved, 0.5f, 0.5f));
        assertEquals(FIGURE, saved.getPixel(saved.getWidth() / 2, saved.getHeight() * 3 / 4));
        assertFalse(activity.progressDialog.isShowing());
        // Neither the screen's own dialog nor the ad manager's may be left showing once the next
        // screen is started.
        assertFalse(activity.adManager.progressDialog.isShowing());
    }

    @Test
    public void magicZoomResetAndAuto() throws Exception {
        StaticImageBackgroundRemoverActivity activity = startEditor(photo());
        EditorView view = activity.editorView;

        // Magic: the threshold sliders replace the brush ones; one tap clears the whole figure.
        activity.magicView.performClick();
        assertEquals(View.GONE, activity.offsetSeekLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.thresholdSeekLayout.getVisibility());
        assertTrue(activity.magicView.isActivated());
        assertFalse(activity.touchView.isActivated());
        // With offset 0 the tap lands on (100,90) in the figure; the check at (100,225) shows the
        // whole same-coloured figure cleared, not only the area around the tap.
        touch(view, MotionEvent.ACTION_DOWN, 0.5f, 0.3f, 0);
        touch(view, MotionEvent.ACTION_UP, 0.5f, 0.3f, 0);
        assertEquals(0, alpha(view.drawingBitmap, 0.5f, 0.75f));

        // The sliders: radius never below 10, the second offset bar sets the same offset, and the
        // threshold only changes when the bar is let go.
        activity.radiusSeekBar.setProgress(0);
        // Progress 0 still yields radius 10, the floor.
        assertEquals(10, view.brushSize);
        // 250 minus the zero point of 300 gives -50, the same rule as the main offset bar.
        activity.offsetSeekBarAlt.setProgress(250);
        assertEquals(-50, view.brushOffset);
        // setProgress sends no stop-tracking callback, which is why the threshold keeps its start
        // value of 30.
        activity.thresholdSeekBar.setProgress(60);
        assertEquals(30, view.threshold);

        // Zoom: touches no longer erase.
        activity.zoomView.performClick();
        assertTrue(activity.zoomView.isActivated());
        // editing false is the editor's flag that touches do not erase.
        assertFalse(view.editing);

        // Reset: the brush again, and the uncut photo with no history.
        activity.resetView.performClick();
        assertTrue(activity.touchView.isActivated());
        // An opaque backdrop pixel shows that reset went back to the uncut photo rather than the
        // cut one.
        assertEquals(255, alpha(view.drawingBitmap, 0.05f, 0.05f));
        assertTrue(view.pathHistory.isEmpty());
        assertFalse(activity.findViewById(R.id.undo).isEnabled());

        // Auto cuts the photo out again.
        activity.autoView.performClick();
        // The same pair of conditions as in startEditor, so the checks do not run mid-removal.
        waitFor(() -> alpha(view.drawingBitmap, 0.05f, 0.05f) == 0 && !activity.progressDialog.isShowing());
        assertEquals(255, alpha(view.drawingBitmap, 0.5f, 0.5f));

        // Back asks before leaving.
        activity.findViewById(R.id.back).performClick();
        // The dialog shows and the activity keeps running until it is answered.
        assertTrue(activity.dialogs.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void missingPhotoLeavesTheEditorEmpty() throws Exception {
        StaticImageBackgroundRemoverActivity activity = Robolectric.buildActivity(
                StaticImageBackgroundRemoverActivity.class,
                new Intent().putExtra("path", "/nowhere/photo.png")).setup().get();
        // A second of idling lets any posted loading work run; for a missing file none of it may
        // produce a bitmap or leave the dialog up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // No removal starts: the editor stays empty and no dialog is left open.
        assertNull(activity.originalBitmap);
        assertNull(activity.editorView.drawingBitmap);
        assertFalse(activity.progressDialog.isShowing());
    }

    @Test
    public void bottomBarSwitchesPages() throws Exception {
        // The path is kept to compare it with each page's arguments.
        String path = photo();
        BackgroundRemover activity = Robolectric.buildActivity(BackgroundRemover.class,
                new Intent().putExtra("path", path)).setup().get();
        NoSlidingViewPager pager = activity.findViewById(R.id.view_pager_intro);
        SmoothBottomBar bar = activity.findViewById(R.id.smoothBottomBar);
        assertEquals(3, pager.getAdapter().getCount());
        // No spinner lies over the pages.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.topIndeterminateProgressBar).getVisibility());
        assertEquals(0, pager.getCurrentItem());
        // The pager does not follow a swipe.
        assertFalse(pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));

        // Every page is given the path; the photo page shows the photo as picked.
        IntroPageFragment photo = page(activity, 0);
        assertEquals(path, photo.requireArguments().getString("path"));
        waitFor(() -> photo.imageView.getDrawable() != null);
        // Opaque at the backdrop point, so page 0 shows the photo uncut.
        assertEquals(255, alpha(bitmap(photo), 0.05f, 0.05f));

        // Tapping the bar's second item shows the cut-out page.
        bar.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(bar.getChildAt(1).isSelected());
        IntroPageFragment cutOut = page(activity, 1);
        waitFor(() -> cutOut.imageView.getDrawable() != null);
        assertEquals(0, alpha(bitmap(cutOut), 0.05f, 0.05f));
        assertEquals(255, alpha(bitmap(cutOut), 0.5f, 0.5f));

        // And the third, the mask: white for the figure, black around it.
        bar.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        IntroPageFragment mask = page(activity, 2);
        waitFor(() -> mask.imageView.getDrawable() != null);
        Bitmap maskBitmap = bitmap(mask);
        // Pixel (5,5) lies in the backdrop and the centre inside the rectangle; exact BLACK and
        // WHITE also require full alpha.
        assertEquals(Color.BLACK, maskBitmap.getPixel(5, 5));
        assertEquals(Color.WHITE, maskBitmap.getPixel(maskBitmap.getWidth() / 2, maskBitmap.getHeight() / 2));
    }

    @Test
    public void missingPhotoLeavesPagesEmpty() throws Exception {
        BackgroundRemover activity = Robolectric.buildActivity(BackgroundRemover.class,
                new Intent().putExtra("path", "/nowhere/photo.png")).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The page is created, but its picture is never set.
        assertNull(page(activity, 0).imageView.getDrawable());
    }

    /**
     * Scans only fragments the manager holds, so the page must already have been created;
     * requireArguments throws for any fragment without arguments.
     */
    static IntroPageFragment page(BackgroundRemover activity, int position) {
        for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.requireArguments().getInt(IntroPageFragment.PAGE) == position) {
                return (IntroPageFragment) fragment;
            }
        }
        // A page not yet created fails the test here instead of returning null.
        throw new AssertionError("no page " + position);
    }

    static Bitmap bitmap(IntroPageFragment page) {
        // The cast expects the page to have set a BitmapDrawable; any other drawable fails with
        // ClassCastException.
        return ((BitmapDrawable) ((ImageView) page.imageView).getDrawable()).getBitmap();
    }
}
