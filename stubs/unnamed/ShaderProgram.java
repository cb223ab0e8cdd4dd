package unnamed;

import android.graphics.SurfaceTexture;

/**
 * EZFilter stand-in: the start render of an offscreen video render (VideoTranscoder). A real one
 * makes an external texture, whose SurfaceTexture the decoder draws into, and draws it with the
 * shaders vertexShader and fragmentShader, textureMatrix being the frame's texture transform. The
 * stand-in makes no texture, so surfaceTexture stays null.
 */
public class ShaderProgram extends GlFilter {
    public float[] textureMatrix;
    public String vertexShader;
    public String fragmentShader;
    public SurfaceTexture surfaceTexture;

    /** Would latch the newest decoded frame and its transform; there is no texture here. */
    public void updateTexture() {
    }
}
