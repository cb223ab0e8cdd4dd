/*
 * Connects the end of an FFmpeg session to the cut-out's CancellableTask. FFmpeg calls apply once
 * the session completes, and the session's return code decides whether the task gets the output
 * path or an error. outputPath is fixed when the object is built, so the path handed on is the one
 * FFmpeg was told to write, not one read back from the session.
 */
package unnamed;

import com.arthenica.ffmpegkit.FFmpegSession;
import com.arthenica.ffmpegkit.FFmpegSessionCompleteCallback;
import com.arthenica.ffmpegkit.ReturnCode;

import maa.greenscreen_effect.background_changer.ui.activities.media.video.RemoveVideoBackgroundActivity;

/**
 * Ends the cut-out task of RemoveVideoBackgroundActivity when FFmpeg has encoded the frames of the
 * pipe: with the written video's path on success, else with an error. kind is the tag it is built
 * with; the cut-out uses 4.
 */
public final class FFmpegCompletionCallback implements FFmpegSessionCompleteCallback {
    public final RemoveVideoBackgroundActivity activity;
    public final CancellableTask task;
    public final String outputPath;
    public final int kind;

    public FFmpegCompletionCallback(RemoveVideoBackgroundActivity activity, CancellableTask task, String outputPath,
                                    int kind) {
        this.activity = activity;
        this.task = task;
        this.outputPath = outputPath;
        this.kind = kind;
    }

    @Override
    public void apply(FFmpegSession session) {
        // Any code other than success, a cancelled session included, goes to onError, with the
        // return code placed in the message.
        if (ReturnCode.isSuccess(session.getReturnCode())) {
            task.onSuccess(outputPath);
        } else {
            task.onError(new Exception("FFmpeg failed to encode the cut-out video: " + session.getReturnCode()));
        }
    }
}
