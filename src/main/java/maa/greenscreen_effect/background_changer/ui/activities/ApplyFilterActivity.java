/*
 * Lays a movable foreground image over a background that can be changed, and exports the result.
 * onCreate binds the views, creates the AdManager, requests a banner and opens a "preparing"
 * dialog. It then chains two Glide loads: the "no_bg" extra becomes the touch-driven foreground,
 * and only after that a bundled drawable is shown as a placeholder background and the "path" extra
 * is loaded through BackgroundLoadTarget. The nested callbacks swap the background for a colour, a
 * gradient or a newly picked image, and saveImage runs ExportTask off the main thread and reports
 * through SaveObserver. Pause, resume and destroy are forwarded to the banner and IronSource.
 */
package maa.greenscreen_effect.background_changer.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.ironsource.mediationsdk.IronSource;

import actions.TransparentClickListener;

import a8.BackgroundAdapter;

import dialogs.BackgroundListDialog;
import dialogs.LoadingDialog;

import handlers.BackgroundSelectListener;

import unnamed.AdLoadCallback;
import z7.MediaPicker;

import listeners.AddBackgroundClickListener;
import listeners.BackClickListener;
import listeners.SaveClickListener;
import listeners.SaveObserver;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.views.movableimageview.MovableImageView;
import maa.greenscreen_effect.background_changer.ui.views.movableimageview.MovableTouchListener;

import unnamed.AdManager;
import unnamed.BackgroundSource;
import unnamed.GestureListener;
import unnamed.GradientColors;
import unnamed.FontContextWrapper;
import unnamed.ResourceStrings;
import unnamed.Schedulers;

import tasks.ExportTask;
import tasks.MediaResultListener;

import v5.CallableRunner;

/**
 * Screen that places the foreground image over a chosen background.
 */
public class ApplyFilterActivity extends AppCompatActivity {

    // The foreground image
    public MovableImageView foregroundImage;

    // The background image
    public ImageView backgroundImage;

    // List of backgrounds
    public RecyclerView backgroundList;

    public RelativeLayout container;

    /**
     * Set from the "path" extra in onCreate and loaded as the background only after the foreground
     * has arrived.
     */
    public String mediaPath;
    /**
     * Holds the bitmap behind the current background: first the rasterised bundled drawable (or
     * null if it can't be resolved), then the image delivered to BackgroundLoadTarget.
     */
    public Bitmap backgroundBitmap;
    /**
     * Filled when the foreground load finishes and stays null until then.
     */
    public Bitmap foregroundBitmap;
    public ProgressBar progressBar;
    public BackgroundListDialog backgroundListDialog;
    public ImageView addBackgroundButton;
    public ImageView saveAsTransparentButton;
    public LoadingDialog progressDialog;
    // Flag to track if banner needs to be loaded when activity resumes
    public boolean adLoadPending = false;
    /**
     * Copied from adManager after every loadBannerAd call; together with adLoadPending it decides
     * whether onResume retries the banner and whether onPause destroys it.
     */
    public boolean bannerLoaded = false;
    public RelativeLayout adContainer;
    /**
     * Also supplies onPause and onResume with the banner view and with the activity passed to
     * IronSource.
     */
    public AdManager adManager;
    public ImageView saveButton;
    /**
     * One picker is shared by BackgroundCallback, which starts a request, and onActivityResult,
     * which hands the result back to it.
     */
    public MediaPicker mediaPicker;

    @Override
    public final void attachBaseContext(Context base) {
        // The base context is wrapped by FontContextWrapper before the superclass stores it, so
        // everything the activity resolves goes through the wrapper.
        super.attachBaseContext(FontContextWrapper.wrap(base));
    }

    /**
     * Hands the three banner views from the layout to adManager and mirrors its bannerLoaded flag;
     * called from onCreate and again from onResume while a load is pending, and needs adManager to
     * be set.
     */
    private void loadBannerAd() {
        // Bind the banner views to the AdManager
        TextView placeholder = findViewById(R.id.bannerPlaceHolder);
        // This local FrameLayout, not the RelativeLayout field of the same name, is the container
        // passed to the banner call.
        FrameLayout adContainer = findViewById(R.id.bannerContainer);
        AdView admobAdView = findViewById(R.id.admobAdView);

        adManager.showAdMobBanner(admobAdView, adContainer, placeholder);
        bannerLoaded = adManager.bannerLoaded;
    }

    @Override
    public final void onPause() {
        // A banner that is pending and not loaded is destroyed before the activity pauses, so the
        // retry in onResume starts after destroyBanners has run.
        if (adLoadPending && !bannerLoaded) {
            adManager.destroyBanners();
        }
        super.onPause();
        if (adManager != null) {
            // The AdMob view is paused after super.onPause, and IronSource is told using the
            // activity held by adManager; onResume mirrors these steps after super.onResume.
            BaseAdView bannerView = adManager.adMobBanner;
            if (bannerView != null) {
                bannerView.pause();
            }
            IronSource.onPause(adManager.activity);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Retries the banner each time the activity returns while adLoadPending is set and nothing
        // has loaded; onCreate has already set adManager by this point.
        if (adLoadPending && !bannerLoaded) {
            loadBannerAd();
        }
        if (adManager != null) {
            BaseAdView bannerView = adManager.adMobBanner;
            if (bannerView != null) {
                bannerView.resume();
            }
            IronSource.onResume(adManager.activity);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK reaches the picker, together with the request code and a
        // MediaResultListener on this activity; a cancel shows a toast, and any other result code
        // is ignored.
        if (resultCode == RESULT_OK) {
            mediaPicker.handleResult(
                    requestCode,
                    resultCode,
                    data,
                    this,
                    new MediaResultListener(this)
            );
        } else if (resultCode == RESULT_CANCELED) {
            ToastUtils.showShort(ResourceStrings.getString(R.string.no_media_selected));
        }
    }

    @Override
    public final void onDestroy() {
        // Open dialogs are dismissed before super.onDestroy, since a dialog left showing on a
        // destroyed activity leaks its window; the banners are destroyed after that.
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        if (backgroundListDialog != null && backgroundListDialog.isShowing()) {
            backgroundListDialog.dismiss();
        }
        if (adManager != null) {
            adManager.destroyBanners();
        }
        super.onDestroy();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_filter);

        // Bind UI elements step-by-step
        container = findViewById(R.id.mContainer);
        progressDialog = new LoadingDialog(this, getApplicationContext());
        backgroundList = findViewById(R.id.bgRecyclerView);
        backgroundImage = findViewById(R.id.background);
        progressBar = findViewById(R.id.waveAnimation);
        progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        foregroundImage = findViewById(R.id.foreground);
        // Horizontal and not reversed, so the background thumbnails run left to right.
        backgroundList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false));
        saveButton = findViewById(R.id.save);
        addBackgroundButton = findViewById(R.id.addBg);
        mediaPicker = new MediaPicker();
        adManager = new AdManager(this);
        // adManager must be created before this call, because loadBannerAd uses it straight
        // away.
        loadBannerAd();
        // Created here but not shown here; onDestroy dismisses it if it is still showing.
        backgroundListDialog = new BackgroundListDialog(this, getApplicationContext());
        saveAsTransparentButton = findViewById(R.id.saveAsTransparent);

        // Show a progress dialog while the images load
        if (progressDialog != null && !progressDialog.isShowing()) {
            // Apart from onDestroy, this dialog is closed only by BackgroundLoadTarget, whether
            // the background load succeeds or fails.
            progressDialog.show(
                    ResourceStrings.getString(R.string.preparing),
                    ResourceStrings.getString(R.string.loading)
            );
        }

        // Setup RecyclerView
        backgroundList.setAdapter(new BackgroundAdapter(
                getApplicationContext(),
                BackgroundSource.images(),
                new BackgroundSelectListener(this)
        ));


        // Get data passed from previous screen
        Intent intent = getIntent();
        // The two extras are used the other way round from their order here: "path" is loaded as
        // the background and "no_bg" as the foreground.
        mediaPath = intent.getStringExtra("path");
        String foregroundPath = intent.getStringExtra("no_bg");

        // Back button
        findViewById(R.id.back).setOnClickListener(new BackClickListener(this));

        // Load the foreground image on top
        Glide.with(this.getApplicationContext())
                .asBitmap()
                .load(foregroundPath)
                .fitCenter()
                .into(new CustomTarget<Bitmap>(1500, 1500) {
                    // With fitCenter and a 1500 by 1500 target, Glide scales the image to fit
                    // inside that box and keeps its aspect ratio, so a 3000 by 2000 picture
                    // arrives as 1500 by 1000. Everything after this point, including the
                    // background load, runs only once the foreground is ready.
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        foregroundBitmap = resource;
                        foregroundImage.setImage(resource);
                        Context context = getApplicationContext();
                        final MovableImageView foregroundView = foregroundImage;
                        foregroundView.setImageBitmap(resource);
                        foregroundView.gestureHelper = new GestureListener();
                        // The listener gets the view's own inner TouchCallback, so gestures move
                        // this view; it is stored in the field first because setOnTouchListener
                        // reads it from there.
                        foregroundView.touchListener = new MovableTouchListener(
                                context,
                                foregroundView.new TouchCallback()
                        );
                        foregroundView.setOnTouchListener(foregroundView.touchListener);
                        foregroundImage.setRotateEnabled(true);

                        // The inline spinner goes away once the foreground shows, while the dialog
                        // stays open until the background load ends.
                        progressBar.setVisibility(View.GONE);

                        // Use the bundled drawable as the initial background
                        Drawable bgDrawable = ContextCompat.getDrawable(Utils.getApp(), R.drawable.bg_test);
                        // Reset first, so that if the bundled drawable can't be resolved the
                        // background view is given null.
                        backgroundBitmap = null;
                        if (bgDrawable != null) {
                            // Convert Drawable to Bitmap
                            Bitmap bitmap = Bitmap.createBitmap(
                                    bgDrawable.getIntrinsicWidth(),
                                    bgDrawable.getIntrinsicHeight(),
                                    Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas();
                            canvas.setBitmap(bitmap);
                            // The bounds must cover the bitmap, because a drawable's bounds start
                            // empty and nothing would be drawn without this call. The bitmap takes
                            // the drawable's intrinsic size, which createBitmap needs to be above
                            // zero.
                            bgDrawable.setBounds(0, 0, bgDrawable.getIntrinsicWidth(), bgDrawable.getIntrinsicHeight());
                            bgDrawable.draw(canvas);
                            backgroundBitmap = bitmap;
                        }

                        // The bundled image appears at once as a placeholder, and
                        // BackgroundLoadTarget replaces it when the picked image arrives, which
                        // can only happen after this point.
                        backgroundImage.setImageBitmap(backgroundBitmap);

                        // Load the picked image
                        Glide.with(getApplicationContext())
                                .asBitmap()
                                .load(mediaPath)
                                .fitCenter()
                                .into(new BackgroundLoadTarget(ApplyFilterActivity.this));
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        // Only the inline spinner is hidden here.
                        progressBar.setVisibility(View.GONE);
                    }
                });

        // Change background click

        addBackgroundButton.setOnClickListener(new AddBackgroundClickListener(this));

        // Save button click
        saveButton.setOnClickListener(new SaveClickListener(this));

        saveAsTransparentButton.setOnClickListener(new TransparentClickListener(this, 1));
    }


    /**
     * Used by both outcomes of SaveAdCallback: it reopens the loading dialog with saving texts,
     * then runs ExportTask inside a CallableRunner that produces a String, and SaveObserver
     * receives the outcome.
     */
    public static void saveImage(ApplyFilterActivity activity) {
        activity.progressDialog.show(
                ResourceStrings.getString(R.string.saving_image),
                ResourceStrings.getString(R.string.loading)
        );

        ExportTask exportTask = new ExportTask(activity, 3);

        CallableRunner<String> task = new CallableRunner<>(exportTask);
        // The export task gets the io scheduler and SaveObserver gets the main one. Both are set
        // before execute.
        task.workScheduler = Schedulers.io();
        task.resultScheduler = Schedulers.mainThread();
        task.execute(new SaveObserver(activity));
    }


    /**
     * Glide target that loads the background from a path passed from the previous screen
     */
    public static final class BackgroundLoadTarget extends CustomTarget<Bitmap> {
        /**
         * Holds the activity strongly for as long as the Glide request lives.
         */
        public final ApplyFilterActivity activity;

        public BackgroundLoadTarget(ApplyFilterActivity activity) {
            // Uses the same 1500 by 1500 bound as the foreground, so both images are scaled the
            // same way.
            super(1500, 1500);
            this.activity = activity;
        }

        /**
         * The view and the field are updated together, so backgroundBitmap matches what is on
         * screen.
         */
        @Override
        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
            activity.backgroundImage.setImageBitmap(resource);
            activity.backgroundBitmap = resource;
            // The first background in place ends the "preparing" dialog of onCreate.
            activity.progressDialog.dismiss();
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            // On failure the dialog still closes, and the bundled placeholder set in onCreate
            // stays on screen.
            activity.progressDialog.dismiss();
        }

        @Override
        public void onLoadCleared(Drawable placeholder) {}

    }

    /**
     * Callback used by BackgroundListDialog
     * Handles background changes, interstitial, and UI updates
     */
    public static final class BackgroundCallback implements BackgroundListDialog.Listener {
        public final ApplyFilterActivity activity;

        /**
         * Each selection writes straight into backgroundImage of the activity held here.
         */
        public BackgroundCallback(ApplyFilterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onGalleryRequested() {
            // First show an interstitial ad, then let the user pick a new background image.
            activity.adManager.loadInterstitial(new AdLoadCallback() {
                // Both outcomes open the picker, so the user reaches it whether the ad fails or is
                // closed.
                @Override
                public void onAdFailed() {
                    // Sets up the shared picker with media type 1 and request code 104, and that
                    // request code comes back through onActivityResult into handleResult.
                    MediaPicker mediaPicker = activity.mediaPicker;
                    mediaPicker.attach(activity);
                    mediaPicker.setMediaType(1);
                    mediaPicker.requestCode = 104;
                    mediaPicker.start();
                }

                // Nothing happens while the ad shows; the picker opens when the ad closes.
                @Override
                public void onAdShown() {
                }

                @Override
                public void onAdClosed() {
                    MediaPicker mediaPicker = activity.mediaPicker;
                    mediaPicker.attach(activity);
                    mediaPicker.setMediaType(1);
                    mediaPicker.requestCode = 104;
                    mediaPicker.start();
                }
            });
        }

        @Override
        public void onImageSelected(Bitmap image) {

        }

        @Override
        public void onGradientSelected(GradientColors gradientHolder) {
            int[] colors = new int[2];
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException for an unknown string.
            colors[0] = Color.parseColor(gradientHolder.startColor);
            colors[1] = Color.parseColor(gradientHolder.endColor);
            // BL_TR runs the gradient from the start colour at the bottom-left to the end colour
            // at the top-right.
            GradientDrawable gradient = new GradientDrawable(
                    GradientDrawable.Orientation.BL_TR, colors);
            activity.backgroundImage.setImageDrawable(gradient);
        }

        @Override
        public void onColorSelected(String colorCode) {
            // Follows the same parsing rules as the gradient, and the single colour fills the
            // whole background view.
            activity.backgroundImage.setImageDrawable(
                    new android.graphics.drawable.ColorDrawable(Color.parseColor(colorCode))
            );
        }

        @Override
        public void onDismissed() {
        }
    }

    /**
     * Callback used to perform the actual image export after ad is shown
     */
    public static final class SaveAdCallback implements AdLoadCallback {
        public final ApplyFilterActivity activity;

        public SaveAdCallback(ApplyFilterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAdFailed() {
            // The image is saved whether the ad fails or is closed.
            saveImage(activity);
        }

        /**
         * Nothing is saved while the ad is on screen; the save waits for onAdClosed.
         */
        @Override
        public void onAdShown() {
        }

        @Override
        public void onAdClosed() {
            saveImage(activity);
        }
    }
}
