/*
 * A GLSurfaceView that sizes itself to its content. setContentSize and setCameraOrientation update
 * the ratio held by a ScaleCalculator and request layout, and onMeasure asks that calculator for
 * the size to take within the space offered. The view also holds back render-mode changes and
 * render requests until a renderer is attached, so screens can configure it in any order.
 */
package maa.greenscreen_effect.background_changer.utils.ezfilter.core.environment;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import unnamed.ScaleCalculator;
import unnamed.ScaleType;

/**
 * GL view the render pipeline draws into. It measures itself to the content's aspect ratio under
 * the chosen ScaleType; until the pipeline reports a content size it takes the space it is given.
 */
public class SurfaceFitView extends GLSurfaceView {
    /**
     * Its scaleType, aspectRatio, lastWidth and lastHeight are read and written directly here;
     * this class sets aspectRatio to 0 when no content size is known.
     */
    private final ScaleCalculator fit = new ScaleCalculator();
    /**
     * Starts at GLSurfaceView's default mode and records the last mode asked for, which
     * setRenderer then applies.
     */
    private int renderMode = RENDERMODE_CONTINUOUSLY;
    private boolean hasRenderer;
    private boolean quarterTurn;
    private int contentWidth;
    private int contentHeight;

    public SurfaceFitView(Context context) {
        this(context, null);
    }

    public SurfaceFitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The pipeline's shaders are GLES 2.0; the version must be set before any renderer.
        setEGLContextClientVersion(2);
        fit.scaleType = ScaleType.FIT_CENTER;
    }

    public void setScaleType(ScaleType scaleType) {
        fit.scaleType = scaleType;
        requestLayout();
    }

    /**
     * 0 while the device is in portrait, where a camera frame (long side along the sensor) shows
     * turned a quarter, so the content's width and height swap; 1 in landscape.
     */
    public void setCameraOrientation(int orientation) {
        // Any value other than 0 is treated as landscape.
        quarterTurn = orientation == 0;
        updateAspectRatio();
    }

    /** Called by the pipeline with the size of the frames it draws. */
    public void setContentSize(int width, int height) {
        contentWidth = width;
        contentHeight = height;
        updateAspectRatio();
    }

    private void updateAspectRatio() {
        if (contentWidth > 0 && contentHeight > 0) {
            // Example: 1280x720 camera frames in portrait give 720 / 1280 = 0.5625, a tall ratio;
            // in landscape they give 1280 / 720, about 1.78.
            fit.aspectRatio = quarterTurn
                    ? (float) contentHeight / contentWidth
                    : (float) contentWidth / contentHeight;
        } else {
            fit.aspectRatio = 0;
        }
        // Runs even when the ratio is unchanged, so every call triggers a new measure pass.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // ScaleCalculator needs a positive ratio and space to fit into; without either the view
        // keeps the plain measurement.
        if (fit.aspectRatio > 0 && width > 0 && height > 0) {
            fit.updateSize(width, height);
            // The measured size is whatever updateSize leaves in lastWidth and lastHeight; only
            // the sizes of the specs are used, not their modes.
            setMeasuredDimension(fit.lastWidth, fit.lastHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setRenderer(Renderer renderer) {
        super.setRenderer(renderer);
        // Set before the kept mode is applied, so later setRenderMode and requestRender calls go
        // straight to GLSurfaceView.
        hasRenderer = true;
        super.setRenderMode(renderMode);
    }

    /**
     * GLSurfaceView needs the GL thread that setRenderer starts, but screens choose the mode
     * before the pipeline attaches its renderer: the mode is kept and applied then.
     */
    @Override
    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
        if (hasRenderer) {
            super.setRenderMode(renderMode);
        }
    }

    /** Without a renderer there is nothing to draw, so the request is dropped. */
    @Override
    public void requestRender() {
        if (hasRenderer) {
            super.requestRender();
        }
    }

    /** Draws the current frame again, e.g. after a filter's parameters changed. */
    public void refresh() {
        requestRender();
    }
}
