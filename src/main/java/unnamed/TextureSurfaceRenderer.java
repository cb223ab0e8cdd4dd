/*
 * Builds an offscreen EGL context for OpenGL ES 2 with a width by height pbuffer, and a
 * SurfaceTexture on an external OES texture whose Surface a producer can render into. When a frame
 * arrives, onFrameAvailable sets frameAvailable under frameLock and signals frameCondition for
 * waiting threads. drawFrame then draws that texture into the pbuffer through a small shader
 * program, rotating the texture transform by orientation. The constructor makes the context
 * current on its calling thread, so drawFrame's GL calls need a thread where that context is
 * current; release tears down EGL and the surfaces.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.view.Surface;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public final class TextureSurfaceRenderer implements SurfaceTexture.OnFrameAvailableListener {
    /**
     * Set only under frameLock; while it stays true, a further frame callback throws instead of
     * overwriting it.
     */
    public boolean frameAvailable;
    public final int height;
    public EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
    public EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;
    public EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
    public final ReentrantLock frameLock = new ReentrantLock();
    /**
     * Bound to frameLock, so a thread must hold that lock to await or signal it.
     */
    public final Condition frameCondition = frameLock.newCondition();
    public ExternalTextureProgram program;
    /**
     * Direct buffer of width * height * 4 bytes, room for one 8-bit red, green, blue and alpha
     * value per pixel; 640 by 480 gives 1,228,800 bytes.
     */
    public final ByteBuffer pixelBuffer;
    public Surface surface;
    public SurfaceTexture surfaceTexture;
    public final int width;

    /**
     * The steps run in a fixed order: display, initialize, config, context, pbuffer, make current,
     * and only then GL calls, because shader, texture and SurfaceTexture setup all need a current
     * context.
     */
    public TextureSurfaceRenderer(int width, int height) {
        int programId;
        // Both sizes must be positive, since they size the pbuffer and pixelBuffer.
        if (!(width > 0 && height > 0)) {
            ExceptionLogger.throwException("Failed requirement.");
            throw null;
        }
        this.width = width;
        this.height = height;
        EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        this.eglDisplay = display;
        if (display == EGL14.EGL_NO_DISPLAY) {
            ErrorLogger.throwError("unable to get EGL14 display");
            throw null;
        }
        int[] version = {0, 0};
        // On success, the EGL major and minor version are written into version[0] and version[1].
        if (!EGL14.eglInitialize(display, version, 0, version, 1)) {
            this.eglDisplay = null;
            ErrorLogger.throwError("unable to initialize EGL14");
            throw null;
        }
        // Requests 8 bits per color and alpha channel, ES 2 rendering and pbuffer support; the
        // list ends with EGL_NONE.
        int[] configAttributes = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        // Asks for a single matching config, and only configs[0] is used afterwards.
        if (!EGL14.eglChooseConfig(this.eglDisplay, configAttributes, 0, configs, 0, 1, new int[1], 0)) {
            ErrorLogger.throwError("unable to find RGB888+recordable ES2 EGL config");
            throw null;
        }
        // The client version 2 attribute matches the ES 2 renderable type asked of the config, and
        // no context is shared.
        this.eglContext = EGL14.eglCreateContext(this.eglDisplay, configs[0], EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        // Called straight after creation so eglGetError reports this call and not a later one.
        checkEglError("eglCreateContext");
        if (this.eglContext == null) {
            ErrorLogger.throwError("null context");
            throw null;
        }
        // The pbuffer takes the constructor's width and height, so drawing lands in an offscreen
        // buffer of that size.
        this.eglSurface = EGL14.eglCreatePbufferSurface(this.eglDisplay, configs[0],
                new int[]{EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE}, 0);
        checkEglError("eglCreatePBufferSurface");
        EGLSurface pbuffer = this.eglSurface;
        if (pbuffer == null) {
            ErrorLogger.throwError("Surface was null");
            throw null;
        }
        // The same pbuffer serves as both draw and read surface, so drawn pixels can be read back
        // from it.
        if (!EGL14.eglMakeCurrent(this.eglDisplay, pbuffer, pbuffer, this.eglContext)) {
            ErrorLogger.throwError("eglMakeCurrent failed");
            throw null;
        }
        ExternalTextureProgram program = new ExternalTextureProgram();
        this.program = program;
        // The fragment shader is only compiled once the vertex shader compiled
        program.vertexShader = ExternalTextureProgram.loadShader(GLES20.GL_VERTEX_SHADER, "uniform mat4 uMVPMatrix;\nuniform mat4 uSTMatrix;\nattribute vec4 aPosition;\nattribute vec4 aTextureCoord;\nvarying vec2 vTextureCoord;\nvoid main() {\n    gl_Position = uMVPMatrix * aPosition;\n    vTextureCoord = (uSTMatrix * aTextureCoord).xy;\n}\n");
        // The vertex shader maps positions by uMVPMatrix and texture coordinates by uSTMatrix; the
        // fragment shader samples the external texture. A zero from either load leaves programId
        // at 0.
        if (program.vertexShader != 0
                && (program.fragmentShader = ExternalTextureProgram.loadShader(GLES20.GL_FRAGMENT_SHADER, "#extension GL_OES_EGL_image_external : require\nprecision mediump float;\nvarying vec2 vTextureCoord;\nuniform samplerExternalOES sTexture;\nvoid main() {\n    gl_FragColor = texture2D(sTexture, vTextureCoord);\n}\n")) != 0) {
            programId = GLES20.glCreateProgram();
            if (programId != 0) {
                GLES20.glAttachShader(programId, program.vertexShader);
                ExternalTextureProgram.checkGlError("glAttachShader");
                GLES20.glAttachShader(programId, program.fragmentShader);
                ExternalTextureProgram.checkGlError("glAttachShader");
                GLES20.glLinkProgram(programId);
                int[] linkStatus = new int[1];
                GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
                // A link failure deletes the program and sets programId to 0, so the single check
                // below reports shader, create and link failures alike.
                if (linkStatus[0] != GLES20.GL_TRUE) {
                    GLES20.glDeleteProgram(programId);
                    programId = 0;
                }
            }
        } else {
            programId = 0;
        }
        program.programId = programId;
        if (programId == 0) {
            ErrorLogger.throwError("failed creating program");
            throw null;
        }
        // Looks up the two attributes and two uniforms named in the shaders; drawFrame feeds these
        // handles.
        program.positionHandle = GLES20.glGetAttribLocation(programId, "aPosition");
        ExternalTextureProgram.checkLocation(program.positionHandle, "aPosition");
        program.textureCoordHandle = GLES20.glGetAttribLocation(program.programId, "aTextureCoord");
        ExternalTextureProgram.checkLocation(program.textureCoordHandle, "aTextureCoord");
        program.mvpMatrixHandle = GLES20.glGetUniformLocation(program.programId, "uMVPMatrix");
        ExternalTextureProgram.checkLocation(program.mvpMatrixHandle, "uMVPMatrix");
        program.stMatrixHandle = GLES20.glGetUniformLocation(program.programId, "uSTMatrix");
        ExternalTextureProgram.checkLocation(program.stMatrixHandle, "uSTMatrix");
        // Generates one texture name and binds it as an external OES texture, the kind a
        // SurfaceTexture fills.
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        program.textureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        ExternalTextureProgram.checkGlError("glBindTexture mTextureID");
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        ExternalTextureProgram.checkGlError("glTexParameter");
        // Created while the context is current and tied to the external texture; frames queued to
        // surface are reported to this object through onFrameAvailable.
        this.surfaceTexture = new SurfaceTexture(program.textureId);
        this.surfaceTexture.setOnFrameAvailableListener(this);
        this.surface = new Surface(this.surfaceTexture);
        this.pixelBuffer = ByteBuffer.allocateDirect(width * height * 4);
        this.pixelBuffer.order(ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * Reads the calling thread's last EGL error and passes anything other than EGL_SUCCESS to
     * ErrorLogger with the operation name and the code in hex, so 12291 appears as 0x3003.
     */
    public static void checkEglError(String operation) {
        int error = EGL14.eglGetError();
        if (error != EGL14.EGL_SUCCESS) {
            ErrorLogger.throwError(operation + ": EGL error: 0x" + Integer.toHexString(error));
        }
    }

    /**
     * Does nothing once release has cleared surfaceTexture or program.
     */
    public final void drawFrame(int orientation) {
        SurfaceTexture surfaceTexture = this.surfaceTexture;
        if (surfaceTexture != null) {
            ExternalTextureProgram program = this.program;
            if (program != null) {
                float[] stMatrix = program.stMatrix;
                FloatBuffer vertexBuffer = program.vertexBuffer;
                // Starts from the SurfaceTexture's own transform; orientations 1, 2 and 3 rotate
                // it by 270, 180 and 90 degrees about z, and any other value leaves it. The
                // translate acts on coordinates before the rotation and keeps results inside 0 to
                // 1: orientation 2 maps (s, t) to (1 - s, 1 - t), and orientation 1 maps it to (t,
                // 1 - s).
                surfaceTexture.getTransformMatrix(stMatrix);
                if (orientation == 1) {
                    Matrix.rotateM(stMatrix, 0, 270.0f, 0.0f, 0.0f, 1.0f);
                    Matrix.translateM(stMatrix, 0, -1.0f, 0.0f, 0.0f);
                } else if (orientation == 2) {
                    Matrix.rotateM(stMatrix, 0, 180.0f, 0.0f, 0.0f, 1.0f);
                    Matrix.translateM(stMatrix, 0, -1.0f, -1.0f, 0.0f);
                } else if (orientation == 3) {
                    Matrix.rotateM(stMatrix, 0, 90.0f, 0.0f, 0.0f, 1.0f);
                    Matrix.translateM(stMatrix, 0, 0.0f, -1.0f, 0.0f);
                }
                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                GLES20.glUseProgram(program.programId);
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, program.textureId);
                ((Buffer) vertexBuffer).position(0);
                GLES20.glVertexAttribPointer(program.positionHandle, 3, GLES20.GL_FLOAT, false, 20, program.vertexBuffer);
                GLES20.glEnableVertexAttribArray(program.positionHandle);
                ((Buffer) vertexBuffer).position(3);
                GLES20.glVertexAttribPointer(program.textureCoordHandle, 2, GLES20.GL_FLOAT, false, 20, program.vertexBuffer);
                GLES20.glEnableVertexAttribArray(program.textureCoordHandle);
                GLES20.glUniformMatrix4fv(program.mvpMatrixHandle, 1, false, program.mvpMatrix, 0);
                GLES20.glUniformMatrix4fv(program.stMatrixHandle, 1, false, stMatrix, 0);
                // Four vertices in a strip form two triangles that cover the quad held in
                // vertexBuffer.
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
            }
        }
    }

    /**
     * Destroys the surface, then the context, detaches this thread from EGL and terminates the
     * display; the handles are then reset. The Surface is released before the SurfaceTexture it
     * wraps, and nulling program and surfaceTexture turns later drawFrame calls into no-ops.
     */
    public final void release() {
        if (this.eglDisplay != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglDestroySurface(this.eglDisplay, this.eglSurface);
            EGL14.eglDestroyContext(this.eglDisplay, this.eglContext);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(this.eglDisplay);
        }
        this.eglDisplay = EGL14.EGL_NO_DISPLAY;
        this.eglContext = EGL14.EGL_NO_CONTEXT;
        this.eglSurface = EGL14.EGL_NO_SURFACE;
        this.surface.release();
        // Frees the texture's buffer queue now rather than whenever the finalizer runs.
        this.surfaceTexture.release();
        this.program = null;
        this.surface = null;
        this.surfaceTexture = null;
    }

    /**
     * SurfaceTexture may invoke this on a thread other than the one drawing, hence the lock around
     * the flag.
     */
    @Override // android.graphics.SurfaceTexture.OnFrameAvailableListener
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
        this.frameLock.lock();
        try {
            // A second frame arriving before the flag is cleared throws rather than silently
            // replacing the pending frame.
            if (this.frameAvailable) {
                throw new RuntimeException("mFrameAvailable already set, frame could be dropped");
            }
            this.frameAvailable = true;
            // Wakes every thread waiting on frameCondition while the lock is still held.
            this.frameCondition.signalAll();
        } finally {
            this.frameLock.unlock();
        }
    }
}
