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

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.activities.media.video.AddVideoBackgroundActivity;
import maa.greenscreen_effect.background_changer.ui.views.discretescrollview.DiscreteScrollView;

/**
 * Routes one click on the video background screen to an action picked by index. Each view gets its
 * own instance with a fixed index from 0 to 8, and any other index falls to the default branch.
 */
public final class ToolbarClickListener implements View.OnClickListener {
    public final int index;
    public final AddVideoBackgroundActivity activity;

    public ToolbarClickListener(AddVideoBackgroundActivity addVideoBackgroundActivity, int i) {
        this.index = i;
        this.activity = addVideoBackgroundActivity;
    }

    @Override
    public final void onClick(View view) {
        AddVideoBackgroundActivity activity = this.activity;
        switch (this.index) {
            case 0:
                activity.handleBackClick();
                return;
            case 1:
                // Tabs and panels switch as a set: the chosen tab is selected, the other two are
                // deselected, and only its panel stays visible.
                activity.binding.videoTab.select(false);
                activity.binding.otherTab.deselect();
                activity.binding.backgroundTab.deselect();
                activity.binding.videoLayout.setVisibility(View.VISIBLE);
                activity.binding.backgroundLayout.setVisibility(View.INVISIBLE);
                return;
            case 2:
                activity.binding.backgroundTab.select(false);
                activity.binding.otherTab.deselect();
                activity.binding.videoTab.deselect();
                activity.binding.backgroundLayout.setVisibility(View.VISIBLE);
                activity.binding.videoLayout.setVisibility(View.INVISIBLE);
                // Until a background has been chosen, opening this panel clicks the all-colours
                // tab so the list starts on that filter.
                if (!activity.backgroundChosen) {
                    activity.binding.allColorsTab.performClick();
                }
                return;
            case 3:
                activity.mediaPicker.pick(3, 1997);
                return;
            case 4:
                activity.binding.allColorsTab.select(true);
                activity.binding.otherColorsTab.deselect();
                activity.binding.solidColorsTab.deselect();
                activity.binding.gradientColorsTab.deselect();
                // The list may have no adapter yet, and scrolling waits until one is set.
                if (activity.backgroundAdapter != null) {
                    DiscreteScrollView backgroundList = activity.binding.backgroundList;
                    backgroundList.getAdapter();
                    backgroundList.scrollToPosition(0);
                }
                return;
            case 5: {
                activity.binding.allColorsTab.deselect();
                activity.binding.otherColorsTab.deselect();
                activity.binding.solidColorsTab.select(true);
                activity.binding.gradientColorsTab.deselect();
                // Scrolls to the first item equal to this solid-colour entry. If the entry is
                // absent, indexOf gives -1 and the list does not move.
                int indexOf = activity.backgrounds.indexOf(new BackgroundItem(2, "#2B2B2B"));
                if (activity.backgroundAdapter != null && indexOf >= 0) {
                    DiscreteScrollView backgroundList = activity.binding.backgroundList;
                    backgroundList.getAdapter();
                    backgroundList.scrollToPosition(indexOf);
                }
                return;
            }
            case 6: {
                activity.binding.allColorsTab.deselect();
                activity.binding.otherColorsTab.deselect();
                activity.binding.solidColorsTab.deselect();
                activity.binding.gradientColorsTab.select(true);
                // Same lookup for this gradient entry; an absent entry leaves the list where it
                // is.
                int indexOf = activity.backgrounds.indexOf(new BackgroundItem(new GradientColors("#1ed45b", "#0ac1cc")));
                if (activity.backgroundAdapter != null && indexOf >= 0) {
                    DiscreteScrollView backgroundList = activity.binding.backgroundList;
                    backgroundList.getAdapter();
                    backgroundList.scrollToPosition(indexOf);
                }
                return;
            }
            case 7: {
                // Sound and picture are both paused before the audio choice or the save, so
                // nothing plays on underneath.
                MediaPlayer audioPlayer = activity.audioPlayer;
                if (audioPlayer != null) {
                    audioPlayer.pause();
                }
                VideoPlayerView player = (VideoPlayerView) activity.videoHolder.player;
                if (player != null) {
                    MediaPlayer mediaPlayer = player.mediaPlayer;
                    if (mediaPlayer != null) {
                        // MediaPlayer.pause throws IllegalStateException when the player is in a
                        // state that cannot pause; that is logged and the flow continues.
                        try {
                            mediaPlayer.pause();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                    }
                }
                ((ImageView) activity.controls.playButton).setImageDrawable(DrawableLoader.get(R.drawable.ic_play));
                // With audioMode 1 the user first picks which audio source to keep; any other mode
                // saves at once.
                if (activity.audioMode == 1) {
                    TaskBuilder dialogHolder = activity.audioSourceDialog;
                    if (dialogHolder != null) {
                        Dialog shownDialog = (SheetDialog) dialogHolder.third;
                        // A sheet that is already showing is left alone, so repeated clicks do not
                        // stack dialogs.
                        if (shownDialog == null || !shownDialog.isShowing()) {
                            // Build and show the bottom sheet that asks which audio source to keep
                            TaskBuilder holder = activity.audioSourceDialog;
                            AddVideoBackgroundCallback callback = new AddVideoBackgroundCallback(activity, 0);
                            Activity host = (AddVideoBackgroundActivity) holder.second;
                            // A finishing or destroyed activity cannot host a dialog; then nothing
                            // is shown and nothing is thrown.
                            if (!host.isFinishing() && !host.isDestroyed()) {
                                holder.third = new SheetDialog(host, R.style.BottomSheetDialogTheme);
                                View root = host.getLayoutInflater()
                                        .inflate(R.layout.output_audio_source_dialog, null, false);
                                // missingId tracks the view being checked, so the thrown message
                                // names the first one the layout lacks. All seven must exist
                                // before the sheet is built.
                                int missingId = R.id.backgroundAudio;
                                if ((RadioButton) ViewLookup.findChildViewById(R.id.backgroundAudio, root) != null) {
                                    missingId = R.id.confirm_icon;
                                    if ((ImageView) ViewLookup.findChildViewById(R.id.confirm_icon, root) != null) {
                                        missingId = R.id.foregroundAudio;
                                        RadioButton foregroundAudio =
                                                (RadioButton) ViewLookup.findChildViewById(R.id.foregroundAudio, root);
                                        if (foregroundAudio != null) {
                                            missingId = R.id.msg;
                                            if ((TextView) ViewLookup.findChildViewById(R.id.msg, root) != null) {
                                                missingId = R.id.saveButton;
                                                ImageView saveButton =
                                                        (ImageView) ViewLookup.findChildViewById(R.id.saveButton, root);
                                                if (saveButton != null) {
                                                    missingId = com.karumi.dexter.R.id.title;
                                                    TextView title = (TextView) ViewLookup.findChildViewById(
                                                            com.karumi.dexter.R.id.title, root);
                                                    if (title != null) {
                                                        missingId = com.ironsource.adqualitysdk.sdk.R.id.toolbar;
                                                        if ((LinearLayout) ViewLookup.findChildViewById(
                                                                com.ironsource.adqualitysdk.sdk.R.id.toolbar, root) != null) {
                                                            RelativeLayout layout;
                                                            holder.fourth = new TaskBuilder(layout = (RelativeLayout) root,
                                                                    foregroundAudio, saveButton, title, 18);
                                                            ((SheetDialog) holder.third).setContentView(layout);
                                                            ((SheetDialog) holder.third).setCancelable(true);
                                                            ((TextView) ((TaskBuilder) holder.fourth).fourth)
                                                                    .setTypeface(FontProvider.getTypeface((Context) holder.first));
                                                            ((ImageView) ((TaskBuilder) holder.fourth).third)
                                                                    .setOnClickListener(new DialogClickListener(3, holder, callback));
                                                            // A peek height equal to the screen height opens the
                                                            // sheet at full height instead of part collapsed.
                                                            BottomSheetBehavior.from((View) ((RelativeLayout) ((TaskBuilder) holder.fourth).first)
                                                                    .getParent()).setPeekHeight(DisplayUtils.getScreenHeight());
                                                            if (!host.isFinishing()) {
                                                                Dialog dialog = (SheetDialog) holder.third;
                                                                if (dialog != null && dialog.isShowing()) {
                                                                    return;
                                                                }
                                                                ((SheetDialog) holder.third).show();
                                                            }
                                                            return;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                ErrorLogger3.fail("Missing required view with ID: "
                                        .concat(root.getResources().getResourceName(missingId)));
                            }
                        }
                    }
                } else {
                    // saving is set before the task starts, and the play toggle checks it, so
                    // playback cannot restart during the save.
                    activity.progressDialog.show(R.string.saving_video);
                    activity.saving = true;
                    AddVideoBackgroundCallback callback = new AddVideoBackgroundCallback(activity, 1);
                    TaskBuilder task = new TaskBuilder(12, false);
                    task.first = callback;
                    task.fourth = Schedulers.io();
                    task.third = Schedulers.mainThread();
                    task.execute(new AddVideoBackgroundTaskListener(activity, 1));
                }
                return;
            }
            case 8: {
                MediaPlayer audioPlayer = activity.audioPlayer;
                if (audioPlayer != null && activity.videoHolder.player != null) {
                    // Playback starts only when paused and not saving; otherwise this click pauses
                    // both players.
                    if (!activity.playing && !activity.saving) {
                        audioPlayer.start();
                        VideoPlayerView player = (VideoPlayerView) activity.videoHolder.player;
                        MediaPlayer mediaPlayer;
                        // A video player still preparing is flagged to start once ready, instead
                        // of being started now.
                        if (player.prepared && (mediaPlayer = player.mediaPlayer) != null) {
                            mediaPlayer.start();
                        } else {
                            player.startWhenPrepared = true;
                        }
                        ((ImageView) activity.controls.playButton).setImageDrawable(DrawableLoader.get(R.drawable.ic_pause));
                        activity.playing = true;
                    } else {
                        audioPlayer.pause();
                        MediaPlayer mediaPlayer = ((VideoPlayerView) activity.videoHolder.player).mediaPlayer;
                        if (mediaPlayer != null) {
                            try {
                                mediaPlayer.pause();
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }
                        }
                        ((ImageView) activity.controls.playButton).setImageDrawable(DrawableLoader.get(R.drawable.ic_play));
                        activity.playing = false;
                    }
                }
                Handler handler = activity.controlsHandler;
                HideControlsRunnable hideControls = activity.hideControlsRunnable;
                // Removing the pending hide first keeps a single hide queued, so the controls stay
                // up 2000 ms after the latest tap.
                handler.removeCallbacks(hideControls);
                handler.postDelayed(hideControls, 2000L);
                return;
            }
            default: {
                ((ImageView) activity.controls.playButton).setVisibility(View.VISIBLE);
                Handler handler = activity.controlsHandler;
                HideControlsRunnable hideControls = activity.hideControlsRunnable;
                handler.removeCallbacks(hideControls);
                handler.postDelayed(hideControls, 2000L);
                return;
            }
        }
    }
}
