/*
 * Runs as an `ImageTask` and reports a single result to the `CancellableTask`: the output path on
 * success, or the exception on failure. Both videos are probed first for size and duration. Each
 * FFmpeg pass then clears the earlier sessions and installs its own progress callback before
 * running. The crop result is written to a new crop file, and the overlay is written to a new
 * output file.
 */
package unnamed;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.FFmpegKitConfig;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.activities.media.video.AddVideoBackgroundActivity;

/**
 * Two FFmpeg passes: the source is cropped to the input video's width and height, then the crop is
 * overlaid with the input into a new output file. audioSource picks the sound that is kept: 0 the
 * input's, 1 the source's.
 */
public final class VideoBackgroundCropTask implements ImageTask
{
    public final AddVideoBackgroundActivity activity;
    public final String inputPath;
    public final String sourcePath;
    public final double speed;
    public final int audioSource;
    
    public VideoBackgroundCropTask(final AddVideoBackgroundActivity activity, final String inputPath, final String sourcePath, final double speed, final int audioSource) {
        this.activity = activity;
        this.inputPath = inputPath;
        this.sourcePath = sourcePath;
        this.speed = speed;
        this.audioSource = audioSource;
    }
    
    /**
     * `FFmpegKit.execute` waits for each pass to finish, so the crop file exists before the
     * overlay reads it. The whole method blocks the calling thread.
     */
    @Override
    public final void subscribe(final CancellableTask cancellableTask) {
        try {
            final VideoInfo inputInfo = MediaUtils.probeVideoInfo(activity.appContext, inputPath);
            final int width = inputInfo.width;
            final int height = inputInfo.height;
            final long duration = inputInfo.durationMs;
            final long sourceDuration = MediaUtils.probeVideoInfo(activity.appContext, sourcePath).durationMs;
            // Clearing the sessions and installing a new statistics callback before each pass
            // makes progress reflect only that pass, with its own duration and label strings.
            FFmpegKitConfig.clearSessions();
            FFmpegKitConfig.enableStatisticsCallback(new ProgressStatisticsCallback(activity, sourceDuration, R.string.cropping, R.string.cropping_to_fit));
            final String croppedPath = FileUtils.newCropFile(activity.appContext).getAbsolutePath();
            FFmpegKit.execute(FFmpegCommands.buildCropCommand(width, height, sourcePath, croppedPath));
            // The overlay progress is measured against the longer video. For example, an 8000 ms
            // input and a 12000 ms source give 12000, while the command receives the input's
            // length as 8.0 seconds.
            final long overlayDuration = Math.max(sourceDuration, duration);
            FFmpegKitConfig.clearSessions();
            FFmpegKitConfig.enableStatisticsCallback(new ProgressStatisticsCallback(activity, overlayDuration, R.string.saving_video, R.string.just_a_moment));
            final String outputPath = FileUtils.newOutputFile().getAbsolutePath();
            FFmpegKit.execute(FFmpegCommands.buildOverlayCommand(croppedPath, inputPath, outputPath, duration / 1000.0, speed, activity.selectedIndex, audioSource));
            cancellableTask.onSuccess(outputPath);
        }
        catch (Exception ex) {
            cancellableTask.onError(ex);
        }
    }
}
