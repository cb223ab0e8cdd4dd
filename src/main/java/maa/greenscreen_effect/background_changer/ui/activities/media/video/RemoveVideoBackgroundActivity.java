/*
 * Shows a progress screen for a video and then hands the finished file on to
 * AddVideoBackgroundActivity. onCreate checks the required views, reads selectedPath and
 * shouldGetVideoInformation, loads a native ad or falls back to a banner, and starts the work by
 * posting InitRunnable code 4 after 500 ms. executeCommand runs FFmpeg synchronously and cancels
 * the session unless sessionTask is still live. launchAddVideo clears the cache, opens the next
 * screen with the path and finishes this one. onDestroy cancels the task and all FFmpeg sessions
 * and frees the ads.
 */
package maa.greenscreen_effect.background_changer.ui.activities.media.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.FFmpegKitConfig;
import com.arthenica.ffmpegkit.FFmpegSession;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.activities.main.BaseActivity;

import unnamed.FontContextWrapper;
import unnamed.FFmpegCommands;
import unnamed.ViewFinder;
import unnamed.FileUtils;
import unnamed.RemoveVideoBinding;
import unnamed.DrawableLoader;
import unnamed.WindowUtils;
import unnamed.BitRateCalc;
import unnamed.AdMobBannerListener;
import unnamed.AdManager;
import unnamed.InitRunnable;
import unnamed.CancellableTask;
import unnamed.MissingViewReporter;
import unnamed.AdViewHolder;
import unnamed.StringChecks;
import unnamed.RemoveBgCallback;

public class RemoveVideoBackgroundActivity extends BaseActivity {

    public RemoveVideoBinding binding;
    public Context appContext;
    public String selectedPath;
    public AdViewHolder adViews;
    /**
     * Acts as a liveness flag for executeCommand: a null or cancelled task makes every finished
     * session be cancelled.
     */
    public CancellableTask sessionTask;
    /**
     * Set to false in onDestroy, after which the activity is being torn down.
     */
    public boolean active = true;
    public AdManager adManager;
    public NativeAd nativeAd;
    public boolean shouldGetVideoInformation = false;

    /**
     * The cache is cleared before the next screen starts. AddVideoBackgroundActivity.onCreate
     * reads selectedPath and parses selectedURIPath, and isChromaKey is passed as false.
     */
    public static void launchAddVideo(RemoveVideoBackgroundActivity activity, String videoPath) {
        FileUtils.clearCache(activity.appContext);
        StringChecks.checkNotNull(videoPath);
        ViewFinder.showToast(activity.appContext, R.string.green_video_saved);
        Intent intent = new Intent(
                activity, AddVideoBackgroundActivity.class
        );
        intent.putExtra("selectedPath", videoPath);
        intent.putExtra("selectedURIPath", WindowUtils.toUri(StringChecks.resolvePath(videoPath)).toString());
        intent.putExtra("isChromaKey", false);
        activity.startActivity(intent);
        // Finishing here removes this screen from the back stack, so pressing back from the next
        // screen skips it.
        activity.finish();
    }

    @Override
    public final void attachBaseContext(Context context) {
        super.attachBaseContext(FontContextWrapper.wrap(context));
    }

    /**
     * Also serves as the fallback when no native ad is requested, making the banner wrapper
     * visible before filling it.
     */
    public final void loadAds() {
        if (this.adManager != null) {
            binding.bannerLayoutWrapper.setVisibility(View.VISIBLE);
            this.adManager.showAdMobBanner(adViews.adView, adViews.bannerContainer, adViews.statusText);
        }
    }

    /**
     * FFmpegKit.execute blocks until FFmpeg exits, so this method must run off the main thread and
     * the check happens only after the command has ended.
     */
    public final FFmpegSession executeCommand(String commands) {
        FFmpegSession result = FFmpegKit.execute(commands);
        // The session is cancelled unless a running task is still attached
        if (this.sessionTask != null && !this.sessionTask.cancelled) {
            return result;
        }
        result.cancel();
        return result;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtils.setupWindow(this);
        View view = this.getLayoutInflater().inflate(R.layout.activity_video_background_remover, null, false);
        // As in the other screen, id tracks the view being looked up, so the report at the end
        // names the first one missing.
        int id = R.id.bannerLayoutWrapper;
        LinearLayout adWrapper = (LinearLayout) ViewFinder.findChildViewById(R.id.bannerLayoutWrapper, view);
        if (adWrapper != null) {
            id = R.id.fl_adplaceholder;
            FrameLayout adFrame = (FrameLayout) ViewFinder.findChildViewById(R.id.fl_adplaceholder, view);
            if (adFrame != null) {
                RelativeLayout root = (RelativeLayout) view;
                id = R.id.loadingProgressBar;
                LinearProgressIndicator progress = (LinearProgressIndicator) ViewFinder.findChildViewById(R.id.loadingProgressBar, view);
                if (progress != null) {
                    id = R.id.percentageProgress;
                    TextView percent = (TextView) ViewFinder.findChildViewById(R.id.percentageProgress, view);
                    if (percent != null) {
                        id = R.id.progressStatusLayout;
                        if (((LinearLayout) ViewFinder.findChildViewById(R.id.progressStatusLayout, view)) != null) {
                            id = R.id.title;
                            TextView title = (TextView) ViewFinder.findChildViewById(R.id.title, view);
                            if (title != null) {
                                id = R.id.toolbar;
                                if (((LinearLayout) ViewFinder.findChildViewById(R.id.toolbar, view)) != null) {
                                    binding = new RemoveVideoBinding(root, adWrapper, adFrame, progress, percent, title);
                                    setContentView(root);
                                    WindowUtils.applyInsets(this);
                                    this.appContext = this.getApplicationContext();
                                    adViews = AdViewHolder.bind(binding.bannerLayoutWrapper);
                                    this.adManager = new AdManager(this);
                                    selectedPath = getIntent().getStringExtra("selectedPath");
                                    // A missing extra counts as true.
                                    shouldGetVideoInformation = getIntent().getBooleanExtra("shouldGetVideoInformation", true);

                                    // When BitRateCalc allows it, a native ad is requested with
                                    // video muted at start, and its result goes to
                                    // RemoveBgCallback. Otherwise the banner path runs.
                                    if (BitRateCalc.shouldLoadAds(this)) {
                                        AdLoader.Builder builder = new AdLoader.Builder(this, FFmpegCommands.getString(R.string.ADMOB_NATIVE));
                                        builder.forNativeAd(new RemoveBgCallback(this));
                                        VideoOptions videoOptions = new VideoOptions.Builder()
                                                .setStartMuted(true).build();
                                        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                                                .setVideoOptions(videoOptions)
                                                .build();
                                        builder.withNativeAdOptions(adOptions);
                                        builder.withAdListener(new AdMobBannerListener(this, 1)).build()
                                                .loadAd(new AdRequest.Builder().build());
                                    } else {
                                        this.loadAds();
                                    }

                                    binding.title.setTypeface(DrawableLoader.loadTypeface(appContext));
                                    binding.percentageProgress.setTypeface(DrawableLoader.loadTypeface(appContext));
                                    // The percentage text stays hidden, and the bar starts
                                    // indeterminate until progress is known.
                                    binding.percentageProgress.setVisibility(View.INVISIBLE);

                                    binding.loadingProgressBar.setIndeterminate(true);
                                    (new Handler()).postDelayed(new InitRunnable(this, 4), 500L);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }

        String resourceName = view.getResources().getResourceName(id);
        MissingViewReporter.log("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroy() {
        // The task is cancelled first, so any executeCommand call still returning sees no live
        // task and cancels its session.
        if (this.sessionTask != null && !this.sessionTask.cancelled) {
            this.sessionTask.cancel();
            this.sessionTask = null;
        }
        this.active = false;
        // FFmpegKit.cancel stops every running session, and clearSessions drops the stored session
        // history.
        FFmpegKit.cancel();
        FFmpegKitConfig.clearSessions();
        if (this.adManager != null) {
            this.adManager.destroyBanners();
        }
        if (this.nativeAd != null) {
            // The native ad is destroyed so it releases its resources along with the screen.
            this.nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (this.adManager != null) {
            this.adManager.pauseBanner();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.adManager != null) {
            this.adManager.resumeBanner();
        }
    }

}
