/*
 * Call this right after a GL call. glGetError returns one pending error flag and clears it, so the
 * check belongs to the call just before it.
 */
package unnamed;

import android.opengl.GLES20;

/**
 * Turns a pending GL error into an exception naming the call that caused it.
 */
public final class GlErrorChecker {

    private GlErrorChecker() {
    }

    public static void checkGlError(String operation) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            throw new RuntimeException(operation + ": glError 0x" + Integer.toHexString(error));
        }
    }
}
