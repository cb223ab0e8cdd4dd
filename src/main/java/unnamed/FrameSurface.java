/*
 * Implementations supply the SurfaceTexture the decoder draws into and get onFrameAvailable for
 * each decoded frame.
 */
package unnamed;

import android.graphics.SurfaceTexture;

/**
 * The decoder side of an offscreen video render: the texture decoded frames go to, and a call for
 * each frame with its presentation time in nanoseconds.
 */
public interface FrameSurface {

    SurfaceTexture getSurfaceTexture();

    void onFrameAvailable(long timestamp);
}
