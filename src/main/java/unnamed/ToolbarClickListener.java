/*
 * Handles clicks for the controls of the video background screen. The index fixed at construction
 * chooses the action: going back, switching between the video and background tabs, opening the
 * media picker, picking a background category and scrolling the carousel to it, pausing and
 * saving, or toggling playback. Every branch acts on the activity's bindings and shared fields.
 * The autoPlay and rendering fields, set by the save and play branches, decide what a later play
 * tap does. The play toggle and the default branch both restart a 2000 ms delayed run of the
 * activity's updateRunnable.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.activities.media.video.AddVideoBackgroundActivity;

public final class ToolbarClickListener implements View.OnClickListener {
    /**
     * Selects the branch taken in onClick; any value other than 0 to 8 falls to the default
     * branch.
     */
    public final int index;
    public final AddVideoBackgroundActivity activity;

    public ToolbarClickListener(AddVideoBackgroundActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AddVideoBackgroundActivity activity = this.activity;
        switch (this.index) {
            case 0:
                // Goes through the back-press dispatcher, so any registered callbacks run before
                // the default back handling.
                activity.getOnBackPressedDispatcher().onBackPressed();
                return;
            case 1:
                // Selects the video tab alone. The hidden background layout is made INVISIBLE, so
                // it keeps its space in the layout.
                activity.controlsBinding.videoTab.setSelected(true);
                activity.controlsBinding.otherTab.setSelected(false);
                activity.controlsBinding.backgroundTab.setSelected(false);
                activity.controlsBinding.videoLayout.setVisibility(View.VISIBLE);
                activity.controlsBinding.backgroundLayout.setVisibility(View.INVISIBLE);
                return;
            case 2:
                activity.controlsBinding.backgroundTab.setSelected(true);
                activity.controlsBinding.otherTab.setSelected(false);
                activity.controlsBinding.videoTab.setSelected(false);
                activity.controlsBinding.backgroundLayout.setVisibility(View.VISIBLE);
                activity.controlsBinding.videoLayout.setVisibility(View.INVISIBLE);
                // With no background bitmap chosen yet, performClick runs the all-backgrounds
                // button's click listener as if the user tapped it.
                if (activity.backgroundBitmap == null) {
                    activity.controlsBinding.allBackgrounds.performClick();
                }
                return;
            case 3:
                activity.mediaPicker.request(3, 1997);
                return;
            case 4:
                // Cases 4 to 6 each leave exactly one of the four category buttons selected.
                activity.controlsBinding.allBackgrounds.setSelected(true);
                activity.controlsBinding.galleryBackground.setSelected(false);
                activity.controlsBinding.solidColors.setSelected(false);
                activity.controlsBinding.gradientColors.setSelected(false);
                // Scrolls only once the carousel has an adapter.
                if (activity.thumbnailAdapter != null) {
                    activity.controlsBinding.carousel.scrollToPosition(0);
                }
                return;
            case 5: {
                activity.controlsBinding.allBackgrounds.setSelected(false);
                activity.controlsBinding.galleryBackground.setSelected(false);
                activity.controlsBinding.solidColors.setSelected(true);
                activity.controlsBinding.gradientColors.setSelected(false);
                // indexOf gives -1 when no equal item is in the list, and then no scroll happens;
                // case 6 does the same with a gradient item.
                int indexOf = activity.items.indexOf(new ThumbnailItem(2, "#2B2B2B"));
                if (activity.thumbnailAdapter != null && indexOf >= 0) {
                    activity.controlsBinding.carousel.scrollToPosition(indexOf);
                }
                return;
            }
            case 6: {
                activity.controlsBinding.allBackgrounds.setSelected(false);
                activity.controlsBinding.galleryBackground.setSelected(false);
                activity.controlsBinding.solidColors.setSelected(false);
                activity.controlsBinding.gradientColors.setSelected(true);
                int indexOf = activity.items.indexOf(new ThumbnailItem(new GradientColors("#1ed45b", "#0ac1cc")));
                if (activity.thumbnailAdapter != null && indexOf >= 0) {
                    activity.controlsBinding.carousel.scrollToPosition(indexOf);
                }
                return;
            }
            case 7: {
                // Saving starts from a paused state: the audio player and the video filter's
                // player are both paused first.
                MediaPlayer audioPlayer = activity.mediaPlayer;
                if (audioPlayer != null) {
                    audioPlayer.pause();
                }
                // When startRender is null, only the audio player is paused.
                VideoInputFilter player = (VideoInputFilter) activity.videoRenderer.startRender;
                if (player != null) {
                    MediaPlayer mediaPlayer = player.mediaPlayer;
                    if (mediaPlayer != null) {
                        // MediaPlayer.pause throws IllegalStateException when the player is in an
                        // invalid state; the exception is logged so the save still goes ahead.
                        try {
                            mediaPlayer.pause();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Shows the play icon to match the players just paused.
                activity.viewBinding.playPause.setImageDrawable(DrawableLoader.get(R.drawable.ic_play));
                // Paused, so the next play tap starts both again.
                activity.autoPlay = false;
                // With mode 1 (a video background) the user first picks which audio source to
                // keep; any other mode saves at once.
                if (activity.mode == 1) {
                    // With no dialogHelper, nothing happens in this mode.
                    TaskBuilder dialogHolder = activity.dialogHelper;
                    if (dialogHolder != null) {
                        Dialog shownDialog = (AudioSourceSheetDialog) dialogHolder.third;
                        // A new sheet is built only when none is showing, so repeated taps do not
                        // stack sheets.
                        if (shownDialog == null || !shownDialog.isShowing()) {
                            // Build and show the bottom sheet that asks which audio source to keep
                            TaskBuilder holder = activity.dialogHelper;
                            // This DialogCallback with 0 is handed to the save button's listener
                            // below; the direct-save branch uses 1 instead.
                            DialogCallback callback = new DialogCallback(activity, 0);
                            Activity host = (AddVideoBackgroundActivity) holder.second;
                            // A dialog cannot be shown on a finishing or destroyed activity, so
                            // the tap is ignored in that case.
                            if (!host.isFinishing() && !host.isDestroyed()) {
                                holder.third = new AudioSourceSheetDialog(host, R.style.BottomSheetDialogTheme);
                                View root = host.getLayoutInflater()
                                        .inflate(R.layout.output_audio_source_dialog, null, false);
                                // missingId always holds the ID being looked up. A null lookup
                                // skips the rest and falls through to the failure report with that
                                // ID, so a layout lacking confirm_icon reports confirm_icon.
                                int missingId = R.id.backgroundAudio;
                                if ((RadioButton) ViewFinder.findChildViewById(R.id.backgroundAudio, root) != null) {
                                    missingId = R.id.confirm_icon;
                                    if ((ImageView) ViewFinder.findChildViewById(R.id.confirm_icon, root) != null) {
                                        missingId = R.id.foregroundAudio;
                                        RadioButton foregroundAudio =
                                                (RadioButton) ViewFinder.findChildViewById(R.id.foregroundAudio, root);
                                        if (foregroundAudio != null) {
                                            missingId = R.id.msg;
                                            if ((TextView) ViewFinder.findChildViewById(R.id.msg, root) != null) {
                                                missingId = R.id.saveButton;
                                                ImageView saveButton =
                                                        (ImageView) ViewFinder.findChildViewById(R.id.saveButton, root);
                                                if (saveButton != null) {
                                                    missingId = R.id.title;
                                                    TextView title = (TextView) ViewFinder.findChildViewById(
                                                            R.id.title, root);
                                                    if (title != null) {
                                                        missingId = R.id.toolbar;
                                                        if ((LinearLayout) ViewFinder.findChildViewById(
                                                                R.id.toolbar, root) != null) {
                                                            RelativeLayout layout;
                                                            // holder.fourth keeps the root as first,
                                                            // foregroundAudio as second, saveButton as third and
                                                            // title as fourth. The next lines read these back to
                                                            // set the content view, the title typeface and the
                                                            // save button listener.
                                                            holder.fourth = new TaskBuilder(layout = (RelativeLayout) root,
                                                                    foregroundAudio, saveButton, title, 18);
                                                            ((AudioSourceSheetDialog) holder.third).setContentView(layout);
                                                            ((AudioSourceSheetDialog) holder.third).setCancelable(true);
                                                            ((TextView) ((TaskBuilder) holder.fourth).fourth)
                                                                    .setTypeface(DrawableLoader.getTypeface((Context) holder.first));
                                                            ((ImageView) ((TaskBuilder) holder.fourth).third)
                                                                    .setOnClickListener(new DialogClickListener(3, holder, callback));
                                                            // The peek height equals the screen height, so even
                                                            // the collapsed sheet shows its whole content.
                                                            BottomSheetBehavior.from((View) ((RelativeLayout) ((TaskBuilder) holder.fourth).first)
                                                                    .getParent()).setPeekHeight(ScreenUtils.getScreenHeight());
                                                            // Rechecked here so a sheet that is already showing
                                                            // is not shown twice.
                                                            if (!host.isFinishing()) {
                                                                Dialog dialog = (AudioSourceSheetDialog) holder.third;
                                                                if (dialog != null && dialog.isShowing()) {
                                                                    return;
                                                                }
                                                                ((AudioSourceSheetDialog) holder.third).show();
                                                            }
                                                            return;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // Reached only when a required view is missing; the message
                                // carries that view's resource name.
                                MissingViewReporter.fail("Missing required view with ID: "
                                        .concat(root.getResources().getResourceName(missingId)));
                            }
                        }
                    }
                } else {
                    // Other modes save at once. While rendering is true, a play tap takes the
                    // pause branch in case 8.
                    activity.progressDialog.show(R.string.saving_video);
                    activity.rendering = true;
                    DialogCallback callback = new DialogCallback(activity, 1);
                    // Before execute receives the observer, the task gets the callback as first,
                    // the io scheduler as fourth and the main-thread scheduler as third.
                    TaskBuilder task = new TaskBuilder(12, false);
                    task.first = callback;
                    task.fourth = Schedulers.io();
                    task.third = Schedulers.mainThread();
                    task.execute(new VideoBackgroundObserver(activity, 1));
                }
                return;
            }
            case 8: {
                MediaPlayer audioPlayer = activity.mediaPlayer;
                // Playback is toggled only when both the audio player and the video input exist;
                // either way, the delayed runnable is restarted below.
                if (audioPlayer != null && activity.videoRenderer.startRender != null) {
                    // Starts playback only when it is not already playing and not rendering;
                    // otherwise this tap pauses.
                    if (!activity.autoPlay && !activity.rendering) {
                        audioPlayer.start();
                        VideoInputFilter player = (VideoInputFilter) activity.videoRenderer.startRender;
                        MediaPlayer mediaPlayer;
                        // If the video player is not ready or has no MediaPlayer,
                        // startWhenPrepared is set on the filter instead of starting it now.
                        if (player.ready && (mediaPlayer = player.mediaPlayer) != null) {
                            mediaPlayer.start();
                        } else {
                            player.startWhenPrepared = true;
                        }
                        // The icon now shows pause, and autoPlay records that playback is running.
                        activity.viewBinding.playPause.setImageDrawable(DrawableLoader.get(R.drawable.ic_pause));
                        activity.autoPlay = true;
                    } else {
                        audioPlayer.pause();
                        // No null check on startRender is needed here, since the enclosing
                        // condition already required it.
                        MediaPlayer mediaPlayer = ((VideoInputFilter) activity.videoRenderer.startRender).mediaPlayer;
                        if (mediaPlayer != null) {
                            try {
                                mediaPlayer.pause();
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }
                        }
                        activity.viewBinding.playPause.setImageDrawable(DrawableLoader.get(R.drawable.ic_play));
                        activity.autoPlay = false;
                    }
                }
                Handler handler = activity.mainHandler;
                VideoBackgroundUiRunnable hideControls = activity.updateRunnable;
                // Removing the pending run before posting restarts the 2000 ms countdown, so
                // repeated taps leave a single scheduled run.
                handler.removeCallbacks(hideControls);
                handler.postDelayed(hideControls, 2000L);
                return;
            }
            default: {
                // Any other index shows the play/pause button and restarts the same 2000 ms
                // countdown.
                activity.viewBinding.playPause.setVisibility(View.VISIBLE);
                Handler handler = activity.mainHandler;
                VideoBackgroundUiRunnable hideControls = activity.updateRunnable;
                handler.removeCallbacks(hideControls);
                handler.postDelayed(hideControls, 2000L);
                return;
            }
        }
    }
}
