/*
 * The contract between the camera source and a frame processor. Frames arrive through
 * processByteBuffer together with their FrameMetadata and the overlay to draw on. The setters pass
 * screen settings, and stop ends the work.
 */
package maa.greenscreen_effect.background_changer.utils.camerasegmentationutils;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/**
 * What the camera source hands its frames to: a processor that runs detection on each NV21 frame
 * and draws the result on the overlay, with the settings of the cut-out camera screen.
 */
public interface VisionImageProcessor {
    /** data holds one NV21 frame; the caller reuses the buffer after this returns. */
    void processByteBuffer(ByteBuffer data, FrameMetadata frameMetadata, GraphicOverlay graphicOverlay);

    void setBackgroundBitmap(Bitmap bitmap);

    void setFrontCamera(boolean isFront);

    void setRecordMode(boolean isRecordMode);

    /** Stops processing; frames and results that arrive later are dropped. */
    void stop();
}
