package unnamed;

import android.view.View;

import maa.greenscreen_effect.background_changer.ui.activities.main.HomePageActivity;

/**
 * Each action dismisses the import dialog, then calls consentHelper.request with its own pair of
 * arguments.
 */
public final class HomePageMenuListener implements View.OnClickListener {
    public final int action;
    public final ActivityRef host;

    public HomePageMenuListener(ActivityRef activityRef, int i) {
        this.action = i;
        this.host = activityRef;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                HomePageActivity homePageActivity = ((HomeClickListener) this.host.target).activity;
                homePageActivity.importDialogs.dismiss();
                homePageActivity.consentHelper.request(1, 1995);
                return;
            case 1:
                HomePageActivity homePageActivity2 = ((HomeClickListener) this.host.target).activity;
                homePageActivity2.importDialogs.dismiss();
                homePageActivity2.consentHelper.request(2, 1996);
                return;
            // Any action other than 0 or 1 takes this branch.
            default:
                HomePageActivity homePageActivity3 = ((HomeClickListener) this.host.target).activity;
                homePageActivity3.importDialogs.dismiss();
                homePageActivity3.consentHelper.request(2, 1998);
                return;
        }
    }
}
