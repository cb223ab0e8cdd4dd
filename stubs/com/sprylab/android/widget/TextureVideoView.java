package com.sprylab.android.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * Stand-in for sprylab's TextureVideoView (a VideoView drawn on a TextureView), written from its
 * callers: a MediaPlayer plays the set path on the view's surface once the surface exists. The
 * public one-letter fields are the ones the code reaches into (R8's names): f the player, c the
 * current state, d the target state, w whether audio focus is taken, e the surface.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;

    public MediaPlayer f;
    public int c = STATE_IDLE;
    public int d = STATE_IDLE;
    public boolean w = true;
    public Surface e;

    private Uri uri;
    private int seekWhenPrepared;
    private MediaPlayer.OnPreparedListener preparedListener;

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setVideoPath(String path) {
        uri = Uri.parse(path);
        seekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void start() {
        if (isInPlaybackState()) {
            f.start();
            c = STATE_PLAYING;
        }
        d = STATE_PLAYING;
    }

    public void pause() {
        if (isInPlaybackState() && f.isPlaying()) {
            f.pause();
            c = STATE_PAUSED;
        }
        d = STATE_PAUSED;
    }

    public boolean isPlaying() {
        return isInPlaybackState() && f.isPlaying();
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? f.getCurrentPosition() : 0;
    }

    public void seekTo(int millis) {
        if (isInPlaybackState()) {
            f.seekTo(millis);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = millis;
        }
    }

    private boolean isInPlaybackState() {
        return f != null && c != STATE_ERROR && c != STATE_IDLE && c != STATE_PREPARING;
    }

    /** Opens the path on the surface; waits until both exist. */
    private void openVideo() {
        if (uri == null || e == null) {
            return;
        }
        release();
        if (w) {
            ((AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE))
                    .requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        MediaPlayer player = new MediaPlayer();
        f = player;
        player.setOnPreparedListener(mp -> {
            c = STATE_PREPARED;
            if (preparedListener != null) {
                preparedListener.onPrepared(mp);
            }
            if (seekWhenPrepared != 0) {
                seekTo(seekWhenPrepared);
            }
            if (d == STATE_PLAYING) {
                start();
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            c = STATE_ERROR;
            d = STATE_ERROR;
            return true;
        });
        try {
            player.setDataSource(getContext(), uri);
            player.setSurface(e);
            player.prepareAsync();
            c = STATE_PREPARING;
        } catch (IOException | IllegalArgumentException ex) {
            Log.w("TextureVideoView", "Unable to open " + uri, ex);
            c = STATE_ERROR;
            d = STATE_ERROR;
        }
    }

    private void release() {
        if (f != null) {
            f.reset();
            f.release();
            f = null;
            c = STATE_IDLE;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        e = new Surface(surfaceTexture);
        openVideo();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (e != null) {
            e.release();
            e = null;
        }
        release();
        d = STATE_IDLE;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
