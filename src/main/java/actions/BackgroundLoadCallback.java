/*
 * Receives the load result as an Object and copies its elements into the list held by the
 * activity's background sheet.
 */
package actions;

import java.util.List;

import maa.greenscreen_effect.background_changer.ui.activities.greenscreen.GreenScreenCameraActivity;
import unnamed.ResultObserver;

/**
 * Receives the green-screen camera's first load, the built-in backgrounds, and gives them to its
 * background sheet. Without them the sheet still offers rotation and the gallery.
 */
public final class BackgroundLoadCallback implements ResultObserver {
    public final GreenScreenCameraActivity activity;

    public BackgroundLoadCallback(GreenScreenCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object value) {
        // Clearing first means a repeated delivery replaces the list instead of adding duplicates.
        // The cast expects the value to be a List and throws ClassCastException otherwise.
        activity.backgroundSheet.backgrounds.clear();
        activity.backgroundSheet.backgrounds.addAll((List<?>) value);
    }

    @Override
    public void onError(Throwable error) {
    }
}
