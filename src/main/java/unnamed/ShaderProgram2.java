package unnamed;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * The GL program of TextureSurfaceRenderer, which draws a decoded video frame from its external
 * texture over the whole pbuffer: the shaders, their handles, the texture, and the quad (x, y, z,
 * u, v per corner, drawn as a strip).
 */
public final class ShaderProgram2 {
    private static final float[] QUAD = {
            -1f, -1f, 0f, 0f, 0f,
            1f, -1f, 0f, 1f, 0f,
            -1f, 1f, 0f, 0f, 1f,
            1f, 1f, 0f, 1f, 1f,
    };

    public int vertexShader;
    public int fragmentShader;
    public int programId;
    public int positionHandle;
    public int textureCoordHandle;
    public int mvpMatrixHandle;
    public int stMatrixHandle;
    public int textureId;
    /** The SurfaceTexture's transform of the current frame. */
    public final float[] stMatrix = new float[16];
    public final float[] mvpMatrix = new float[16];
    public final FloatBuffer vertexBuffer = ByteBuffer.allocateDirect(QUAD.length * 4)
            .order(ByteOrder.nativeOrder()).asFloatBuffer();

    public ShaderProgram2() {
        vertexBuffer.put(QUAD).position(0);
        Matrix.setIdentityM(mvpMatrix, 0);
        Matrix.setIdentityM(stMatrix, 0);
    }

    /**
     * Compiles a shader; 0 if it does not compile.
     */
    public static int loadShader(int type, String source) {
        return MediaUtils.compileShader(type, source);
    }

    public static void checkGlError(String operation) {
        GlErrorChecker.checkGlError(operation);
    }

    /** A location below 0 means the shaders lack the attribute or uniform named label. */
    public static void checkLocation(int location, String label) {
        if (location < 0) {
            throw new RuntimeException("Unable to locate '" + label + "' in program");
        }
    }
}
