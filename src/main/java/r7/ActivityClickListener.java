/*
 * Chooses its action by the activity's runtime type, checked in the order VideoCamera,
 * VideoGallery, BackgroundChangerActivity, ProActivity; any other activity ignores the click.
 */
package r7;

import android.app.Activity;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;

import z7.AdRemovalChecker;
import z7.MediaPicker;

import d8.RecordEvent;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.activities.BackgroundChangerActivity;
import maa.greenscreen_effect.background_changer.ui.activities.ProActivity;
import maa.greenscreen_effect.background_changer.ui.activities.VideoCamera;
import maa.greenscreen_effect.background_changer.ui.activities.VideoGallery;

import org.greenrobot.eventbus.EventBus;

/**
 * The older screens' click on a button whose job the screen chooses: on VideoCamera, the red
 * indicator stops a recording early, as the end of its countdown does (RecordEvent); on
 * VideoGallery, addBg opens the gallery for a background image; on BackgroundChangerActivity,
 * the record button counts 3-2-1 and asks for screen capture (CaptureCountdown); on ProActivity,
 * the offer starts the purchase, which leaves the offer once paid.
 */
public final class ActivityClickListener implements View.OnClickListener {
    /**
     * Request code given to the picker for the background image, so its result can be told apart
     * from other requests.
     */
    public static final int PICK_BACKGROUND = 104;
    public final Activity activity;

    public ActivityClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity instanceof VideoCamera) {
            VideoCamera camera = (VideoCamera) activity;
            // Posts only while recording, so a tap when idle or before the recorder exists does
            // nothing. The stop itself is left to whatever subscribes to RecordEvent.
            if (camera.videoRecorder != null && camera.videoRecorder.recording) {
                EventBus.getDefault().post(new RecordEvent());
            }
        } else if (activity instanceof VideoGallery) {
            MediaPicker picker = ((VideoGallery) activity).mediaPicker;
            // from(activity) binds the picker to this screen, and the pick is limited to a single
            // image.
            picker.from(activity).setMediaType(MediaPicker.TYPE_IMAGE).setMaxCount(1);
            picker.requestCode = PICK_BACKGROUND;
            picker.start();
        } else if (activity instanceof BackgroundChangerActivity) {
            new CaptureCountdown((BackgroundChangerActivity) activity).start();
        } else if (activity instanceof ProActivity) {
            // launchPurchase's boolean decides the outcome: true closes the offer screen, while
            // false keeps it open and shows a toast.
            if (AdRemovalChecker.launchPurchase(activity)) {
                activity.finish();
            } else {
                ToastUtils.showShort(R.string.purchase_not_completed);
            }
        }
    }
}
