/*
 * Carries one progress value from the frame-writing thread to the screen. advance posts this
 * object to the UI thread, whose run reads percent and updates the bar and label. fail skips that
 * hop and ends the task directly. percent is final, so each new value needs a new instance.
 */
package unnamed;

import maa.greenscreen_effect.background_changer.ui.activities.media.video.RemoveVideoBackgroundActivity;

/**
 * Reports one written frame of the video cut-out: advance shows percent on the screen, fail
 * ends the task with the write error. kind is the tag it is built with; the cut-out uses 7.
 */
public final class FrameProgressUpdate implements Runnable {
    public final int percent;
    public final int kind;
    public final FrameWriterCallback callback;

    public FrameProgressUpdate(int percent, int kind, FrameWriterCallback callback) {
        this.percent = percent;
        this.kind = kind;
        this.callback = callback;
    }

    /** The views may only be touched on the main thread, so the update is posted there. */
    public void advance() {
        callback.activity.runOnUiThread(this);
    }

    public void fail(Exception e) {
        callback.task.fail(e);
    }

    @Override
    public void run() {
        RemoveVideoBackgroundActivity activity = callback.activity;
        // Rounding of the frame count can put the last frames a little past 100.
        int shown = Math.min(percent, 100);
        activity.binding.loadingProgressBar.setProgress(shown);
        activity.binding.percentageProgress.setText(shown + "%");
    }
}
