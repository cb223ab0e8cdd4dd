/*
 * Activity that shows a chosen video in a player with a trimmer view and a running duration label,
 * and launches the background-removal screen with a path. onCreate binds the views, reads the
 * path, URI and JSON video info from the launching Intent, shows a banner, then shows a
 * "preparing" dialog while a background task runs with the io and main-thread schedulers.
 * startTrimming pauses playback and starts a second task whose handle is kept in trimTask. The
 * isTrimming flag is shared across these steps: startTrimming sets it, openRemoveBackground clears
 * it, and onResume reads it. onPause, onResume and onDestroy pause, resume or release the player
 * and banner, and onDestroy also cancels pending trim and FFmpeg work.
 */
package maa.greenscreen_effect.background_changer.ui.activities.media.video;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.FFmpegKitConfig;
import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.activities.main.BaseActivity;
import maa.greenscreen_effect.background_changer.ui.views.videotrimmer.VideoTrimmerView;

import unnamed.FontContextWrapper;
import unnamed.ActivityTrimBinding;
import unnamed.TaskBuilder;
import unnamed.ViewFinder;
import unnamed.WindowUtils;
import unnamed.Schedulers;
import unnamed.TrimClickListener;
import unnamed.TrimCallback;
import unnamed.AdManager;
import unnamed.ResultListener;
import unnamed.TaggedCallback;
import unnamed.CancellableTask;
import unnamed.MissingViewReporter;
import unnamed.AdViewHolder;
import unnamed.AdFallback;
import unnamed.ProgressDialogController;
import unnamed.VideoInfo;

public class TrimVideoActivity extends BaseActivity {
    public static final int defaultCode = 0;
    public ActivityTrimBinding binding;
    public String selectedPath;
    public VideoInfo videoInformation;
    public long startMillis;
    public long endMillis;
    public ProgressDialogController progressDialog;
    public AdFallback player;
    /**
     * Handle of the running trim task; onDestroy cancels it only when it is non-null and not
     * already cancelled.
     */
    public CancellableTask trimTask;
    /**
     * Read by onResume so that returning to the screen mid-trim does not restart playback under
     * the progress dialog.
     */
    public boolean isTrimming = false;
    public Uri videoUri;
    public AdManager adManager;
    public AdViewHolder bannerViews;
    public Context context;

    /**
     * Clears isTrimming before launching, so playback may start again in onResume when the user
     * comes back. The path goes under the "selectedPath" extra, with a true
     * "shouldGetVideoInformation" extra.
     */
    public static void openRemoveBackground(TrimVideoActivity activity, String uri) {
        activity.isTrimming = false;
        Intent mainIntent = new Intent(activity, RemoveVideoBackgroundActivity.class);
        mainIntent.putExtra("selectedPath", uri);
        mainIntent.putExtra("shouldGetVideoInformation", true);
        activity.startActivity(mainIntent);
    }

    /**
     * Integer division drops leftover milliseconds. For example, start 5000 and end 130500 give
     * 125500 ms, so minutes is 2 and seconds is 125 - 120 = 5, shown as "02:05". %02d only sets a
     * minimum width, so 100 or more minutes prints three digits. A null Long argument throws on
     * unboxing.
     */
    public static void updateDurationText(TrimVideoActivity activity, Long startMs, Long endMs) {
        long durationMs = endMs - startMs;
        long minutes = durationMs / (1000 * 60);
        long seconds = durationMs / 1000 - TimeUnit.MINUTES.toSeconds(minutes);
        activity.binding.durationView.setText(String.format("%02d:%02d", minutes, seconds));
    }

    /**
     * The flag is set and the dialog shown before playback is paused and the task built. The
     * result listener gets 1 here, where onCreate's preparation task uses 0.
     */
    public static void startTrimming(TrimVideoActivity activity, String selectedPath) {
        activity.isTrimming = true;
        activity.progressDialog.show(R.string.trimming_video);
        ((ExoPlayer) activity.player.getPlayer()).setPlayWhenReady(false);
        TaggedCallback trimCallback = new TaggedCallback(27, activity, selectedPath);
        TaskBuilder taskBuilder = new TaskBuilder(12, false);
        taskBuilder.first = trimCallback;
        taskBuilder.fourth = Schedulers.io();
        taskBuilder.third = Schedulers.mainThread();
        activity.trimTask = taskBuilder.start(new ResultListener(activity, 1));
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        // Android calls this before onCreate, so every Context this activity later gives out is
        // derived from the wrapped base.
        super.attachBaseContext(FontContextWrapper.wrap(newBase));
    }

    /**
     * The null check covers onDestroy running after onCreate stopped at a missing view, before
     * progressDialog was ever created.
     */
    public final void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtils.setupWindow(this);
        View root = getLayoutInflater().inflate(R.layout.activity_trim_video, null, false);
        // missingId is updated before each lookup, so whichever lookup returns null leaves its own
        // id here for the failure report at the end.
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
                                // timer and toolbar only have to exist; neither is kept in the
                                // binding.
                                if ((LinearLayout) ViewFinder.findChildViewById(R.id.timer, root) != null) {
                                    missingId = R.id.toolbar;
                                    if ((RelativeLayout) ViewFinder.findChildViewById(R.id.toolbar, root) != null) {
                                        missingId = R.id.videoTrimmerView;
                                        VideoTrimmerView videoTrimmerView = (VideoTrimmerView) ViewFinder.findChildViewById(R.id.videoTrimmerView, root);
                                        if (videoTrimmerView != null) {
                                            // The binding is built only after every required view
                                            // has been found, so later code can use its fields
                                            // without null checks.
                                            binding = new ActivityTrimBinding(rootLayout, back, bannerLayoutWrapper, durationView, playerView, playerViewWrapper, save, videoTrimmerView);
                                            setContentView(rootLayout);
                                            WindowUtils.applyInsets(this);
                                            context = getApplicationContext();
                                            adManager = new AdManager(this);
                                            bannerViews = AdViewHolder.bind(binding.bannerLayoutWrapper);
                                            selectedPath = getIntent().getStringExtra("selectedPath");
                                            videoUri = Uri.parse(getIntent().getStringExtra("selectedUri"));
                                            progressDialog = new ProgressDialogController(this, context);
                                            player = new AdFallback(this, binding.playerView, new TrimCallback(this));
                                            String videoInformationJson = getIntent().getStringExtra("videoInformationToJson");
                                            // The JSON extra is turned back into a VideoInfo. Gson
                                            // returns null when the string is null.
                                            videoInformation = new Gson().fromJson(videoInformationJson, VideoInfo.class);
                                            binding.back.setOnClickListener(new TrimClickListener(this, 1));
                                            if (adManager != null) {
                                                adManager.showAdMobBanner(
                                                        bannerViews.adView, bannerViews.bannerContainer, bannerViews.statusText);
                                            }
                                            // The dialog is shown before the preparation task
                                            // starts. The save click listener is attached only
                                            // after that task has been started.
                                            progressDialog.show(R.string.preparing);
                                            TrimCallback preparation = new TrimCallback(this);
                                            TaskBuilder taskBuilder = new TaskBuilder(12, false);
                                            taskBuilder.first = preparation;
                                            taskBuilder.fourth = Schedulers.io();
                                            taskBuilder.third = Schedulers.mainThread();
                                            taskBuilder.start(new ResultListener(this, 0));
                                            binding.save.setOnClickListener(new TrimClickListener(this, 0));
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
        // Reached only when some lookup returned null. getResourceName turns the numeric id into
        // its resource name for the message.
        MissingViewReporter.fail("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onDestroy() {
        // The reference is dropped after cancelling so the task object is not kept alive.
        if (trimTask != null && !trimTask.cancelled) {
            trimTask.cancel();
            trimTask = null;
        }
        // FFmpegKit.cancel() stops every running FFmpeg session, and clearSessions empties the
        // kept session history, so no FFmpeg work outlives the activity.
        FFmpegKit.cancel();
        FFmpegKitConfig.clearSessions();
        // Dismissing here avoids a dialog window outliving its activity.
        hideProgressDialog();
        if (player != null) {
            // Stops playback and lets go of the player's threads, codecs and surface.
            ExoPlayer exoPlayer = (ExoPlayer) player.getPlayer();
            exoPlayer.setPlayWhenReady(false);
            exoPlayer.release();
        }
        // Banner cleanup runs after the superclass teardown. The adManager null check covers an
        // onCreate that stopped before the manager was created.
        super.onDestroy();
        if (adManager != null) {
            adManager.destroyBanners();
        }
    }

    @Override
    public final void onPause() {
        // Only a player that is actually playing is paused. A player that was already paused keeps
        // its state.
        if (player != null && player.getPlayer().isPlaying()) {
            ((ExoPlayer) player.getPlayer()).setPlayWhenReady(false);
        }
        super.onPause();
        if (adManager != null) {
            adManager.pauseBanner();
        }
    }

    @Override
    public final void onResume() {
        // Playback restarts only when it is not already playing and no trim is running. This keeps
        // the video from playing behind the trimming dialog.
        if (player != null
                && !player.getPlayer().isPlaying()
                && !isTrimming) {
            ((ExoPlayer) player.getPlayer()).setPlayWhenReady(true);
        }
        super.onResume();
        if (adManager != null) {
            adManager.resumeBanner();
        }
    }
}
