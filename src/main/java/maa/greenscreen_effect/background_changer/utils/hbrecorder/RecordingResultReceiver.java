/*
 * Receives the status bundles that ScreenRecordService sends and acts on the ScreenRecorder shared
 * with the screen. On an error it cancels the recording timer, stops the file observer, shows the
 * error on the BackgroundChangerActivity and stops the service. On completion it only cancels the
 * timer. Results arrive on the thread of the Handler given to the constructor.
 */
package maa.greenscreen_effect.background_changer.utils.hbrecorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import c8.ScreenRecorder;

import maa.greenscreen_effect.background_changer.ui.activities.BackgroundChangerActivity;

/**
 * Handles status results from the recording service. Only resultCode Activity.RESULT_OK is acted
 * on.
 */
public class RecordingResultReceiver extends ResultReceiver {
    public final ScreenRecorder recorder;

    public RecordingResultReceiver(ScreenRecorder recorder, Handler handler) {
        super(handler);
        this.recorder = recorder;
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
        // The service sends every status with RESULT_OK, so all of its bundles pass this check;
        // any other code is ignored.
        if (resultCode == Activity.RESULT_OK) {
            // The service puts only one of these keys in each bundle, so at most one branch
            // matches.
            String error = resultData.getString("errorReason");
            String success = resultData.getString("onComplete");
            // Missing keys read as null or 0. The branches are checked in order: error, then
            // completion, then start.
            int start = resultData.getInt("onStart");
            int errorCode = resultData.getInt("error");
            // Example: a failed start sends only errorReason, so errorCode reads 0 and showError
            // receives 100 with the message.
            if (error != null) {
                if (recorder.timer != null) {
                    // The timer and its task are both cancelled, then purge drops cancelled tasks
                    // from the timer queue.
                    recorder.timer.task.cancel();
                    recorder.timer.cancel();
                    recorder.timer.purge();
                }

                // Unlike the completion branch, an error also stops the file observer and the
                // service.
                recorder.fileObserver.stopWatching();
                // A non-positive error code is reported as 100. recorder.listener must be a
                // BackgroundChangerActivity, or the cast throws.
                if (errorCode > 0) {
                    ((BackgroundChangerActivity) recorder.listener).showError(errorCode, error);
                }
                else {
                    ((BackgroundChangerActivity) recorder.listener).showError(100, error);
                }

                try {
                    // Any failure while stopping the service is ignored, so reporting the error is
                    // not interrupted.
                    Intent intent = new Intent(recorder.context, ScreenRecordService.class);
                    // If the service has already stopped itself, stopService just returns false.
                    recorder.context.stopService(intent);
                }
                catch (Exception ignored) {
                }
            }
            else if (success != null) {
                if (recorder.timer != null) {
                    recorder.timer.task.cancel();
                    recorder.timer.cancel();
                    recorder.timer.purge();
                }
            }
            else if (start != 0) {
                // Recording started; nothing to do here.
            }
        }
    }
}
