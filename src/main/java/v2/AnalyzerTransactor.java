/*
 * Lens-engine callback that, for each frame, takes the first segmentation's foreground bitmap and
 * mirrors it for the front lens. It swaps that bitmap in as the overlay's only graphic while
 * holding the overlay's lock, then asks for a redraw. destroy clears the overlay.
 */
package v2;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.SparseArray;

import com.huawei.hms.mlsdk.common.MLAnalyzer;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentation;

import maa.greenscreen_effect.background_changer.ui.activities.BackgroundChangerActivity;
import maa.greenscreen_effect.background_changer.ui.views.overlay.GraphicOverlay;

import v7.Graphic;

/**
 * Takes each camera frame's segmentation from the lens engine and puts the cut-out person (the
 * foreground, background transparent) on the overlay, over the screen's image or video
 * background. The front camera's frame is mirrored, as its preview is.
 */
public class AnalyzerTransactor implements MLAnalyzer.MLTransactor<MLImageSegmentation> {
    public final BackgroundChangerActivity activity;
    public final GraphicOverlay overlay;

    public AnalyzerTransactor(BackgroundChangerActivity activity, GraphicOverlay overlay) {
        this.activity = activity;
        this.overlay = overlay;
    }

    @Override
    public void transactResult(MLAnalyzer.Result<MLImageSegmentation> result) {
        SparseArray<MLImageSegmentation> items = result.getAnalyseList();
        // A frame with no result or no foreground leaves the previous cut-out on screen.
        if (items == null || items.size() == 0 || items.valueAt(0).getForeground() == null) {
            return;
        }
        Bitmap foreground = items.valueAt(0).getForeground();
        // Lens type 1 is the front camera.
        if (activity.lensType == 1) {
            Matrix mirror = new Matrix();
            // A horizontal scale of -1 swaps left and right, and createBitmap returns a new bitmap
            // of the same size.
            mirror.preScale(-1f, 1f);
            foreground = Bitmap.createBitmap(foreground, 0, 0, foreground.getWidth(), foreground.getHeight(), mirror, false);
        }
        // The previous bitmaps are recycled and replaced in one block while the lock is held, so
        // other holders of the lock never see the list half changed.
        synchronized (overlay.lock) {
            for (Graphic graphic : overlay.graphics) {
                // The previous frame's bitmaps are recycled before being dropped, so only the
                // newest cut-out keeps its pixel memory.
                graphic.getBitmap().recycle();
            }
            overlay.graphics.clear();
            overlay.graphics.add(new Graphic(foreground));
        }
        // postInvalidate works from any thread, so the redraw is queued whichever thread delivered
        // the result.
        overlay.postInvalidate();
    }

    @Override
    public void destroy() {
        overlay.clearGraphics();
    }
}
