/*
 * Click handler that reaches the home activity through the host reference, closes its import
 * dialog and then starts a media-picker request. The action chosen at construction picks the
 * request arguments. host.target must be a HomeClickListener, or the cast in onClick throws.
 */
package unnamed;

import android.view.View;

import maa.greenscreen_effect.background_changer.ui.activities.main.HomePageActivity;

public final class HomePageMenuListener implements View.OnClickListener {
    public final int action;
    public final ActivityRef host;

    public HomePageMenuListener(ActivityRef host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        // Action 0 passes (1, 1995), action 1 passes (2, 1996), and any other value passes (2,
        // 1998). In each case the dialog is dismissed before the picker request is made.
        switch (this.action) {
            case 0:
                HomePageActivity activityForImage = ((HomeClickListener) this.host.target).activity;
                activityForImage.importDialogs.dismiss();
                activityForImage.mediaPicker.request(1, 1995);
                return;
            case 1:
                HomePageActivity activityForVideo = ((HomeClickListener) this.host.target).activity;
                activityForVideo.importDialogs.dismiss();
                activityForVideo.mediaPicker.request(2, 1996);
                return;
            default:
                HomePageActivity activityForChromaKey = ((HomeClickListener) this.host.target).activity;
                activityForChromaKey.importDialogs.dismiss();
                activityForChromaKey.mediaPicker.request(2, 1998);
                return;
        }
    }
}
