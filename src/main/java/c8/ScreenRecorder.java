/*
 * Keeps the recorder's shared state in public fields that other classes set and read. isRecording
 * and stop both go through ScreenRecordService: the first reads its static recording flag, the
 * second stops the service through the application context.
 */
package c8;

import android.content.Context;
import android.content.Intent;

import maa.greenscreen_effect.background_changer.utils.hbrecorder.ScreenRecordService;

/**
 * The screen recorder (HBRecorder's role): holds what ScreenRecordService is started with (the
 * capture consent's result code, the service Intent), the observer of the output folder and the
 * listener that hears failures. The screen builds and starts the service Intent itself.
 */
public class ScreenRecorder {
    public final Context context;
    public RecorderErrorListener listener;
    public int resultCode;
    public MediaFileObserver fileObserver;
    public Intent serviceIntent;
    /** The screen density the virtual display is made with. */
    public final int density;
    public boolean paused;
    public RecordingTimer timer;

    public ScreenRecorder(Context context, RecorderErrorListener listener) {
        // Only the application context is kept, so the recorder does not hold the screen that made
        // it; density is read from the passed context before that.
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.density = context.getResources().getDisplayMetrics().densityDpi;
    }

    /** True from the service's start of capture until it is destroyed. */
    public boolean isRecording() {
        return ScreenRecordService.isRecording();
    }

    /** Ends the capture: the service stops the recorder and closes the file. */
    public void stop() {
        // An Intent naming just the service class is enough for stopService; the serviceIntent
        // field is not needed to stop it.
        context.stopService(new Intent(context, ScreenRecordService.class));
    }
}
