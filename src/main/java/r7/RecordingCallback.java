/*
 * Opens the share screen for the latest saved recording once the interstitial is out of the way.
 * The file path comes from ScreenRecordService.savedOutput, and the share screen opens the same
 * way whether the ad was closed or failed to load.
 */
package r7;

import maa.greenscreen_effect.background_changer.ui.activities.BackgroundChangerActivity;
import maa.greenscreen_effect.background_changer.ui.activities.main.BaseActivity;
import maa.greenscreen_effect.background_changer.utils.hbrecorder.ScreenRecordService;

import unnamed.AdLoadCallback;

/**
 * After a background changer recording is saved and the interstitial is over (shown or not), the
 * share screen opens with the recording.
 */
public class RecordingCallback implements AdLoadCallback {
    public final BackgroundChangerActivity activity;
    public final boolean isVideo;

    public RecordingCallback(BackgroundChangerActivity activity, boolean isVideo) {
        this.activity = activity;
        this.isVideo = isVideo;
    }

    @Override
    public void onAdClosed() {
        // savedOutput is read at the moment the ad ends, so the share screen gets whatever path
        // the recorder stored last.
        BaseActivity.openShareActivity(activity, ScreenRecordService.savedOutput);
    }

    @Override
    public void onAdFailed() {
        BaseActivity.openShareActivity(activity, ScreenRecordService.savedOutput);
    }

    /**
     * Nothing happens while the ad is on screen; the share screen waits for onAdClosed.
     */
    @Override
    public void onAdShown() {
    }
}
