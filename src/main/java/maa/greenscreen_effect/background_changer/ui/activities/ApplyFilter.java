/*
 * Screen that places a cut-out foreground over a background and saves the result. onCreate wires
 * the views and conditionally loads a banner ad. It shows a loading dialog, fills a horizontal
 * list from BackgroundSource.images(), and loads the cut-out from the "no_bg" extra into the
 * movable view. Only once that bitmap arrives does it show a default background and request the
 * image from the "path" extra. Listeners, the media callback, the adapter listener and the save
 * task are each handed this activity itself, and the public fields are its state. Saving runs off
 * the main thread and reports back on it.
 */
package maa.greenscreen_effect.background_changer.ui.activities;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import unnamed.BackgroundSource;

import d2.AdsConfig;

import unnamed.DrawableLoader;

import maa.greenscreen_effect.background_changer.ui.activities.main.BaseActivity;

import java.util.ArrayList;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.views.movableimageview.MovableImageView;
import maa.greenscreen_effect.background_changer.ui.views.movableimageview.MovableTouchListener;

import s7.InterstitialAd;
import dialogs.LoadingDialog;

import w4.SaveTask;

import z7.AdRemovalChecker;
import z7.BannerAdManager;
import z7.MediaPicker;
import z7.ViewUtils;

import a8.BackgroundAdapter;
import l3.AdapterListener;
import l3.ScaleMode;
import r7.AddBackgroundClickListener;
import r7.BackgroundTarget;
import r7.SaveCallback;
import r7.SaveClickListener;
import v5.CallableRunner;
import unnamed.Schedulers;
import unnamed.FontContextWrapper;
import z1.MediaCallback;

public class ApplyFilter extends BaseActivity {
    public LoadingDialog loadingDialog;
    public MediaPicker mediaPicker;
    public String imagePath;
    public RelativeLayout container;
    public RecyclerView backgroundRecycler;
    public Bitmap bitmap;
    public ProgressBar progressBar;
    public MovableImageView moveImageView;
    public InterstitialAd interstitialAds;
    public ImageView savFinal;
    public ImageView addBgBtn;
    public BannerAdManager bannerAdsManager;
    public RelativeLayout adContainer;
    public ImageView backgroundImage;

    /**
     * Shows the saving dialog before the task starts, so it is visible for the whole background
     * run. The String result of SaveTask is handed to SaveCallback.
     */
    public static void save(ApplyFilter activity) {
        activity.loadingDialog.show(
                StringUtils.getString(R.string.saving_image),
                StringUtils.getString(R.string.loading)
        );

        SaveTask saveTask = new SaveTask(activity);
        CallableRunner<String> runner = new CallableRunner<>(saveTask);
        // Work runs on the io scheduler and the result is delivered on the main thread, so the
        // callback may touch views.
        runner.workScheduler = Schedulers.io();
        runner.resultScheduler = Schedulers.mainThread();
        runner.execute(new SaveCallback(activity));
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(FontContextWrapper.wrap(newBase));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is forwarded to MediaPicker with a MediaCallback bound to this activity.
        // A cancel shows a toast, and any other result code is ignored.
        if (resultCode == RESULT_OK) {
            mediaPicker.handleResult(requestCode, resultCode, data, this, new MediaCallback(this));
        } else if (resultCode == RESULT_CANCELED) {
            ToastUtils.showShort(StringUtils.getString(R.string.no_media_selected));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_filter);
        TextView pageTitle = findViewById(R.id.title);
        container = findViewById(R.id.mContainer);
        loadingDialog = new LoadingDialog(getApplicationContext(), this);
        pageTitle.setTypeface(DrawableLoader.getTypeface(this.getApplicationContext()));
        backgroundRecycler = findViewById(R.id.bgRecyclerView);
        backgroundImage = findViewById(R.id.background);
        progressBar = findViewById(R.id.waveAnimation);
        ViewUtils.setTint(progressBar, Color.WHITE);
        moveImageView = findViewById(R.id.foreground);
        backgroundRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false));
        savFinal = findViewById(R.id.save);
        addBgBtn = findViewById(R.id.addBg);
        mediaPicker = new MediaPicker();
        bannerAdsManager = new BannerAdManager(this);
        TextView bannerPlaceHolder = findViewById(R.id.bannerPlaceHolder);
        LinearLayout bannerContainer = findViewById(R.id.banner_container);
        // The banner is requested only when ads are enabled globally and the user has not bought
        // ad removal. Otherwise the banner container is left untouched.
        if (AdsConfig.isEnabled() && !AdRemovalChecker.isPurchased(this)) {
            bannerAdsManager.load(bannerContainer, bannerPlaceHolder, true);
        }
        interstitialAds = new InterstitialAd(getApplicationContext(), this, true);
        // The dialog was created a few lines above, so this shows the "preparing" dialog unless it
        // is already up.
        if (loadingDialog == null || loadingDialog.isShowing()) {
        } else {
            loadingDialog.show(StringUtils.getString(R.string.preparing), StringUtils.getString(R.string.loading));
        }
        Context context = getApplicationContext();
        ArrayList<String> bgList = BackgroundSource.images();
        backgroundRecycler.setAdapter(
                new BackgroundAdapter(context, bgList, new AdapterListener(ApplyFilter.this))
        );
        imagePath = getIntent().getStringExtra("path");
        String cutOutPath = getIntent().getStringExtra("no_bg");
        // The cut-out is decoded as a bitmap, fit-centered, into a 1500 by 1500 target.
        RequestBuilder request = Glide.with(getApplicationContext())
                .asBitmap().load(cutOutPath).fitCenter();
        request.into(new CustomTarget(1500, 1500) {

            @Override
            public void onResourceReady(Object resource, Transition transition) {
                Bitmap bmp = (Bitmap) resource;
                // The bitmap is passed both to the view's own setImage and to the standard
                // ImageView setter.
                moveImageView.setImage(bmp);
                moveImageView.setImageBitmap(bmp);
                moveImageView.scaleMode = ScaleMode.FIT_CENTER;
                // The same listener instance is stored in the view's touchListener field and
                // registered as its touch handler. Rotation is then enabled on top of the
                // gestures.
                moveImageView.setOnTouchListener(moveImageView.touchListener = new MovableTouchListener(getApplicationContext(), moveImageView.new GestureCallback(), null));
                moveImageView.setRotateEnabled(true);
                // The progress bar is hidden once the foreground is ready.
                progressBar.setVisibility(View.GONE);
                Application application = Utils.getApp();
                Drawable drawable = ContextCompat.getDrawable(application, R.drawable.bg_test);
                // Render the default background drawable into a bitmap
                Bitmap defaultBackground;
                // If the default drawable cannot be resolved, the bitmap field becomes null and
                // the background view shows nothing.
                if (drawable == null) {
                    defaultBackground = null;
                } else {
                    Canvas canvas = new Canvas();
                    // The bitmap matches the drawable's intrinsic size, and the bounds are set to
                    // the same rectangle so the drawing fills it exactly. For a 1080 by 1920
                    // drawable, that is a 1080 by 1920 ARGB_8888 bitmap.
                    defaultBackground = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                            Bitmap.Config.ARGB_8888);
                    canvas.setBitmap(defaultBackground);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    drawable.draw(canvas);
                }
                bitmap = defaultBackground;
                backgroundImage.setImageBitmap(bitmap);
                // The background from "path" is requested only after the foreground has loaded.
                // Until it arrives, the default background stays on screen.
                RequestBuilder backgroundRequest = Glide.with(getApplicationContext())
                        .asBitmap().load(ApplyFilter.this.imagePath).fitCenter();
                backgroundRequest.into(new BackgroundTarget(ApplyFilter.this, 1500, 1500));
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                // If the target is cleared, the progress bar is still hidden, so the spinner is
                // not left running.
                progressBar.setVisibility(View.GONE);
            }


        });
        // Both buttons delegate to listener objects that receive this activity.
        addBgBtn.setOnClickListener(new AddBackgroundClickListener(this));
        savFinal.setOnClickListener(new SaveClickListener(this));
    }

    @Override
    public void onDestroy() {
        // A dialog still showing is dismissed before the activity's window goes away, which avoids
        // a leaked-window error.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        // An interstitial that finished loading is shown as the screen is destroyed.
        if (interstitialAds != null && interstitialAds.isLoaded()) {
            interstitialAds.show();
        }

        // The banner view exists only if a banner was set up, so it is destroyed only when
        // present, before the superclass teardown.
        if (bannerAdsManager != null && bannerAdsManager.adView != null) {
            bannerAdsManager.adView.destroy();
        }

        super.onDestroy();
    }

}
