package maa.greenscreen_effect.background_changer.ui.activities.media.video;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.media3.ui.PlayerView;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.FFmpegKitConfig;
import com.google.android.gms.ads.AdView;
import com.google.common.base.Preconditions;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.activities.main.BaseActivity;
import maa.greenscreen_effect.background_changer.ui.views.videotrimmer.VideoTrimmerView;

import unnamed.PlaybackPriority;
import unnamed.LocaleWrapper;
import unnamed.PlaybackStateSnapshot;
import unnamed.ActivityTrimBinding;
import unnamed.TaskBuilder;
import unnamed.ExoLogger;
import unnamed.EventSink;
import unnamed.AnalyticsListener;
import unnamed.ViewFinder;
import unnamed.ComponentHolder;
import unnamed.HandlerDispatcher;
import unnamed.WindowUtils;
import unnamed.Schedulers;
import unnamed.InstanceTracker;
import unnamed.ListenerHolder;
import unnamed.ErrorLogger;
import unnamed.ClickListener;
import unnamed.ListenerSet;
import unnamed.ActivityCallback;
import unnamed.AdManager;
import unnamed.ResultListener;
import unnamed.DeviceIdListener;
import unnamed.PendingCallback;
import unnamed.PlayerHolder;
import unnamed.TaggedCallback;
import unnamed.CancellableTask;
import unnamed.ErrorLogger3;
import unnamed.GsonHolder;
import unnamed.AdViewHolder;
import unnamed.TaskDispatcher;
import unnamed.AdFallback;
import unnamed.AdController;
import unnamed.BuildInfo;
import unnamed.VideoInfo;
import unnamed.PlayerInternal;

public class TrimVideoActivity extends BaseActivity {
    public static final int defaultCode = 0;
    public ActivityTrimBinding binding;
    public String selectedPath;
    public VideoInfo videoInformation;
    public long startMillis;
    public long endMillis;
    public AdController progressDialog;
    public AdFallback player;
    public CancellableTask trimTask;
    public boolean isTrimming = false;
    public Uri videoUri;
    public AdManager adManager;
    public AdViewHolder bannerViews;
    public Context context;

    /**
     * Clears isTrimming so playback resumes when the user comes back to this screen.
     */
    public static void openRemoveBackground(TrimVideoActivity activity, String uri) {
        activity.isTrimming = false;
        Intent mainIntent = new Intent(activity, RemoveVideoBackgroundActivity.class);
        mainIntent.putExtra("selectedPath", uri);
        mainIntent.putExtra("shouldGetVideoInformation", true);
        activity.startActivity(mainIntent);
    }

    /**
     * Integer division truncates, so 125,500 ms gives minutes 2 and seconds 125 - 120 = 5, shown
     * as "02:05"; leftover milliseconds are dropped.
     */
    public static void updateDurationText(TrimVideoActivity activity, Long startMs, Long endMs) {
        long durationMs = endMs - startMs;
        long minutes = durationMs / (1000 * 60);
        long seconds = durationMs / 1000 - TimeUnit.MINUTES.toSeconds(minutes);
        ((TextView) activity.binding.durationView).setText(String.format("%02d:%02d", minutes, seconds));
    }

    /**
     * Pauses preview playback and runs the trim on the io scheduler, delivering the result on the
     * main thread; isTrimming keeps onResume from restarting playback meanwhile.
     */
    public static void startTrimming(TrimVideoActivity activity, String selectedPath) {
        activity.isTrimming = true;
        activity.progressDialog.show(R.string.trimming_video);
        PlayerHolder exoPlayer = (PlayerHolder) activity.player.getPlayer();
        exoPlayer.verifyApplicationThread();
        exoPlayer.updatePlayWhenReady(1, false);
        TaggedCallback trimCallback = new TaggedCallback(27, activity, selectedPath);
        TaskBuilder taskBuilder = new TaskBuilder(12, false);
        taskBuilder.first = trimCallback;
        taskBuilder.fourth = Schedulers.io();
        taskBuilder.third = Schedulers.main();
        // Kept so onDestroy can cancel the trim if the activity goes away first.
        activity.trimTask = taskBuilder.start(new ResultListener(activity, 1));
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        // The locale wrapper is applied before super so resources from this context resolve with
        // it.
        Context wrappedContext = LocaleWrapper.wrap(newBase);
        super.attachBaseContext(wrappedContext);
    }

    public final void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtils.setup(this);
        View root = getLayoutInflater().inflate(R.layout.activity_trim_video, null, false);
        // missingId is updated before each lookup, so if one returns null the error names the
        // first view not found; keep each assignment ahead of its lookup.
        int missingId = R.id.back;
        ImageView back = (ImageView) ViewFinder.findChildViewById(R.id.back, root);
        if (back != null) {
            missingId = R.id.bannerLayoutWrapper;
            LinearLayout bannerLayoutWrapper = (LinearLayout) ViewFinder.findChildViewById(R.id.bannerLayoutWrapper, root);
            if (bannerLayoutWrapper != null) {
                missingId = R.id.durationView;
                TextView durationView = (TextView) ViewFinder.findChildViewById(R.id.durationView, root);
                if (durationView != null) {
                    RelativeLayout rootLayout = (RelativeLayout) root;
                    missingId = R.id.playerView;
                    PlayerView playerView = (PlayerView) ViewFinder.findChildViewById(R.id.playerView, root);
                    if (playerView != null) {
                        missingId = R.id.playerViewWrapper;
                        RelativeLayout playerViewWrapper = (RelativeLayout) ViewFinder.findChildViewById(R.id.playerViewWrapper, root);
                        if (playerViewWrapper != null) {
                            missingId = R.id.save;
                            ImageView save = (ImageView) ViewFinder.findChildViewById(R.id.save, root);
                            if (save != null) {
                                missingId = R.id.timer;
                                if ((LinearLayout) ViewFinder.findChildViewById(R.id.timer, root) != null) {
                                    missingId = R.id.toolbar;
                                    if ((RelativeLayout) ViewFinder.findChildViewById(R.id.toolbar, root) != null) {
                                        missingId = R.id.videoTrimmerView;
                                        VideoTrimmerView videoTrimmerView = (VideoTrimmerView) ViewFinder.findChildViewById(R.id.videoTrimmerView, root);
                                        if (videoTrimmerView != null) {
                                            binding = new ActivityTrimBinding(rootLayout, back, bannerLayoutWrapper, durationView, playerView, playerViewWrapper, save, videoTrimmerView);
                                            setContentView(rootLayout);
                                            WindowUtils.apply(this);
                                            context = getApplicationContext();
                                            adManager = new AdManager(this);
                                            bannerViews = AdViewHolder.create((LinearLayout) binding.bannerLayoutWrapper);
                                            selectedPath = getIntent().getStringExtra("selectedPath");
                                            videoUri = Uri.parse(getIntent().getStringExtra("selectedUri"));
                                            progressDialog = new AdController(this, context);
                                            player = new AdFallback(this, (PlayerView) binding.playerView, new ActivityCallback(this));
                                            String videoInforamtionToJson = getIntent().getStringExtra("videoInformationToJson");
                                            // Gson returns null for a null JSON string, so a
                                            // missing extra leaves videoInformation null.
                                            videoInformation = GsonHolder.get().fromJson(videoInforamtionToJson, VideoInfo.class);
                                            ((ImageView) binding.back).setOnClickListener(new ClickListener(this, 1));
                                            if (adManager != null) {
                                                adManager.showAdMobBanner(
                                                        (AdView) bannerViews.adView, (FrameLayout) bannerViews.bannerContainer, (TextView) bannerViews.statusText);
                                            }
                                            // The dialog stays up until the preparation task
                                            // reports back on the main thread.
                                            progressDialog.show(R.string.preparing);
                                            ActivityCallback preparation = new ActivityCallback(this);
                                            TaskBuilder taskBuilder = new TaskBuilder(12, false);
                                            taskBuilder.first = preparation;
                                            taskBuilder.fourth = Schedulers.io();
                                            taskBuilder.third = Schedulers.main();
                                            taskBuilder.start(new ResultListener(this, 0));
                                            ((ImageView) binding.save).setOnClickListener(new ClickListener(this, 0));
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the required views is absent from the inflated layout.
        ErrorLogger3.fail("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onDestroy() {
        // The task is cancelled only once, and the field is cleared so later code never sees a
        // cancelled task.
        if (trimTask != null && !trimTask.cancelled) {
            trimTask.cancel();
            trimTask = null;
        }
        // Stops any running FFmpeg session and drops stored sessions so no trim output arrives
        // after this activity is gone.
        FFmpegKit.cancel();
        FFmpegKitConfig.clearSessions();
        // The dialog is dismissed before super.onDestroy so its window does not outlive the
        // activity.
        hideProgressDialog();
        if (player != null) {
            PlayerHolder exoPlayer = (PlayerHolder) player.getPlayer();
            exoPlayer.verifyApplicationThread();
            exoPlayer.updatePlayWhenReady(1, false);
            // Release the underlying player and everything it holds
            PlayerHolder releasedPlayer = (PlayerHolder) player.getPlayer();
            StringBuilder builder = new StringBuilder("Release ")
                    .append(Integer.toHexString(System.identityHashCode(releasedPlayer))).append(" [AndroidXMedia3/1.10.1] [")
                    .append(BuildInfo.DEVICE_INFO).append("] [");
            HashSet registeredModules = InstanceTracker.registeredModules;
            String modulesDescription;
            synchronized (InstanceTracker.class) {
                modulesDescription = InstanceTracker.registeredModulesString;
            }
            ExoLogger.info("ExoPlayerImpl", builder.append(modulesDescription).append("]").toString());
            releasedPlayer.verifyApplicationThread();
            releasedPlayer.noisyManager.disable();
            releasedPlayer.wakeLockManager.setStayAwake(false);
            releasedPlayer.wifiLockManager.setKeepAwake(false);
            AdViewHolder deviceIdRegistration = releasedPlayer.deviceIdRegistration;
            // unregisterDeviceIdChangeListener exists only from API 34; the context is held
            // weakly, so it may already be gone and then there is nothing to unregister.
            if (deviceIdRegistration != null && Build.VERSION.SDK_INT >= 34) {
                Context ownerContext = (Context) ((WeakReference) deviceIdRegistration.adView).get();
                if (ownerContext != null) {
                    ownerContext.unregisterDeviceIdChangeListener((DeviceIdListener) deviceIdRegistration.bannerContainer);
                }
            }
            ComponentHolder volumeComponent = releasedPlayer.volumeComponent;
            ((HandlerDispatcher) volumeComponent.dispatcher).handler.removeCallbacksAndMessages(null);
            ((PlayerHolder) volumeComponent.player).removeListener((AnalyticsListener) volumeComponent.listener);
            PlayerInternal internalPlayer = releasedPlayer.internalPlayer;
            boolean releasedInTime;
            // The release message is sent only while the playback thread is alive and not yet
            // released; otherwise nothing would answer and the wait would run out its full
            // timeout.
            if (!internalPlayer.released && internalPlayer.playbackLooper.getThread().isAlive()) {
                internalPlayer.released = true;
                PendingCallback releaseCondition = new PendingCallback(internalPlayer.clock);
                internalPlayer.handler.obtainMessage(7, releaseCondition).sendToTarget();
                // Blocks the main thread for at most releaseTimeoutMs while the playback thread
                // handles the release.
                releasedInTime = releaseCondition.await(internalPlayer.releaseTimeoutMs);
            } else {
                releasedInTime = true;
            }
            // A timed-out release is reported to listeners as an error event, which must happen
            // before the listener set is released below.
            if (!releasedInTime) {
                releasedPlayer.listeners.sendEvent(10, new ErrorLogger(6));
            }
            releasedPlayer.listeners.release();
            releasedPlayer.updateHandler.handler.removeCallbacksAndMessages(null);
            ListenerSet bandwidthMeter = releasedPlayer.bandwidthMeter;
            EventSink eventSink = releasedPlayer.eventSink;
            CopyOnWriteArrayList listenerHolders = (CopyOnWriteArrayList) bandwidthMeter.dispatcher.listeners;
            // The CopyOnWriteArrayList iterator walks a snapshot, so removing entries during the
            // loop is allowed and every matching holder is marked released.
            for (ListenerHolder holder : (CopyOnWriteArrayList<ListenerHolder>) listenerHolders) {
                if (holder.listener == eventSink) {
                    holder.released = true;
                    listenerHolders.remove(holder);
                }
            }
            PlaybackStateSnapshot currentState = releasedPlayer.playbackState;
            // A sleeping state is first copied with its current position so the masked states
            // below keep that position.
            if (currentState.sleeping) {
                releasedPlayer.playbackState = currentState.copyWithCurrentPosition();
            }
            PlaybackStateSnapshot maskedState = PlayerHolder.maskState(releasedPlayer.playbackState, 1);
            releasedPlayer.playbackState = maskedState;
            PlaybackStateSnapshot loadingState = maskedState.withLoadingPeriod(maskedState.periodId);
            releasedPlayer.playbackState = loadingState;
            // After release nothing stays buffered: buffered position is pinned to the playback
            // position and total buffered duration is zeroed.
            loadingState.bufferedPositionUs = loadingState.positionUs;
            releasedPlayer.playbackState.totalBufferedDurationUs = 0L;
            EventSink analytics = releasedPlayer.eventSink;
            Preconditions.checkNotNull(analytics.handler).post(new TaskDispatcher(analytics, 24));
            releasedPlayer.removeSurfaceCallbacks();
            Surface surface = releasedPlayer.ownedSurface;
            // Only a surface the player owns is released here, and the field is cleared so it is
            // not released twice.
            if (surface != null) {
                surface.release();
                releasedPlayer.ownedSurface = null;
            }
            releasedPlayer.currentCues = PlaybackPriority.EMPTY;
            // Marked released last, after every resource above has been let go.
            releasedPlayer.released = true;
        }
        super.onDestroy();
        if (adManager != null) {
            adManager.destroyBanners();
        }
    }

    @Override
    public final void onPause() {
        // Pauses only while playing, so an already paused player is left untouched.
        if (player != null && ((PlayerHolder) player.getPlayer()).isPlaying()) {
            PlayerHolder exoPlayer = (PlayerHolder) player.getPlayer();
            exoPlayer.verifyApplicationThread();
            exoPlayer.updatePlayWhenReady(1, false);
        }
        super.onPause();
        if (adManager != null) {
            adManager.pauseBanner();
        }
    }

    @Override
    public final void onResume() {
        // Playback restarts on resume only when it is stopped and no trim is running.
        if (player != null
                && !((PlayerHolder) player.getPlayer()).isPlaying()
                && !isTrimming) {
            PlayerHolder exoPlayer = (PlayerHolder) player.getPlayer();
            exoPlayer.verifyApplicationThread();
            exoPlayer.updatePlayWhenReady(1, true);
        }
        super.onResume();
        if (adManager != null) {
            adManager.resumeBanner();
        }
    }
}
