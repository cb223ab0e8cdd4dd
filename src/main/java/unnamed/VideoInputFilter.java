/*
 * Feeds a video player's frames into an OpenGL filter as an external OES texture. initGLContext
 * creates a fresh texture, wraps it in a SurfaceTexture and Surface and hands the Surface to the
 * player. onFrameAvailable asks the view to render, updateFrame latches the newest frame, and
 * prepareDraw binds the texture and its transform matrix before drawing. setVideoSource swaps in a
 * new player, and release frees the texture, surfaces and player.
 */
package unnamed;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;

import maa.greenscreen_effect.background_changer.utils.ezfilter.core.environment.SurfaceFitView;

public final class VideoInputFilter extends GlFilter implements SurfaceTexture.OnFrameAvailableListener
{
    public SurfaceTexture surfaceTexture;
    public Surface surface;
    public VideoPlayer mediaPlayer;
    public int matrixLocation;
    /**
     * A column-major 4x4 matrix that SurfaceTexture fills on every draw; it maps texture
     * coordinates to the current frame's crop and orientation.
     */
    public float[] transformMatrix = new float[16];
    public boolean startWhenPrepared;
    /**
     * Reset to false whenever the player is replaced or released or the GL context is rebuilt.
     */
    public boolean ready;
    public boolean looping;
    public SurfaceFitView fitView;
    /**
     * Applied to each new player in setVideoSource together with the looping flag.
     */
    public float volumeLeft;
    public float volumeRight;
    public FrameListener frameCallback;

    @Override
    public final void prepareDraw()
    {
        bindTexture();
        // Texture unit 0 is used, and the sampler uniform is set to the same unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glUniform1i(textureLocation, 0);
        // The transform can change from frame to frame, so it is fetched on every draw rather than
        // once.
        this.surfaceTexture.getTransformMatrix(transformMatrix);
        GLES20.glUniformMatrix4fv(matrixLocation, 1, false, transformMatrix, 0);
    }

    @Override
    public final void release()
    {
        super.release();
        SurfaceTexture surfaceTexture = this.surfaceTexture;
        if (surfaceTexture != null)
        {
            surfaceTexture.release();
            this.surfaceTexture = null;
        }
        Surface surface = this.surface;
        if (surface != null)
        {
            surface.release();
            this.surface = null;
        }
        int textureId = this.textureId;
        if (textureId != 0)
        {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            this.textureId = 0;
        }
        VideoPlayer videoPlayer = this.mediaPlayer;
        if (videoPlayer != null)
        {
            videoPlayer.release();
            this.mediaPlayer = null;
            this.ready = false;
        }
    }

    @Override
    public final void updateFrame()
    {
        try
        {
            // updateTexImage needs the GL context's thread; a failure, such as calling it on a
            // released SurfaceTexture, is only logged and the base update still runs.
            this.surfaceTexture.updateTexImage();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        super.updateFrame();
    }

    @Override
    public final void initGLContext()
    {
        super.initGLContext();
        this.ready = false;
        int textureId = this.textureId;
        int[] textures = new int[1];
        // A texture left from an earlier context is deleted before a new one is generated.
        if (textureId != 0)
        {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            this.textureId = 0;
        }
        GLES20.glGenTextures(1, textures, 0);
        // External OES texture receiving the video frames
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        // Linear filtering with clamp-to-edge wrapping; external OES textures do not allow repeat
        // wrapping.
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        this.textureId = textures[0];
        SurfaceTexture surfaceTexture = this.surfaceTexture;
        if (surfaceTexture != null)
        {
            // The old SurfaceTexture is tied to the texture deleted above, so it is replaced with
            // one on the new texture, and the Surface made from it goes with it.
            surfaceTexture.release();
            this.surfaceTexture = null;
            if (this.surface != null)
            {
                this.surface.release();
            }
        }
        this.surfaceTexture = new SurfaceTexture(this.textureId);
        // Each new frame triggers onFrameAvailable, which requests a render that later calls
        // updateFrame.
        this.surfaceTexture.setOnFrameAvailableListener(this);
        this.surface = new Surface(this.surfaceTexture);
        VideoPlayer videoPlayer = this.mediaPlayer;
        if (videoPlayer != null)
        {
            // Without a player no Surface is attached, and frames arrive only after setVideoSource
            // supplies one and the context is set up again.
            videoPlayer.setSurface(this.surface);
        }
        else
        {
            Log.w("VideoInput", "initGLContext called but mPlayer is null; cannot set Surface");
        }
        new Handler(Looper.getMainLooper()).post(new InitRunnable(this, 15));
    }

    @Override
    public final void initUniforms()
    {
        super.initUniforms();
        // If the shader lacks u_Matrix, the location is -1 and the glUniformMatrix4fv call in
        // prepareDraw does nothing.
        this.matrixLocation = GLES20.glGetUniformLocation(this.program, "u_Matrix");
    }

    @Override
    public final void onFrameAvailable(SurfaceTexture surfaceTexture)
    {
        this.fitView.requestRender();
    }

    public final void setVideoSource(Context context, Uri videoUri, VideoPlayer player)
        throws IOException
    {
        // A null URI leaves the current player and its state untouched.
        if (videoUri == null)
            return;
        VideoPlayer current = this.mediaPlayer;
        if (current != null)
        {
            current.release();
            this.mediaPlayer = null;
            this.ready = false;
        }
        this.mediaPlayer = player;
        // The new player is configured with the source, looping, volume and listeners before any
        // Surface is attached; the Surface is set later in initGLContext.
        this.mediaPlayer.setDataSource(context, videoUri);
        this.mediaPlayer.setLooping(this.looping);
        this.mediaPlayer.setVolume(this.volumeLeft, this.volumeRight);
        this.mediaPlayer.setOnPreparedListener(new PreparedListener(this.mediaPlayer, new TaggedTask(this, 26)));
        this.mediaPlayer.setOnCompletionListener(new CompletionListener(this.mediaPlayer, new PlayerCallback(this, 26)));
        this.mediaPlayer.setOnErrorListener(new ErrorListener(this.mediaPlayer, new PlayerCallback(this, 27)));
        // Forces the GL context to be set up again for the new player
        this.initialized = false;
        this.fitView.requestRender();
    }
}
