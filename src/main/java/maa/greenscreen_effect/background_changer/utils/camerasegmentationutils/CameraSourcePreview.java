/*
 * Places the camera on the cut-out camera screen. start opens a CameraSource and turns its preview
 * size into the size of the upright frames for the current orientation. It passes that size and
 * the camera facing to the GraphicOverlay and reports the size through OnSize. Either start or
 * setOnSize may come first: the report happens on whichever call finds both a listener and a known
 * size.
 */
package maa.greenscreen_effect.background_changer.utils.camerasegmentationutils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Size;
import android.widget.FrameLayout;

import java.io.IOException;

/**
 * The camera's place on the cut-out camera screen. It starts and stops the camera source, tells
 * the overlay the size and facing of the frames, and reports that frame size to the screen, which
 * loads its background at it. The frames themselves are drawn by the overlay.
 */
public class CameraSourcePreview extends FrameLayout {
    /** Hears the size of the upright camera frames once the camera has started. */
    public interface OnSize {
        void getCurrentSize(int width, int height);
    }

    /**
     * Kept by start so that stop can close it; calling stop before any start does nothing.
     */
    private CameraSource cameraSource;
    private OnSize onSize;
    /**
     * Stays 0 until start runs, which holds back any report from setOnSize.
     */
    private int frameWidth;
    private int frameHeight;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts the camera; an IOException means it could not be opened. */
    public void start(CameraSource cameraSource, GraphicOverlay overlay) throws IOException {
        this.cameraSource = cameraSource;
        cameraSource.start(getContext());
        Size size = cameraSource.getPreviewSize();
        // Example: a 1280x720 preview in portrait gives frameWidth 720 and frameHeight 1280; in
        // landscape it stays 1280x720.
        int shorter = Math.min(size.getWidth(), size.getHeight());
        int longer = Math.max(size.getWidth(), size.getHeight());
        // Sensors deliver landscape frames, which the processor turns upright: in portrait the
        // frames are tall.
        boolean portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        frameWidth = portrait ? shorter : longer;
        frameHeight = portrait ? longer : shorter;
        overlay.setImageSourceInfo(frameWidth, frameHeight,
                cameraSource.getCameraFacing() == CameraSource.CAMERA_FACING_FRONT);
        reportSize();
    }

    /** Closes the camera; start opens it again. */
    public void stop() {
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }

    /** The screen registers after start, so a size already known is reported at once. */
    public void setOnSize(OnSize onSize) {
        this.onSize = onSize;
        reportSize();
    }

    private void reportSize() {
        if (onSize != null && frameWidth > 0 && frameHeight > 0) {
            onSize.getCurrentSize(frameWidth, frameHeight);
        }
    }
}
