/*
 * On a click, stops playback, shows a progress dialog, builds a background filter from the
 * activity's current bitmap and picks a new output file. It then runs the offscreen render on the
 * io scheduler and hands the path to the observer on the main thread. The filter and both paths
 * are fixed before the task starts, so later changes to the activity's fields do not reach a save
 * that is already running.
 */
package n9;

import android.view.View;

import java.io.File;

import com.blankj.utilcode.util.StringUtils;

import filters.BackgroundFilter;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.utils.bitmaputils.BitmapUtils;

import o9.VideoTaskObserver;

import pipeline.RenderPipeline;

import v5.CallableRunner;

import video.OffscreenVideo;
import video.VideoInput;

import unnamed.Schedulers;

import maa.greenscreen_effect.background_changer.ui.activities.greenscreen.GreenScreenVideoActivity;

/**
 * GreenScreenVideoActivity's save button (tag 1): pauses the video and renders it with its
 * background to outputPath off the main thread; VideoTaskObserver (kind 1) then opens the share
 * screen.
 */
public final class SaveVideoClickListener implements View.OnClickListener {
    public final GreenScreenVideoActivity activity;
    public final int tag;

    public SaveVideoClickListener(GreenScreenVideoActivity activity, int tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onClick(View view) {
        RenderPipeline player = activity.player;
        // Pauses only when a player exists and its first stage is present and prepared;
        // mediaPlayer is not touched before preparation.
        if (player != null && player.startRender != null && ((VideoInput) player.startRender).prepared) {
            ((VideoInput) player.startRender).mediaPlayer.pause();
        }
        activity.progressDialog.show(StringUtils.getString(R.string.saving_video), StringUtils.getString(R.string.loading));
        // Flipped as for the preview: the render reads the texture rows from the bottom.
        BackgroundFilter filter = new BackgroundFilter(activity.getApplicationContext(),
                BitmapUtils.flipVertical(activity.background));
        String videoPath = activity.videoPath;
        // Each save gets its own file, so the video shared before is not overwritten.
        activity.outputPath = new File(new File(activity.outputPath).getParentFile(),
                "green_screen_video_" + System.currentTimeMillis() + "_.mp4").getAbsolutePath();
        // The new file sits in the previous outputPath's directory, for example
        // green_screen_video_<millis>_.mp4. It is stored on the activity and also copied into this
        // local, which the lambda captures.
        String outputPath = activity.outputPath;
        CallableRunner<String> task = new CallableRunner<>(() -> {
            OffscreenVideo offscreen = new OffscreenVideo(videoPath);
            offscreen.addFilterRender(filter);
            offscreen.save(outputPath);
            return outputPath;
        });
        // The render runs on io so the main thread stays free. The result or the error comes back
        // on the main thread, where the observer touches views.
        task.workScheduler = Schedulers.io();
        task.resultScheduler = Schedulers.mainThread();
        task.execute(new VideoTaskObserver(activity, 1));
    }
}
