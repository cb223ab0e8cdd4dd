package maa.greenscreen_effect.background_changer.utils;

import android.annotation.SuppressLint;
import android.app.Application;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import java.util.Date;

import maa.greenscreen_effect.background_changer.R;

import unnamed.AppOpenManager;
import unnamed.FileUtils;

public class BaseApplication extends Application {

    /**
     * Suppressed because the object is built from the Application, which lives as long as the
     * process.
     */
    @SuppressLint("StaticFieldLeak")
    private static AppOpenManager appOpenManager;

    public static Date lastInterstitialShown;

    @Override
    public void onCreate() {
        super.onCreate();
        AudienceNetworkAds.initialize(this);

        // Initialize the Mobile Ads SDK off the main thread
        new Thread(() -> MobileAds.initialize(this, initializationStatus -> {
        })).start();

        appOpenManager = new AppOpenManager(this);

        // Paths resolve under assets; the fontPath attribute overrides the default per view.
        // Runs before any activity starts, so the interceptor is in place for the first inflated
        // layout.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("base/ITC Avant Garde Gothic LT Demi Regular.otf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());
        FileUtils.setup(this);
    }
}
