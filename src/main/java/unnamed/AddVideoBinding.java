/*
 * Plain holder of the add-video screen's views, filled in by the caller; it looks nothing up and
 * checks nothing, so every reference is whatever the caller passed, possibly null.
 */
package unnamed;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import maa.greenscreen_effect.background_changer.utils.ezfilter.core.environment.SurfaceFitView;

/**
 * The views of activity_add_video_background that AddVideoBackgroundActivity uses. loadingOverlay
 * is the frame of the preview (backgroundForegroundWrapper), shown once the video is prepared.
 */
public final class AddVideoBinding {
    /**
     * The fields are final, so binding again needs a new instance.
     */
    public final RelativeLayout rootView;
    public final ImageView back;
    public final LinearLayout controlsWrapper;
    public final FrameLayout loadingOverlay;
    public final LinearLayout adWrapper;
    public final LinearProgressIndicator progressIndicator;
    public final ImageView playPause;
    public final SurfaceFitView renderView;
    public final ImageView save;

    /**
     * Argument order matches field order; swapping two views of the same type, such as back and
     * playPause or controlsWrapper and adWrapper, still compiles without any error.
     */
    public AddVideoBinding(RelativeLayout rootView, ImageView back, LinearLayout controlsWrapper,
                           FrameLayout loadingOverlay, LinearLayout adWrapper, LinearProgressIndicator progressIndicator,
                           ImageView playPause, SurfaceFitView renderView, ImageView save) {
        this.rootView = rootView;
        this.back = back;
        this.controlsWrapper = controlsWrapper;
        this.loadingOverlay = loadingOverlay;
        this.adWrapper = adWrapper;
        this.progressIndicator = progressIndicator;
        this.playPause = playPause;
        this.renderView = renderView;
        this.save = save;
    }
}
