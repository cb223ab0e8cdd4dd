/*
 * A result observer that only stores the Bitmap it is handed on the screen. Errors are ignored, so
 * the screen keeps whatever backgroundImage it had before.
 */
package r7;

import android.graphics.Bitmap;

import maa.greenscreen_effect.background_changer.ui.activities.VideoCamera;
import unnamed.ResultObserver;

/**
 * Receives VideoCamera's first load, the default background, as the background the pipeline is
 * rebuilt with until one is picked.
 */
public final class CameraInitCallback implements ResultObserver {
    public final VideoCamera activity;

    public CameraInitCallback(VideoCamera activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object value) {
        activity.backgroundImage = (Bitmap) value;
    }

    @Override
    public void onError(Throwable error) {
    }
}
