/*
 * Holds the GL state for drawing an external texture on a full-screen quad: shader and program
 * ids, attribute and uniform handles, and the matrices. The constructor fills the quad buffer and
 * sets both matrices to identity. The static helpers compile shaders and turn GL failures into
 * exceptions. Every GL call needs a GL context current on the calling thread.
 */
package unnamed;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * TextureSurfaceRenderer's GL program, which draws a decoded frame from its external texture over
 * the whole pbuffer: the shaders, their handles, the texture, the two matrices and the quad (x, y,
 * z then u, v for each corner, drawn as a strip).
 */
public final class ExternalTextureProgram {
    /**
     * Five floats per corner, a stride of 20 bytes, with the position at float 0 and the texture
     * coordinate at float 3. The order bottom-left, bottom-right, top-left, top-right forms two
     * triangles as a strip.
     */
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
    /**
     * Direct and in native order because GL reads this memory outside the Java heap.
     */
    public final FloatBuffer vertexBuffer = ByteBuffer.allocateDirect(QUAD.length * 4)
            .order(ByteOrder.nativeOrder()).asFloatBuffer();

    public ExternalTextureProgram() {
        // Rewinds to 0 after the put so a reader starts at the first corner.
        vertexBuffer.put(QUAD).position(0);
        Matrix.setIdentityM(mvpMatrix, 0);
        Matrix.setIdentityM(stMatrix, 0);
    }

    /** Compiles a shader of the given type; 0 when it does not compile. */
    public static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        checkGlError("glCreateShader type=" + type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            Log.e("ExternalTextureProgram", "Could not compile shader " + type + ": "
                    + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    public static void checkGlError(String operation) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            throw new RuntimeException(operation + ": glError " + error);
        }
    }

    /** A location below 0 means the program lacks the attribute or uniform label. */
    public static void checkLocation(int location, String label) {
        if (location < 0) {
            throw new RuntimeException("Unable to locate '" + label + "' in program");
        }
    }
}
