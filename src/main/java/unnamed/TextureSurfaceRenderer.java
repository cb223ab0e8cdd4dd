package unnamed;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.view.Surface;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Sets up an offscreen EGL pbuffer with a GL program that draws frames from a SurfaceTexture. The
 * constructor makes the context current on the calling thread.
 */
public final class TextureSurfaceRenderer implements SurfaceTexture.OnFrameAvailableListener {
    public boolean frameAvailable;
    public final int height;
    public EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
    public EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;
    public EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
    public final ReentrantLock frameLock = new ReentrantLock();
    public final Condition frameCondition = frameLock.newCondition();
    public ExternalTextureProgram program;
    public final ByteBuffer pixelBuffer;
    public Surface surface;
    public SurfaceTexture surfaceTexture;
    public final int width;

    public TextureSurfaceRenderer(int i, int i2) {
        Integer valueOf;
        int glCreateProgram;
        // Both sizes must be positive, because they size the pbuffer and the pixel buffer.
        if (!(i > 0 && i2 > 0)) {
            ExceptionLogger.throwException("Failed requirement.");
            throw null;
        }
        this.width = i;
        this.height = i2;
        EGLDisplay eglGetDisplay = EGL14.eglGetDisplay(0);
        this.eglDisplay = eglGetDisplay;
        if (eglGetDisplay == EGL14.EGL_NO_DISPLAY) {
            ErrorLogger.throwError("unable to get EGL14 display");
            throw null;
        }
        int[] iArr = {0, 0};
        // On success, the EGL major and minor version are written into iArr[0] and iArr[1].
        if (!EGL14.eglInitialize(eglGetDisplay, iArr, 0, iArr, 1)) {
            this.eglDisplay = null;
            ErrorLogger.throwError("unable to initialize EGL14");
            throw null;
        }
        int[] iArr2 = {12324, 8, 12323, 8, 12322, 8, 12321, 8, 12352, 4, 12339, 1, 12344};
        EGLConfig[] eGLConfigArr = new EGLConfig[1];
        // Asks for a single matching config, and only eGLConfigArr[0] is used afterwards.
        if (!EGL14.eglChooseConfig(this.eglDisplay, iArr2, 0, eGLConfigArr, 0, 1, new int[1], 0)) {
            ErrorLogger.throwError("unable to find RGB888+recordable ES2 EGL config");
            throw null;
        }
        // eglGetError reports the last EGL call, so the check must follow right after
        // eglCreateContext.
        this.eglContext = EGL14.eglCreateContext(this.eglDisplay, eGLConfigArr[0], EGL14.EGL_NO_CONTEXT, new int[]{12440, 2, 12344}, 0);
        checkEglError("eglCreateContext");
        if (this.eglContext == null) {
            ErrorLogger.throwError("null context");
            throw null;
        }
        // The pbuffer is sized to exactly width by height.
        this.eglSurface = EGL14.eglCreatePbufferSurface(this.eglDisplay, eGLConfigArr[0], new int[]{12375, i, 12374, i2, 12344}, 0);
        checkEglError("eglCreatePBufferSurface");
        EGLSurface eGLSurface = this.eglSurface;
        if (eGLSurface == null) {
            ErrorLogger.throwError("Surface was null");
            throw null;
        }
        // The context must be current before any GLES20 call below, or the shader and texture
        // calls fail.
        if (!EGL14.eglMakeCurrent(this.eglDisplay, eGLSurface, eGLSurface, this.eglContext)) {
            ErrorLogger.throwError("eglMakeCurrent failed");
            throw null;
        }
        ExternalTextureProgram shaderProgram2 = new ExternalTextureProgram();
        this.program = shaderProgram2;
        // The fragment shader is only compiled once the vertex shader compiled
        shaderProgram2.vertexShader = ExternalTextureProgram.loadShader(35633, "uniform mat4 uMVPMatrix;\nuniform mat4 uSTMatrix;\nattribute vec4 aPosition;\nattribute vec4 aTextureCoord;\nvarying vec2 vTextureCoord;\nvoid main() {\n    gl_Position = uMVPMatrix * aPosition;\n    vTextureCoord = (uSTMatrix * aTextureCoord).xy;\n}\n");
        if (shaderProgram2.vertexShader != 0
                && (shaderProgram2.fragmentShader = ExternalTextureProgram.loadShader(35632, "#extension GL_OES_EGL_image_external : require\nprecision mediump float;\nvarying vec2 vTextureCoord;\nuniform samplerExternalOES sTexture;\nvoid main() {\n    gl_FragColor = texture2D(sTexture, vTextureCoord);\n}\n")) != 0) {
            glCreateProgram = GLES20.glCreateProgram();
            // Zero means the program could not be created. A failed link deletes the program and
            // also ends as 0.
            if (glCreateProgram != 0) {
                GLES20.glAttachShader(glCreateProgram, shaderProgram2.vertexShader);
                ExternalTextureProgram.checkGlError("glAttachShader");
                GLES20.glAttachShader(glCreateProgram, shaderProgram2.fragmentShader);
                ExternalTextureProgram.checkGlError("glAttachShader");
                GLES20.glLinkProgram(glCreateProgram);
                int[] iArr3 = new int[1];
                GLES20.glGetProgramiv(glCreateProgram, 35714, iArr3, 0);
                if (iArr3[0] != 1) {
                    GLES20.glDeleteProgram(glCreateProgram);
                    glCreateProgram = 0;
                }
            }
        } else {
            glCreateProgram = 0;
        }
        shaderProgram2.programId = glCreateProgram;
        if (glCreateProgram == 0) {
            ErrorLogger.throwError("failed creating program");
            throw null;
        }
        // Every handle is checked here, so a shader change that drops one of these names fails at
        // construction.
        shaderProgram2.positionHandle = GLES20.glGetAttribLocation(glCreateProgram, "aPosition");
        ExternalTextureProgram.checkLocation(shaderProgram2.positionHandle, "aPosition");
        int glGetAttribLocation = GLES20.glGetAttribLocation(shaderProgram2.programId, "aTextureCoord");
        shaderProgram2.textureCoordHandle = glGetAttribLocation;
        ExternalTextureProgram.checkLocation(glGetAttribLocation, "aTextureCoord");
        int glGetUniformLocation = GLES20.glGetUniformLocation(shaderProgram2.programId, "uMVPMatrix");
        shaderProgram2.mvpMatrixHandle = glGetUniformLocation;
        ExternalTextureProgram.checkLocation(glGetUniformLocation, "uMVPMatrix");
        int glGetUniformLocation2 = GLES20.glGetUniformLocation(shaderProgram2.programId, "uSTMatrix");
        shaderProgram2.stMatrixHandle = glGetUniformLocation2;
        ExternalTextureProgram.checkLocation(glGetUniformLocation2, "uSTMatrix");
        int[] iArr4 = new int[1];
        GLES20.glGenTextures(1, iArr4, 0);
        shaderProgram2.textureId = iArr4[0];
        // Texture parameters apply to whatever texture is bound, so they must come after this
        // bind.
        GLES20.glBindTexture(36197, iArr4[0]);
        ExternalTextureProgram.checkGlError("glBindTexture mTextureID");
        GLES20.glTexParameterf(36197, 10241, 9728.0f);
        GLES20.glTexParameterf(36197, 10240, 9729.0f);
        GLES20.glTexParameteri(36197, 10242, 33071);
        GLES20.glTexParameteri(36197, 10243, 33071);
        ExternalTextureProgram.checkGlError("glTexParameter");
        ExternalTextureProgram shaderProgram22 = this.program;
        if (shaderProgram22 == null) {
            valueOf = null;
        } else {
            valueOf = Integer.valueOf(shaderProgram22.textureId);
        }
        valueOf.getClass();
        int intValue = valueOf.intValue();
        SurfaceTexture surfaceTexture2 = new SurfaceTexture(intValue);
        this.surfaceTexture = surfaceTexture2;
        // Frame callbacks come to onFrameAvailable. The Surface is where producers write frames
        // into the texture.
        surfaceTexture2.setOnFrameAvailableListener(this);
        SurfaceTexture surfaceTexture3 = this.surfaceTexture;
        this.surface = new Surface(surfaceTexture3);
        // Four bytes per pixel: 640x480 gives 1,228,800 bytes.
        ByteBuffer allocateDirect = ByteBuffer.allocateDirect(i * i2 * 4);
        allocateDirect.getClass();
        this.pixelBuffer = allocateDirect;
        allocateDirect.order(ByteOrder.LITTLE_ENDIAN);
    }

    public static void checkEglError(String str) {
        int eglGetError = EGL14.eglGetError();
        // Any code other than the success value throws, with the code shown in hex.
        if (eglGetError != 12288) {
            ErrorLogger.throwError(str + ": EGL error: 0x" + Integer.toHexString(eglGetError));
        }
    }

    /**
     * Orientation 1, 2 and 3 rotate the texture transform by 270, 180 and 90 degrees. Any other
     * value leaves it unchanged.
     */
    public final void drawFrame(int i) {
        SurfaceTexture surfaceTexture2 = this.surfaceTexture;
        if (surfaceTexture2 != null) {
            ExternalTextureProgram shaderProgram2 = this.program;
            if (shaderProgram2 != null) {
                float[] fArr = shaderProgram2.stMatrix;
                FloatBuffer floatBuffer = shaderProgram2.vertexBuffer;
                surfaceTexture2.getTransformMatrix(fArr);
                if (i == 1) {
                    Matrix.rotateM(fArr, 0, 270.0f, 0.0f, 0.0f, 1.0f);
                    // translateM applies before the rotation, and it keeps the rotated coordinates
                    // inside 0..1. For example, x in 0..1 becomes -1..0, and the 270-degree turn
                    // maps that back to 0..1.
                    Matrix.translateM(fArr, 0, -1.0f, 0.0f, 0.0f);
                } else if (i == 2) {
                    Matrix.rotateM(fArr, 0, 180.0f, 0.0f, 0.0f, 1.0f);
                    Matrix.translateM(fArr, 0, -1.0f, -1.0f, 0.0f);
                } else if (i == 3) {
                    Matrix.rotateM(fArr, 0, 90.0f, 0.0f, 0.0f, 1.0f);
                    Matrix.translateM(fArr, 0, 0.0f, -1.0f, 0.0f);
                }
                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
                GLES20.glClear(16640);
                GLES20.glUseProgram(shaderProgram2.programId);
                GLES20.glActiveTexture(33984);
                GLES20.glBindTexture(36197, shaderProgram2.textureId);
                ((Buffer) floatBuffer).position(0);
                GLES20.glVertexAttribPointer(shaderProgram2.positionHandle, 3, 5126, false, 20, shaderProgram2.vertexBuffer);
                GLES20.glEnableVertexAttribArray(shaderProgram2.positionHandle);
                ((Buffer) floatBuffer).position(3);
                GLES20.glVertexAttribPointer(shaderProgram2.textureCoordHandle, 2, 5126, false, 20, shaderProgram2.vertexBuffer);
                GLES20.glEnableVertexAttribArray(shaderProgram2.textureCoordHandle);
                GLES20.glUniformMatrix4fv(shaderProgram2.mvpMatrixHandle, 1, false, shaderProgram2.mvpMatrix, 0);
                GLES20.glUniformMatrix4fv(shaderProgram2.stMatrixHandle, 1, false, fArr, 0);
                // Four vertices drawn as one strip cover the quad.
                GLES20.glDrawArrays(5, 0, 4);
                // Unbinds the texture so later GL work does not sample it by accident.
                GLES20.glBindTexture(36197, 0);
            }
        }
    }

    /**
     * The surface is destroyed before the context, and the display is terminated last. This must
     * run only once, because surface is nulled below and checked non-null here.
     */
    public final void release() {
        if (this.eglDisplay != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglDestroySurface(this.eglDisplay, this.eglSurface);
            EGL14.eglDestroyContext(this.eglDisplay, this.eglContext);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(this.eglDisplay);
        }
        // Resetting to the NO_ values makes a later EGL teardown skip the destroy calls.
        this.eglDisplay = EGL14.EGL_NO_DISPLAY;
        this.eglContext = EGL14.EGL_NO_CONTEXT;
        this.eglSurface = EGL14.EGL_NO_SURFACE;
        Surface surface2 = this.surface;
        surface2.getClass();
        surface2.release();
        // Frees the texture's buffer queue now rather than whenever the finalizer runs.
        this.surfaceTexture.release();
        this.program = null;
        this.surface = null;
        this.surfaceTexture = null;
    }

    @Override // android.graphics.SurfaceTexture.OnFrameAvailableListener
    public final void onFrameAvailable(SurfaceTexture surfaceTexture2) {
        ReentrantLock reentrantLock = this.frameLock;
        reentrantLock.lock();
        try {
            // A frame left unconsumed causes a throw instead of being silently overwritten. The
            // flag must be cleared before the next frame arrives.
            if (!(!this.frameAvailable)) {
                throw new RuntimeException("mFrameAvailable already set, frame could be dropped");
            }
            this.frameAvailable = true;
            // Wakes every thread waiting on frameCondition. This must be done while frameLock is
            // held.
            this.frameCondition.signalAll();
        } finally {
            reentrantLock.unlock();
        }
    }
}
