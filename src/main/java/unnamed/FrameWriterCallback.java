/*
 * Gathers everything the frame-writing loop needs into one holder, so a single reference reaches
 * the segmenter and FrameProgressUpdate. The fields are final, but the stream and backend they
 * point to are shared and changed by whoever writes frames.
 */
package unnamed;

import java.io.BufferedOutputStream;

import maa.greenscreen_effect.background_changer.ui.activities.media.video.RemoveVideoBackgroundActivity;

/**
 * What VideoFrameSegmenter writes the cut-out frames to: the pipe FFmpeg reads (output, and
 * pipeId to close it when done), the backend that segments them (buffers), and the screen and
 * task their progress and failures go to. totalFrames is the video's frame count.
 */
public final class FrameWriterCallback {
    public final RemoveVideoBackgroundActivity activity;
    public final long totalFrames;
    public final SegmentationBackend buffers;
    /**
     * The stream is buffered, so bytes still in the buffer reach the pipe only when it is flushed
     * or closed.
     */
    public final BufferedOutputStream output;
    public final CancellableTask task;
    public final String pipeId;

    public FrameWriterCallback(RemoveVideoBackgroundActivity activity, long totalFrames, SegmentationBackend buffers,
                               BufferedOutputStream output, CancellableTask task, String pipeId) {
        this.activity = activity;
        this.totalFrames = totalFrames;
        this.buffers = buffers;
        this.output = output;
        this.task = task;
        this.pipeId = pipeId;
    }
}
