/*
 * An overlay view fed from the frame processor's thread and drawn on the main thread. Producers
 * clear and add Graphic objects and set the frame size under one lock. onDraw takes the same lock,
 * rebuilds the frame-to-view matrix only when the frame size, the mirroring or the view size has
 * changed, and then draws every graphic with that matrix. The latest processed bitmap is handed
 * over separately, through a volatile field and without the lock.
 */
package maa.greenscreen_effect.background_changer.utils.camerasegmentationutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The view the cut-out camera draws on. It holds the graphics made from the latest frame and draws
 * them with a matrix that maps the frame onto the whole view, cropping what sticks out and
 * mirroring the front camera's frames. It also keeps the latest processed frame for the recorder.
 */
public class GraphicOverlay extends View {
    /** One thing drawn on the overlay, in the coordinates of the camera frame. */
    public abstract static class Graphic {
        private final GraphicOverlay overlay;

        public Graphic(GraphicOverlay overlay) {
            this.overlay = overlay;
        }

        /** Called on the main thread while the overlay draws. */
        public abstract void draw(Canvas canvas);

        /** Maps frame coordinates to the overlay's pixels. */
        public Matrix getTransformationMatrix() {
            // Returns the overlay's own matrix, not a copy, so a graphic that changed it would
            // move every other graphic too; it holds the current mapping only after onDraw has run
            // updateTransformation.
            return overlay.transformationMatrix;
        }
    }

    /**
     * Guards the graphics list and the fields that describe the mapping. onDraw holds it for the
     * whole draw, so clear, add and setImageSourceInfo on other threads wait until drawing ends.
     */
    private final Object lock = new Object();
    private final List<Graphic> graphics = new ArrayList<>();
    private final Matrix transformationMatrix = new Matrix();
    private int imageWidth;
    private int imageHeight;
    private boolean isImageFlipped;
    /**
     * Starts true so that the first draw with a known frame size builds the matrix.
     */
    private boolean transformationChanged = true;
    /** Written by a graphic while drawing, read by the recording thread. */
    private volatile Bitmap currentProcessedFrame;

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Removes every graphic; may be called from any thread. */
    public void clear() {
        synchronized (lock) {
            graphics.clear();
        }
        // postInvalidate rather than invalidate, because clear may run off the main thread.
        postInvalidate();
    }

    /** Adds a graphic; the caller invalidates once the frame's graphics are all added. */
    public void add(Graphic graphic) {
        synchronized (lock) {
            graphics.add(graphic);
        }
    }

    /**
     * Size of the upright camera frames the graphics are drawn in, and whether they are shown
     * mirrored, as the front camera's are.
     */
    public void setImageSourceInfo(int imageWidth, int imageHeight, boolean isFlipped) {
        synchronized (lock) {
            this.imageWidth = imageWidth;
            this.imageHeight = imageHeight;
            this.isImageFlipped = isFlipped;
            transformationChanged = true;
        }
        postInvalidate();
    }

    public void setCurrentProcessedFrame(Bitmap frame) {
        currentProcessedFrame = frame;
    }

    /** The latest frame with the background cut out, or null before the first one. */
    public Bitmap getCurrentProcessedFrame() {
        return currentProcessedFrame;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        synchronized (lock) {
            // The view's size is part of the mapping, so a resize makes the next draw rebuild the
            // matrix.
            transformationChanged = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (lock) {
            updateTransformation();
            for (Graphic graphic : graphics) {
                graphic.draw(canvas);
            }
        }
    }

    private void updateTransformation() {
        // With no frame size yet, the matrix keeps its last value (identity at first), and
        // graphics draw unscaled.
        if (!transformationChanged || imageWidth <= 0 || imageHeight <= 0) {
            return;
        }
        // The frame fills the view; the larger scale crops the side that does not fit.
        float scale = Math.max((float) getWidth() / imageWidth, (float) getHeight() / imageHeight);
        transformationMatrix.setScale(scale, scale);
        transformationMatrix.postTranslate((getWidth() - imageWidth * scale) / 2f,
                (getHeight() - imageHeight * scale) / 2f);
        if (isImageFlipped) {
            // Mirrors about the view's vertical centre line after scaling and centring, so the
            // crop stays symmetric.
            transformationMatrix.postScale(-1f, 1f, getWidth() / 2f, getHeight() / 2f);
        }
        transformationChanged = false;
    }
}
