/*
 * Serves two unrelated uses chosen by the constructor, and each instance supports only its own
 * form. getPlayer returns null for the ad form, and show needs the ad form's container and a
 * RemoveVideoBackgroundActivity screen.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import com.google.android.gms.ads.nativead.NativeAdView;

import maa.greenscreen_effect.background_changer.ui.activities.media.video.RemoveVideoBackgroundActivity;

/**
 * One class with two constructor forms. (screen, container, native ad view): what the video
 * background-removal screen shows when a native ad lacks an asset it needs: the native ad's
 * container is emptied and hidden, and the screen's banner is loaded in its place (show). (screen,
 * player view, listener): the trim screen's player, an ExoPlayer shown in the view that reports to
 * the listener (getPlayer).
 */
public final class AdFallback {

    public final Activity activity;
    public final FrameLayout adContainer;
    private final ExoPlayer player;

    /** The ad view is not attached yet when the fallback is needed, so it is simply dropped. */
    public AdFallback(RemoveVideoBackgroundActivity activity, FrameLayout adContainer,
            NativeAdView adView) {
        this.activity = activity;
        this.adContainer = adContainer;
        this.player = null;
    }

    public AdFallback(Activity activity, PlayerView view, Player.Listener listener) {
        this.activity = activity;
        this.adContainer = null;
        // The player is built and given the listener before it is attached to the view, so the
        // listener sees its events from the start. Nothing here releases it, so whoever holds
        // getPlayer's result must.
        this.player = new ExoPlayer.Builder(activity).build();
        player.addListener(listener);
        view.setPlayer(player);
    }

    public Player getPlayer() {
        return player;
    }

    public void show() {
        // The container is emptied and set to GONE before loadAds, so it takes no layout space
        // while the banner loads.
        adContainer.removeAllViews();
        adContainer.setVisibility(View.GONE);
        ((RemoveVideoBackgroundActivity) activity).loadAds();
    }
}
