/*
 * Static helpers in three groups: window set-up for edge-to-edge or fullscreen screens; thin
 * wrappers over utilcode's Uri, file and image checks; and bitmap builders for solid colours,
 * drawables, segmentation masks and masked cut-outs. The window helpers depend on call order.
 * setupWindow comes before setContentView, and applyInsets after it, since applyInsets looks up
 * the content view.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.UriUtils;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * Window set-up shared by the screens, file and Uri conversions, and plain bitmaps for a
 * background colour or gradient.
 */
public final class WindowUtils {

    private WindowUtils() {
    }

    /**
     * Before setContentView: the layout is drawn edge to edge, under transparent system bars.
     */
    public static void setupWindow(Activity activity) {
        Window window = activity.getWindow();
        // With false the layout extends behind the status and navigation bars, which the
        // transparent colours then let show through.
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
    }

    /**
     * After setContentView: the content is padded by the system bars' insets, so no control sits
     * under them.
     */
    public static void applyInsets(Activity activity) {
        View content = activity.findViewById(android.R.id.content);
        ViewCompat.setOnApplyWindowInsetsListener(content, (view, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            // This replaces the content view's own padding. A 24 px status bar and a 48 px
            // navigation bar give top padding 24 and bottom padding 48.
            view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            // The insets are returned unconsumed, so children still receive them.
            return insets;
        });
        // Asks for a fresh inset pass, so the listener runs even if insets were already dispatched
        // before it was set.
        ViewCompat.requestApplyInsets(content);
    }

    /**
     * Camera screens: the preview fills the screen, and the system bars come back only for a
     * moment on a swipe.
     */
    public static void applyFullscreen(Activity activity) {
        Window window = activity.getWindow();
        WindowCompat.setDecorFitsSystemWindows(window, false);
        WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, window.getDecorView());
        controller.hide(WindowInsetsCompat.Type.systemBars());
        // Swiping from an edge shows the bars briefly over the preview; they hide again by
        // themselves.
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }

    public static void keepScreenOn(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * A content Uri that other apps may read, through utilcode's file provider.
     */
    public static Uri toUri(File file) {
        return UriUtils.file2Uri(file);
    }

    /**
     * The file behind a picked Uri; utilcode copies it into the cache when it has no path.
     */
    public static File toFile(Uri uri) {
        return UriUtils.uri2File(uri);
    }

    /**
     * Whether the file decodes as an image.
     */
    public static boolean isImageFile(String path) {
        return ImageUtils.isImage(path);
    }

    /**
     * A width x height bitmap of one colour, given as "#RRGGBB" or "#AARRGGBB".
     */
    public static Bitmap colorToBitmap(int width, int height, String color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // parseColor throws IllegalArgumentException for a string it cannot parse, so a bad colour
        // fails before anything is returned.
        bitmap.eraseColor(Color.parseColor(color));
        return bitmap;
    }

    /**
     * The drawable, such as a gradient, stretched over a width x height bitmap.
     */
    public static Bitmap drawableToBitmap(int width, int height, Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Setting the bounds to the whole bitmap makes the drawable stretch to it, whatever its
        // intrinsic size.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static void recycleSafely(Bitmap bitmap) {
        // Null and already recycled bitmaps are skipped, so calling this twice on one bitmap is
        // harmless.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * One ARGB pixel per confidence of a segmentation mask (width x height floats from 0 to 1):
     * black, opaque where the person certainly is, transparent where it certainly is not.
     */
    public static int[] maskBufferToPixels(ByteBuffer mask, int width, int height) {
        // Rewinding makes reading start at the mask's beginning even if it was read before. The
        // buffer must hold at least width x height floats in its own byte order, or getFloat
        // throws BufferUnderflowException.
        mask.rewind();
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            // Confidence is clamped to 0..1, scaled to 0..255 and placed in the alpha byte with
            // RGB left at zero: 0.5 gives round(127.5) = 128, pixel 0x80000000.
            float confidence = Math.max(0f, Math.min(1f, mask.getFloat()));
            pixels[i] = Math.round(confidence * 255f) << 24;
        }
        return pixels;
    }

    /**
     * A new bitmap of source kept only where mask (the same size) is opaque: the cut-out person
     * on transparency.
     */
    public static Bitmap cutOut(Bitmap source, Bitmap mask) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(source, 0f, 0f, null);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // DST_IN keeps the source already drawn only where the mask has alpha, multiplying the
        // source's alpha by the mask's; the mask's colour is ignored.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // The mask is stretched over the source's bounds, so a mask of another size is scaled,
        // with filtering, to fit.
        canvas.drawBitmap(mask, null, new Rect(0, 0, source.getWidth(), source.getHeight()), paint);
        return result;
    }
}
