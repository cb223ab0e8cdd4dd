/*
 * Counts started activities to detect the app coming to the foreground, then shows a preloaded
 * AdMob app-open ad. isLoadingAd, appOpenAd and isShowingAd together keep at most one load in
 * flight and one ad held or showing. After each show or failed show, the ad is dropped and a new
 * load begins.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import maa.greenscreen_effect.background_changer.R;

/**
 * Shows an AdMob app-open ad when the app comes to the foreground. One ad is loaded ahead of time;
 * while none is loaded, or one is already on screen, the app just opens.
 */
public final class AppOpenManager implements Application.ActivityLifecycleCallbacks {

    public final Application application;
    public AppOpenAd appOpenAd;
    public boolean isLoadingAd;
    public boolean isShowingAd;
    /** Started and not yet stopped activities; 0 means the app is in the background. */
    public int startedActivities;

    /**
     * Registers before loading so the first activity start is counted; on that first start the ad
     * may still be loading, in which case showAdIfAvailable's loadAd call returns early and the
     * app opens without an ad.
     */
    public AppOpenManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        loadAd();
    }

    public void loadAd() {
        // Keeps a single load in flight and never replaces a loaded ad that has not been shown.
        if (isLoadingAd || appOpenAd != null) {
            return;
        }
        isLoadingAd = true;
        AppOpenAd.load(application, application.getString(R.string.ADMOB_APP_OPEN),
                new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        isLoadingAd = false;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        // The next return to the foreground tries again.
                        isLoadingAd = false;
                    }
                });
    }

    /** Shows the loaded ad over the activity, or starts loading one for next time. */
    public void showAdIfAvailable(Activity activity) {
        if (isShowingAd) {
            return;
        }
        if (appOpenAd == null) {
            loadAd();
            return;
        }
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                onAdFinished();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                onAdFinished();
            }
        });
        // Set before show so any re-entry while the ad is up returns at the first check.
        isShowingAd = true;
        appOpenAd.show(activity);
    }

    /** An app-open ad is shown once; the next one is loaded right away. */
    private void onAdFinished() {
        // Cleared before loadAd, which would otherwise return at once because an ad is still held.
        appOpenAd = null;
        isShowingAd = false;
        loadAd();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Only the start that brings the app to the foreground counts, not moving between
        // screens.
        if (startedActivities++ == 0) {
            showAdIfAvailable(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
