package unnamed;

import android.graphics.SurfaceTexture;

/**
 * Stand-in for EZFilter's offscreen video input: the input of VideoTranscoder's render: the
 * decoded frames arrive in surfaceTexture, drawn by the vertex shader minimalLumaPlane (u_Matrix
 * maps the texture coordinates) and the fragment shader thresholdLumaPlane (an external OES
 * sampler). levels is the frame's texture transform, for u_Matrix.
 */
public final class ShaderProgram {
    public float[] levels;
    public String minimalLumaPlane;
    public String thresholdLumaPlane;
    public SurfaceTexture surfaceTexture;
    public int width;
    public int height;

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Latches the newest decoded frame and its transform. Needs the render's GL context. */
    public void updateTexture() {
        if (surfaceTexture != null) {
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(levels);
        }
    }
}
