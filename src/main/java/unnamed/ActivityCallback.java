/*
 * Answers media picks for the cut-out camera. activity is stored as Object and cast in every
 * callback, so it must be a RemovalBackgroundCameraActivity or a ClassCastException follows.
 */
package unnamed;

import android.net.Uri;

import com.bumptech.glide.Glide;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.activities.camera.RemovalBackgroundCameraActivity;

/**
 * Picker listener of the cut-out camera (kind 24): an image picked for the background (request
 * 1995) is loaded at the preview size into ResourceTarget 4, which hands it to the camera.
 */
public final class ActivityCallback implements MediaPickListener {
    public final Object activity;
    public final int kind;

    public ActivityCallback(Object activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onMediaPicked(Uri uri, int requestCode) {
        RemovalBackgroundCameraActivity camera = (RemovalBackgroundCameraActivity) activity;
        // Only request code 1995 is handled; a pick with any other code is ignored.
        if (requestCode == 1995) {
            // The preview size is settled first because its width and height size the Glide
            // request.
            camera.ensurePreviewSize();
            // Loading through appContext keeps the request outside the screen's lifecycle.
            // ResourceTarget receives the preview size, 4 and this listener.
            Glide.with(camera.appContext).asBitmap().load(uri)
                    .into(new ResourceTarget(camera.previewSize.getWidth(), camera.previewSize.getHeight(), 4, this));
        }
    }

    @Override
    public void onNothingPicked() {
        // An empty pick and a failed pick each end in a toast with its own message, and nothing
        // else changes.
        ViewFinder.showToast((RemovalBackgroundCameraActivity) activity, R.string.no_media_selected);
    }

    @Override
    public void onPickFailed() {
        ViewFinder.showToast((RemovalBackgroundCameraActivity) activity, R.string.something_went_wrong);
    }
}
