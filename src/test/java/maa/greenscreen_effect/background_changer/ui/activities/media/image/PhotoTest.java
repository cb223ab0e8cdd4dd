/*
 * Robolectric tests of the photo screens. RemoveImageBackgroundActivity cuts a generated photo and
 * edits it; AddImageBackgroundActivity places a cut-out over chosen backgrounds; DrawingView and
 * ImageCompareSlider are driven on their own. Helpers build test images, send touches in bitmap
 * coordinates and read alpha at fractional points. waitFor is used wherever the work ends later,
 * and the screens' next started Intent carries the saved file's path.
 */
package maa.greenscreen_effect.background_changer.ui.activities.media.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.MainLooper.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.blankj.utilcode.util.SPUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.activities.main.ShareActivity;
import maa.greenscreen_effect.background_changer.ui.views.DrawingView;
import maa.greenscreen_effect.background_changer.ui.views.ImageCompareSlider;
import maa.greenscreen_effect.background_changer.ui.views.movableimageview.MovableImageView;

import unnamed.CancellableTask;
import unnamed.DrawingViewCallback;
import unnamed.DrawingViewTask;
import unnamed.ThumbnailListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The photo cut-out and photo background screens, each started by the Intent its caller sends. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhotoTest {

    /** A dark figure on a plain white backdrop, written as a PNG. */
    static String photo() throws Exception {
        // The 200 by 300 photo has its figure at x 60 to 140 and y 60 to 260, that is 0.3 to 0.7
        // across and 0.2 to about 0.87 down; the centre (100, 150) is inside and (10, 15) is
        // backdrop.
        Bitmap bitmap = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.rgb(20, 40, 160));
        canvas.drawRect(60, 60, 140, 260, paint);
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    static void touch(DrawingView view, int action, float bitmapX, float bitmapY) {
        float[] point = {bitmapX, bitmapY};
        // Maps a bitmap point through the view's image matrix into view coordinates, so touches
        // hit the intended pixel whatever scale the view applies.
        view.getImageMatrix().mapPoints(point);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, point[0], point[1], 0));
    }

    static Bitmap decode(String path) throws Exception {
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /**
     * Reads alpha at a fraction of drawingBitmap's size, so (0.5, 0.5) on a 200 by 300 bitmap is
     * pixel (100, 150), whatever size the screen gives the bitmap.
     */
    static int alpha(DrawingView view, float fx, float fy) {
        Bitmap b = view.drawingBitmap;
        return Color.alpha(b.getPixel((int) (fx * b.getWidth()), (int) (fy * b.getHeight())));
    }

    @Test
    public void cutOutEditAndSave() throws Exception {
        Intent intent = new Intent().putExtra("selectedPath", photo());
        RemoveImageBackgroundActivity activity =
                Robolectric.buildActivity(RemoveImageBackgroundActivity.class, intent).setup().get();
        DrawingView view = activity.drawingView;
        // The cut-out arrives later, so the test waits both for the bitmap and for the loading
        // dialog to close.
        waitFor(() -> view.drawingBitmap != null && !activity.loadingDialog.isShowing());
        // The backdrop is cut away, the figure stays.
        assertEquals(0, alpha(view, 0.05f, 0.05f));
        assertEquals(255, alpha(view, 0.5f, 0.5f));
        // The OR sets alpha to 255, so only the colour channels are compared.
        assertEquals(Color.rgb(20, 40, 160), view.drawingBitmap.getPixel(view.drawingBitmap.getWidth() / 2,
                view.drawingBitmap.getHeight() / 2) | 0xFF000000);

        // Touch erase: the brush works offset pixels above the finger.
        activity.toolsBinding.touchView.performClick();
        // The touch lands 40 view pixels below the centre and the checks expect the centre erased,
        // so progress 340 must give a 40-pixel lift.
        activity.toolsBinding.offsetSeekBar.setProgress(300 + 40);
        float[] down = {view.drawingBitmap.getWidth() / 2f, view.drawingBitmap.getHeight() / 2f};
        view.getImageMatrix().mapPoints(down);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, down[0], down[1] + 40, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, down[0], down[1] + 40, 0));
        // Idling lets work posted by the touch run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, alpha(view, 0.5f, 0.5f));
        // Three quarters down, at (100, 225) on the source, is still figure and untouched.
        assertEquals(255, alpha(view, 0.5f, 0.75f));
        assertTrue(activity.toolsBinding.undoView.isEnabled());

        activity.toolsBinding.undoView.performClick();
        // Undo and redo finish later. With one erase in history, redo ends disabled after one
        // step.
        waitFor(() -> alpha(view, 0.5f, 0.5f) == 255 && activity.toolsBinding.redoView.isEnabled());
        activity.toolsBinding.redoView.performClick();
        waitFor(() -> alpha(view, 0.5f, 0.5f) == 0 && !activity.toolsBinding.redoView.isEnabled());

        // Save: no interstitial fills, so the PNG is written and the background screen opens.
        activity.findViewById(R.id.save).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddImageBackgroundActivity.class.getName(), next.getComponent().getClassName());
        // The saved PNG shows the edits: backdrop and centre transparent, and the lower figure
        // opaque in its own colour, since no alpha mask is applied here.
        Bitmap saved = decode(next.getStringExtra("erasedImagePath"));
        assertEquals(0, Color.alpha(saved.getPixel(5, 5)));
        assertEquals(0, Color.alpha(saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2)));
        assertEquals(Color.rgb(20, 40, 160), saved.getPixel(saved.getWidth() / 2, saved.getHeight() * 3 / 4));

        // Colour erase clears the whole figure from one tap.
        activity.toolsBinding.magicView.performClick();
        // The colour erase takes effect with no wait, removing figure points away from the tap
        // such as (100, 225) and (70, 75) on the 200 by 300 source.
        activity.toolsBinding.thresholdSeekBar.setProgress(30);
        touch(view, MotionEvent.ACTION_DOWN, view.drawingBitmap.getWidth() / 2f, view.drawingBitmap.getHeight() * 0.3f);
        touch(view, MotionEvent.ACTION_UP, view.drawingBitmap.getWidth() / 2f, view.drawingBitmap.getHeight() * 0.3f);
        assertEquals(0, alpha(view, 0.5f, 0.75f));
        assertEquals(0, alpha(view, 0.35f, 0.25f));

        // Reset puts the uncut photo back, with no history.
        activity.findViewById(R.id.reset).performClick();
        assertEquals(255, alpha(view, 0.05f, 0.05f));
        assertTrue(view.pathHistory.isEmpty());
    }

    /** One event of a one- or two-finger gesture at the given points. */
    static MotionEvent event(int action, float... xy) {
        // xy holds x, y pairs, one per pointer, with pointer ids counting up from 0; the remaining
        // obtain arguments are zero states with a precision of 1.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, count, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
    }

    @Test
    public void backgroundMoveOutlineAndSave() throws Exception {
        // The cut-out is the same figure on a transparent field, written to a PNG passed as
        // erasedImagePath.
        Bitmap cutOut = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        cutOut.eraseColor(Color.TRANSPARENT);
        Paint paint = new Paint();
        paint.setColor(Color.rgb(20, 40, 160));
        new Canvas(cutOut).drawRect(60, 60, 140, 260, paint);
        File file = File.createTempFile("cutout", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            cutOut.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent().putExtra("erasedImagePath", file.getAbsolutePath());
        AddImageBackgroundActivity activity =
                Robolectric.buildActivity(AddImageBackgroundActivity.class, intent).setup().get();
        waitFor(() -> activity.adapterReady && !activity.progressDialog.isShowing());
        // The first built-in image stands behind the cut-out, at the cut-out's size.
        Bitmap first = activity.backgroundBitmap;
        assertEquals(activity.foregroundBitmap.getWidth(), first.getWidth());
        assertNotNull(((ImageView) activity.binding.backgroundImage).getDrawable());

        // A colour, a gradient and another image from the chooser replace it.
        ThumbnailListener chooser = activity.backgroundAdapter.listener;
        // Item size() minus 9 is a solid colour, and item 6 a gradient whose top row is green near
        // 0xd4, within 3. Item 1 is an image that loads later, so its check waits.
        chooser.onItemClick(activity.backgroundItems.size() - 9);
        assertEquals(Color.parseColor("#f44336"), activity.backgroundBitmap.getPixel(5, 5));
        chooser.onItemClick(6);
        assertEquals(0xd4, Color.green(activity.backgroundBitmap.getPixel(5, 0)), 3);
        chooser.onItemClick(1);
        waitFor(() -> activity.backgroundBitmap != null && activity.backgroundBitmap.getPixel(5, 5)
                != Color.parseColor("#1ed45b") && activity.backgroundBitmap != first);

        // The cut-out moves with one finger and grows with two.
        MovableImageView foreground = (MovableImageView) activity.binding.foregroundImage;
        foreground.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100));
        foreground.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 130, 120));
        foreground.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 130, 120));
        // One finger moving by (30, 20) moves the view by the same amount, within half a pixel.
        assertEquals(30f, foreground.getTranslationX(), 0.5f);
        assertEquals(20f, foreground.getTranslationY(), 0.5f);
        foreground.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100));
        // 1 << 8 puts pointer index 1 into the action's pointer-index bits, making this the second
        // finger going down.
        foreground.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 100, 100, 150, 100));
        // The second finger moves from 150 to 200, so the span between the fingers goes from 50 to
        // 100, and a scale above 1.5 is expected.
        foreground.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 100, 100, 200, 100));
        assertTrue(foreground.getScaleX() > 1.5f);

        // The outline width slider sets its value and draws the outline on a padded copy.
        int width = activity.previewBitmap.getWidth();
        // Value 10 is expected to widen the foreground by 40 pixels and to show 25% on the label.
        activity.panelBinding.blurSeekBar.setValue(10.0);
        waitFor(() -> activity.foregroundBitmap.getWidth() == width + 40);
        assertEquals("25%", activity.panelBinding.blurText.getText().toString());

        // Save: no interstitial fills, so the composite is written and the share screen opens.
        chooser.onItemClick(activity.backgroundItems.size() - 9);
        activity.findViewById(R.id.save).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        Bitmap saved = decode(next.getStringExtra("savedFilePath"));
        assertEquals(Color.parseColor("#f44336"), saved.getPixel(1, 1));
        int[] row = new int[saved.getWidth()];
        // Reads the middle row of the saved image, which must hold at least one pixel exactly in
        // the figure's colour.
        saved.getPixels(row, 0, saved.getWidth(), 0, saved.getHeight() / 2, saved.getWidth(), 1);
        boolean figure = false;
        for (int pixel : row) {
            figure |= pixel == Color.rgb(20, 40, 160);
        }
        assertTrue(figure);
    }

    @Test
    public void huaweiModelChosenInSettingsCutsOut() throws Exception {
        // With Huawei's model chosen in Settings, its cut-out reaches the screen.
        SPUtils.getInstance("").put("currentModelIndex", 1);
        RemoveImageBackgroundActivity activity = Robolectric.buildActivity(RemoveImageBackgroundActivity.class,
                new Intent().putExtra("selectedPath", photo())).setup().get();
        waitFor(() -> activity.drawingView.drawingBitmap != null);
        assertEquals(0, alpha(activity.drawingView, 0.05f, 0.05f));
        assertEquals(255, alpha(activity.drawingView, 0.5f, 0.5f));
        // utilcode keeps its preferences object across tests, so the default goes back.
        SPUtils.getInstance("").put("currentModelIndex", 0);
    }

    @Test
    public void emptyOrMissingPathSavesNothing() throws Exception {
        RemoveImageBackgroundActivity remove = Robolectric.buildActivity(RemoveImageBackgroundActivity.class,
                new Intent().putExtra("selectedPath", "")).setup().get();
        remove.findViewById(R.id.save).performClick();
        waitFor(() -> !remove.loadingDialog.isShowing());
        assertNull(remove.drawingView.drawingBitmap);
        AddImageBackgroundActivity add = Robolectric.buildActivity(AddImageBackgroundActivity.class).setup().get();
        add.findViewById(R.id.save).performClick();
        // Two seconds of idle time let delayed work run before checking that nothing was loaded or
        // started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(add.foregroundBitmap);
        assertNull(shadowOf(remove).getNextStartedActivity());
        assertNull(shadowOf(add).getNextStartedActivity());
    }

    @Test
    public void eraseUndoRedoFollowTheHistory() {
        // DrawingView is built directly and laid out at 100 by 100 around a 100 by 100 white
        // bitmap; editing and the touch listener are set by hand.
        DrawingView view = new DrawingView(RuntimeEnvironment.getApplication(), null);
        view.setAnimationView(new View(RuntimeEnvironment.getApplication()));
        Bitmap white = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        view.setImage(white, true);
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);
        view.editing = true;
        view.setOnTouchListener(view);
        view.setCurrentMode(1);
        view.setRadius(10);
        // Two erases, at (20, 50) and (80, 50), give two history entries, at fractions 0.2 and 0.8
        // across.
        for (int x : new int[]{20, 80}) {
            touch(view, MotionEvent.ACTION_DOWN, x, 50);
            touch(view, MotionEvent.ACTION_UP, x, 50);
        }
        // Here the task runs at once through CancellableTask, as the checks right after show. The
        // first undo restores only the latest erase, at x 80.
        new DrawingViewTask(view, 1).subscribe(new CancellableTask(new DrawingViewCallback(view, 1)));
        assertEquals(0, alpha(view, 0.2f, 0.5f));
        assertEquals(255, alpha(view, 0.8f, 0.5f));
        new DrawingViewTask(view, 1).subscribe(new CancellableTask(new DrawingViewCallback(view, 1)));
        assertEquals(255, alpha(view, 0.2f, 0.5f));
        // Redo reapplies the erase at x 20, leaving the x 80 erase as the one entry left to redo.
        new DrawingViewTask(view, 0).subscribe(new CancellableTask(new DrawingViewCallback(view, 2)));
        assertEquals(0, alpha(view, 0.2f, 0.5f));
        assertEquals(1, view.redoPathHistory.size());
        // A new edit drops what is left to redo; the smooth-edges brush still erases.
        view.setRadius(30);
        view.brushStyle = 2;
        touch(view, MotionEvent.ACTION_DOWN, 50, 20);
        touch(view, MotionEvent.ACTION_UP, 50, 20);
        assertEquals(0, alpha(view, 0.5f, 0.2f));
        assertTrue(view.redoPathHistory.isEmpty());
    }

    @Test
    public void compareSliderSetsTheSplit() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ImageCompareSlider slider = new ImageCompareSlider(host, null);
        host.setContentView(slider, new ViewGroup.LayoutParams(200, 100));
        // Idling lets the slider finish its setup after layout before the seek bar is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        SeekBar seekBar = (SeekBar) slider.binding.seekBar;
        // The seek bar's maximum matches the slider's 200-pixel width, so progress 60 gives the
        // target view a width of 60.
        assertEquals(200, seekBar.getMax());
        seekBar.setProgress(60);
        assertEquals(60, ((View) slider.binding.target).getLayoutParams().width);
    }
}
