/*
 * Holds the video removal screen's progress views as final fields, set once by the constructor and
 * read by ShowProgressRunnable.
 */
package unnamed;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.progressindicator.LinearProgressIndicator;

/**
 * The views of activity_video_background_remover that RemoveVideoBackgroundActivity uses;
 * adContainer is fl_adplaceholder, where a native ad goes.
 */
public final class RemoveVideoBinding {
    public final RelativeLayout rootView;
    public final LinearLayout bannerLayoutWrapper;
    public final FrameLayout adContainer;
    public final LinearProgressIndicator loadingProgressBar;
    public final TextView percentageProgress;
    public final TextView title;

    /**
     * Each argument goes into the field of the same name in the order given. percentageProgress
     * and title are both TextViews, so swapping them at the call site compiles and puts the
     * percentage in the title.
     */
    public RemoveVideoBinding(RelativeLayout rootView, LinearLayout bannerLayoutWrapper, FrameLayout adContainer,
                              LinearProgressIndicator loadingProgressBar, TextView percentageProgress, TextView title) {
        this.rootView = rootView;
        this.bannerLayoutWrapper = bannerLayoutWrapper;
        this.adContainer = adContainer;
        this.loadingProgressBar = loadingProgressBar;
        this.percentageProgress = percentageProgress;
        this.title = title;
    }
}
