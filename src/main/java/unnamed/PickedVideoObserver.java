/*
 * Both branches pass the same path and JSON and differ only in the target screen and one extra.
 * The extra keys are plain strings that must match what the target screens read.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;

import java.io.File;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.activities.main.HomePageActivity;
import maa.greenscreen_effect.background_changer.ui.activities.media.video.RemoveVideoBackgroundActivity;
import maa.greenscreen_effect.background_changer.ui.activities.media.video.TrimVideoActivity;

/**
 * Takes the probed information of a picked video on the home screen and opens the next screen:
 * the trim screen when the user chose Trim, else the background removal with the information
 * handed on, so it need not probe the video again.
 */
public final class PickedVideoObserver implements ResultObserver {
    public final Uri uri;
    public final File file;
    public final String path;
    public final HomePageActivity activity;
    public final boolean trim;

    public PickedVideoObserver(Uri uri, File file, String path, HomePageActivity activity, boolean trim) {
        this.uri = uri;
        this.file = file;
        this.path = path;
        this.activity = activity;
        this.trim = trim;
    }

    @Override
    public void onSuccess(Object videoInfo) {
        // Dismissed first on both outcomes, so the progress dialog never stays up over the next
        // screen or the toast.
        activity.progressDialog.dismiss();
        // Gson turns the probe result into a String so it fits in an Intent extra; the receiving
        // screen gets only this text.
        String videoInformation = new Gson().toJson(videoInfo);
        Intent intent;
        if (trim) {
            intent = new Intent(activity, TrimVideoActivity.class);
            intent.putExtra("selectedUri", uri.toString());
        } else {
            intent = new Intent(activity, RemoveVideoBackgroundActivity.class);
            // With false, the removal screen takes the information from videoInformationToJson.
            intent.putExtra("shouldGetVideoInformation", false);
        }
        intent.putExtra("selectedPath", path);
        intent.putExtra("videoInformationToJson", videoInformation);
        activity.startActivity(intent);
    }

    @Override
    public void onError(Throwable error) {
        activity.progressDialog.dismiss();
        // On error, the user sees only the toast; no screen is started.
        ViewFinder.showToast(activity.appContext, R.string.something_went_wrong);
    }
}
