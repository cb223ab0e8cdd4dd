/*
 * An image view that paints a list of Graphic objects over its own image each time it draws. The
 * list and the scale factors are guarded by lock, which both clearGraphics and onDraw hold.
 * getGraphics returns the list itself, not a copy, so outside changes to it should hold the same
 * lock.
 */
package maa.greenscreen_effect.background_changer.ui.views.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;
import java.util.List;

import v7.Graphic;

public class GraphicOverlay extends AppCompatImageView {

    public final Object lock;
    public final List<Graphic> graphics;
    public int previewWidth;
    public float widthScaleValue;
    public int previewHeight;
    public float heightScaleValue;
    public int cameraFacing;

    public GraphicOverlay(Context context, AttributeSet attrSet) {
        super(context, attrSet);
        this.lock = new Object();
        this.widthScaleValue = 1f;
        this.heightScaleValue = 1f;
        this.cameraFacing = 1;
        this.graphics = new ArrayList<>();
    }

    /**
     * Recycles each bitmap that is not already recycled before emptying the list. postInvalidate,
     * which may be called from any thread, then asks for a redraw without them.
     */
    public void clearGraphics() {
        synchronized (this.lock) {
            for (int index = 0; index < this.graphics.size(); index++) {
                if (!this.graphics.get(index).getBitmap().isRecycled()) {
                    this.graphics.get(index).getBitmap().recycle();
                }
            }
            this.graphics.clear();
        }

        this.postInvalidate();
    }

    public int getCameraFacing() {
        return this.cameraFacing;
    }

    public List<Graphic> getGraphics() {
        return this.graphics;
    }

    public float getHeightScaleValue() {
        return this.heightScaleValue;
    }

    public float getWidthScaleValue() {
        return this.widthScaleValue;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (lock) {
            // With no preview size set, the scales keep their last values, which are 1 at start.
            // For example, a 1080-pixel-wide view over a 480-wide preview gives widthScaleValue
            // 2.25.
            if (previewWidth != 0 && previewHeight != 0) {
                widthScaleValue = (float) getWidth() / (float) previewWidth;
                heightScaleValue = (float) getHeight() / (float) previewHeight;
            }

            for (int index = 0; index < graphics.size(); index++) {
                graphics.get(index).draw(canvas);
            }

        }
    }
}
