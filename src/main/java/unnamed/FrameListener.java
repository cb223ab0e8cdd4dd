package unnamed;

import android.media.MediaPlayer;
import android.widget.ImageView;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.activities.media.video.AddVideoBackgroundActivity;

/**
 * Kind 1: the listener of the video background screen's preview (ExoPlayerBuilder.listener,
 * target the screen's VideoSaveTask). Once the video is prepared, the play button shows whether it
 * plays.
 */
public final class FrameListener implements MediaPlayer.OnPreparedListener {
    public final Object target;
    public final int kind;

    public FrameListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        AddVideoBackgroundActivity activity = ((VideoSaveTask) target).activity;
        ((ImageView) activity.viewBinding.playPause).setImageDrawable(
                DrawableLoader.get(player.isPlaying() ? R.drawable.ic_pause : R.drawable.ic_play));
    }
}
