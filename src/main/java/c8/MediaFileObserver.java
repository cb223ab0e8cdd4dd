/*
 * Registered for close-after-write events only. The first such event on any file in the folder
 * cancels and purges the recorder's timer and stops the watch, so later events are not handled.
 */
package c8;

import android.os.FileObserver;

/**
 * Watches the folder the recording is written to: when a file there is closed after writing, the
 * recording is complete, so the recorder's limit timer is cancelled and the watch ends. The screen
 * hears only failures, so the listener is not told of completion.
 */
public class MediaFileObserver extends FileObserver {
    public final ScreenRecorder recorder;

    public MediaFileObserver(String directory, RecorderErrorListener listener, ScreenRecorder recorder) {
        super(directory, CLOSE_WRITE);
        this.recorder = recorder;
    }

    @Override
    public void onEvent(int event, String path) {
        // The event is a bit mask, so it is tested with & rather than ==; events with a null path
        // are ignored.
        if ((event & CLOSE_WRITE) == 0 || path == null) {
            return;
        }
        RecordingTimer timer = recorder.timer;
        if (timer != null) {
            timer.cancel();
            // After cancel, purge drops the cancelled tasks from the timer's queue.
            timer.purge();
        }
        stopWatching();
    }
}
