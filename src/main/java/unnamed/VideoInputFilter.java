package unnamed;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;

import maa.greenscreen_effect.background_changer.utils.ezfilter.core.environment.SurfaceFitView;

/**
 * Draws video frames that a player renders into a SurfaceTexture backed by an external OES
 * texture.
 */
public final class VideoInputFilter extends GlFilter implements SurfaceTexture.OnFrameAvailableListener
{
    public SurfaceTexture surfaceTexture;
    public Surface surface;
    public VideoPlayer mediaPlayer;
    public int matrixLocation;
    public float[] transformMatrix = new float[16];
    public boolean startWhenPrepared;
    public boolean ready;
    public boolean looping;
    public SurfaceFitView fitView;
    public float volumeLeft;
    public float volumeRight;
    public FrameListener frameCallback;

    @Override
    public final void prepareDraw()
    {
        bindTexture();
        // Texture unit 0 (GL_TEXTURE0) is used, and the sampler uniform is set to the same unit.
        // 36197 is GL_TEXTURE_EXTERNAL_OES.
        GLES20.glActiveTexture(33984);
        GLES20.glBindTexture(36197, textureId);
        GLES20.glUniform1i(textureLocation, 0);
        SurfaceTexture surfaceTexture = this.surfaceTexture;
        // The matrix belongs to the frame latched by the last updateTexImage, so it is read again
        // on every draw.
        surfaceTexture.getTransformMatrix(transformMatrix);
        float[] matrixData = transformMatrix;
        GLES20.glUniformMatrix4fv(matrixLocation, 1, false, matrixData, 0);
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
        // Zero means no texture is owned, so nothing is deleted.
        if (textureId != 0)
        {
            int texType = 1;
            int[] textureIds = {textureId};
            GLES20.glDeleteTextures(texType, textureIds, 0);
            this.textureId = 0;
        }
        VideoPlayer videoPlayer = this.mediaPlayer;
        if (videoPlayer != null)
        {
            videoPlayer.release();
            this.mediaPlayer = null;
            // The filter is not ready again until a new player is set and prepared.
            this.ready = false;
        }
    }

    @Override
    public final void updateFrame()
    {
        try
        {
            SurfaceTexture surfaceTexture = this.surfaceTexture;
            // Latches the newest video frame into the texture. This needs the GL context current
            // on this thread. An exception is only logged, so the base update still runs.
            surfaceTexture.updateTexImage();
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
        // On re-initialization the previous texture is deleted first, so only one texture is owned
        // at a time.
        if (textureId != 0)
        {
            int texType = 1;
            int[] oldTextures = {textureId};
            GLES20.glDeleteTextures(texType, oldTextures, 0);
            this.textureId = 0;
        }
        int texType = 1;
        GLES20.glGenTextures(texType, textures, 0);
        int textureId2 = textures[0];
        // External OES texture receiving the video frames
        GLES20.glBindTexture(36197, textureId2);
        // Sets linear min and mag filtering and clamp-to-edge wrapping. External OES textures
        // allow no mipmaps and only clamp-to-edge wrapping.
        GLES20.glTexParameterf(36197, 10241, 9729.0F);
        GLES20.glTexParameterf(36197, 10240, 9729.0F);
        GLES20.glTexParameteri(36197, 10242, 33071);
        GLES20.glTexParameteri(36197, 10243, 33071);
        int textureId3 = textures[0];
        this.textureId = textureId3;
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
        int textureId4 = this.textureId;
        this.surfaceTexture = new SurfaceTexture(textureId4);
        SurfaceTexture surfaceTexture2 = this.surfaceTexture;
        surfaceTexture2.setOnFrameAvailableListener(this);
        SurfaceTexture surfaceTexture3 = this.surfaceTexture;
        // This is the Surface the player decodes into. If there is no player yet, it is created
        // but not attached; setVideoSource later forces this setup to run again.
        this.surface = new Surface(surfaceTexture3);
        VideoPlayer videoPlayer = this.mediaPlayer;
        if (videoPlayer != null)
        {
            Surface surfaceInst = this.surface;
            videoPlayer.setSurface(surfaceInst);
        }
        else
        {
            Log.w("VideoInput", "initGLContext called but mPlayer is null; cannot set Surface");
        }
        Looper mainLooper = Looper.getMainLooper();
        // The follow-up work runs on the main thread, not the GL thread.
        Handler handler = new Handler(mainLooper);
        int i = 15;
        InitRunnable runnable = new InitRunnable(this, i);
        handler.post(runnable);
    }

    @Override
    public final void initUniforms()
    {
        super.initUniforms();
        int program = this.program;
        this.matrixLocation = GLES20.glGetUniformLocation(program, "u_Matrix");
    }

    @Override
    public final void onFrameAvailable(SurfaceTexture surfaceTexture)
    {
        // This only asks for a render. The frame itself is latched later, in updateFrame.
        SurfaceFitView glView = this.fitView;
        glView.requestRender();
    }

    public final void setVideoSource(Context context, Uri videoUri, VideoPlayer player)
        throws IOException
    {
        // A null uri leaves the current player and state untouched.
        if (videoUri == null)
            return;
        VideoPlayer current = this.mediaPlayer;
        if (current != null)
        {
            // The previous player is released before the new one takes its place, so two players
            // never share the surface.
            current.release();
            this.mediaPlayer = null;
            this.ready = false;
        }
        this.mediaPlayer = player;
        VideoPlayer media = this.mediaPlayer;
        // If this throws, the new player is already stored in mediaPlayer but has no listeners
        // set.
        media.setDataSource(context, videoUri);
        VideoPlayer looper = this.mediaPlayer;
        boolean isLooping = this.looping;
        looper.setLooping(isLooping);
        VideoPlayer volume = this.mediaPlayer;
        float leftVol = this.volumeLeft;
        float rightVol = this.volumeRight;
        // Looping and volume are taken from the fields at the moment the source is set.
        volume.setVolume(leftVol, rightVol);
        VideoPlayer prepareListener = this.mediaPlayer;
        ImageSaveTask prepTask = new ImageSaveTask(this, 26);
        prepareListener.setOnPreparedListener(new PreparedListener(prepareListener, prepTask));
        VideoPlayer completionListener = this.mediaPlayer;
        PlayerCallback completionTask = new PlayerCallback(this, 26);
        completionListener.setOnCompletionListener(new CompletionListener(completionListener, completionTask));
        VideoPlayer errorListener = this.mediaPlayer;
        PlayerCallback errorTask = new PlayerCallback(this, 27);
        errorListener.setOnErrorListener(new ErrorListener(errorListener, errorTask));
        // Forces the GL context to be set up again for the new player
        this.initialized = false;
        SurfaceFitView refresh = this.fitView;
        refresh.requestRender();
    }
}
