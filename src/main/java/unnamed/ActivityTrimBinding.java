/*
 * Carries the trim screen's views, passed in already found and kept in final fields, so
 * TrimVideoActivity reaches them without repeated lookups. No argument is checked, so each view
 * must exist in the layout.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.media3.ui.PlayerView;

import maa.greenscreen_effect.background_changer.ui.views.videotrimmer.VideoTrimmerView;

/**
 * The views of activity_trim_video that TrimVideoActivity uses.
 */
public final class ActivityTrimBinding {
    public final RelativeLayout rootView;
    public final ImageView back;
    public final LinearLayout bannerLayoutWrapper;
    public final TextView durationView;
    public final PlayerView playerView;
    public final RelativeLayout playerViewWrapper;
    public final ImageView save;
    public final VideoTrimmerView videoTrimmerView;

    /**
     * Parameters follow the field order. The two RelativeLayouts and the two ImageViews share
     * types, so swapping either pair compiles but binds the wrong views.
     */
    public ActivityTrimBinding(RelativeLayout rootView, ImageView back, LinearLayout bannerLayoutWrapper,
                               TextView durationView, PlayerView playerView, RelativeLayout playerViewWrapper,
                               ImageView save, VideoTrimmerView videoTrimmerView) {
        this.rootView = rootView;
        this.back = back;
        this.bannerLayoutWrapper = bannerLayoutWrapper;
        this.durationView = durationView;
        this.playerView = playerView;
        this.playerViewWrapper = playerViewWrapper;
        this.save = save;
        this.videoTrimmerView = videoTrimmerView;
    }
}
