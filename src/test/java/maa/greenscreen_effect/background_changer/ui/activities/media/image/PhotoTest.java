package maa.greenscreen_effect.background_changer.ui.activities.media.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.views.DrawingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The photo cut-out and photo background screens, each started by the Intent its caller sends. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhotoTest {

    /** A dark figure on a plain white backdrop, written as a PNG. */
    static String photo() throws Exception {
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

    /** Lets the main looper, its clock and the worker threads run until done holds. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    static void touch(DrawingView view, int action, float bitmapX, float bitmapY) {
        float[] point = {bitmapX, bitmapY};
        view.getImageMatrix().mapPoints(point);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, point[0], point[1], 0));
    }

    static Bitmap decode(String path) throws Exception {
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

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
        waitFor(() -> view.drawingBitmap != null && !activity.loadingDialog.isShowing());
        // The backdrop is cut away, the figure stays.
        assertEquals(0, alpha(view, 0.05f, 0.05f));
        assertEquals(255, alpha(view, 0.5f, 0.5f));
        assertEquals(Color.rgb(20, 40, 160), view.drawingBitmap.getPixel(view.drawingBitmap.getWidth() / 2,
                view.drawingBitmap.getHeight() / 2) | 0xFF000000);

        // Touch erase: the brush works offset pixels above the finger.
        activity.toolsBinding.touchView.performClick();
        activity.toolsBinding.offsetSeekBar.setProgress(300 + 40);
        float[] down = {view.drawingBitmap.getWidth() / 2f, view.drawingBitmap.getHeight() / 2f};
        view.getImageMatrix().mapPoints(down);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, down[0], down[1] + 40, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, down[0], down[1] + 40, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, alpha(view, 0.5f, 0.5f));
        assertEquals(255, alpha(view, 0.5f, 0.75f));
        assertTrue(activity.toolsBinding.undoView.isEnabled());

        activity.toolsBinding.undoView.performClick();
        waitFor(() -> alpha(view, 0.5f, 0.5f) == 255 && activity.toolsBinding.redoView.isEnabled());
        activity.toolsBinding.redoView.performClick();
        waitFor(() -> alpha(view, 0.5f, 0.5f) == 0 && !activity.toolsBinding.redoView.isEnabled());

        // Save: no interstitial fills, so the PNG is written and the background screen opens.
        activity.findViewById(R.id.save).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddImageBackgroundActivity.class.getName(), next.getComponent().getClassName());
        Bitmap saved = decode(next.getStringExtra("erasedImagePath"));
        assertEquals(0, Color.alpha(saved.getPixel(5, 5)));
        assertEquals(0, Color.alpha(saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2)));
        assertEquals(Color.rgb(20, 40, 160), saved.getPixel(saved.getWidth() / 2, saved.getHeight() * 3 / 4));

        // Colour erase clears the whole figure from one tap.
        activity.toolsBinding.magicView.performClick();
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
}
