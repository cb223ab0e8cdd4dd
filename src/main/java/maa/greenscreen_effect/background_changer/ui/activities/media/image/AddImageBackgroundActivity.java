/*
 * Lets the user place a cut-out foreground image over a chosen background and save the result.
 * onCreate finds every required view, fills backgroundItems with images, gradients and colours,
 * and starts an asynchronous Glide load of the image path passed in the intent.
 * applyBackgroundItem turns one item into a bitmap the size of foregroundBitmap, so that bitmap
 * must be set before it runs. displayBitmap then shows the result and rebuilds the foreground's
 * touch handling; on its first call it also creates the thumbnail adapter. saveImage pairs the
 * foreground's on-screen matrix with the current background, re-cropped to the background view's
 * size.
 */
package maa.greenscreen_effect.background_changer.ui.activities.media.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import java.util.ArrayList;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.activities.main.BaseActivity;
import maa.greenscreen_effect.background_changer.ui.views.movableimageview.MovableImageView;

import unnamed.OutlineRenderTask;
import unnamed.ActivityViews;
import unnamed.ProgressDialogController;
import unnamed.AdManager;
import unnamed.AdViewHolder;
import unnamed.BackgroundSource;
import unnamed.BackgroundTarget;
import unnamed.ChangeListener;
import unnamed.ClickListener;
import unnamed.MissingViewReporter;
import unnamed.FrameListener;
import unnamed.GestureListener;
import unnamed.GradientColors;
import unnamed.ImageBackgroundObserver;
import unnamed.ItemKindResolver;
import unnamed.FontContextWrapper;
import unnamed.CompositeImageSaver;
import unnamed.PanelBinding;
import unnamed.Pivot;
import unnamed.ScrollListener;
import unnamed.Schedulers;
import unnamed.ScaleItemTransformer;
import unnamed.SeekBarListener;
import unnamed.OutlineColorPicker;
import unnamed.TaskBuilder;
import unnamed.TaskDispatcher;
import unnamed.ResourceTarget;
import unnamed.ThumbnailAdapter;
import unnamed.ThumbnailItem;
import unnamed.TwoFingerGestureDetector;
import unnamed.TransformHandler;
import unnamed.TransformState;
import unnamed.ViewFinder;
import unnamed.WindowUtils;

public class AddImageBackgroundActivity extends BaseActivity {
    public static final int DEFAULT_MODE =
            GradientDrawable.RECTANGLE;
   
    /**
     * Raw list shared with the adapter built in displayBitmap. Its order is fixed by onCreate: all
     * images, then all gradients, then all colours.
     */
    public final ArrayList backgroundItems = new ArrayList<>();
    public ThumbnailAdapter backgroundAdapter;
    /**
     * Starts at -1, which no list position can equal, so no item counts as selected at first.
     */
    public int selectedIndex = -1;
    public boolean isBusy = false;
    public ActivityViews binding;
    public ProgressDialogController progressDialog;
    /**
     * Source of the width and height of every background built in applyBackgroundItem, and the
     * bitmap handed to the movable foreground view.
     */
    public Bitmap foregroundBitmap;
    /**
     * Replaced on every displayBitmap call; saveImage reloads this exact bitmap when saving.
     */
    public Bitmap backgroundBitmap;
    public Bitmap previewBitmap;
    public PanelBinding panelBinding;
    public AdViewHolder adBinding;
    public AdManager adManager;
    public String erasedImagePath;
    public OutlineColorPicker colorPicker;
    /**
     * selectedRatio indexes this array; its start value 0 picks "4:3", which matches the "[4:3]"
     * label set on the ratio button in onCreate.
     */
    public final String[] aspectRatios =
            new String[]{"4:3", "1:1", "16:9", "9:16"};
    public int selectedRatio = 0;
    public Context appContext;
    /**
     * Makes displayBitmap create and attach the adapter only once, however many backgrounds are
     * applied later.
     */
    public boolean adapterReady = false;
    public int activeTool = 0;

    /**
     * Shows the loading bar and then hands an OutlineRenderTask to a TaskBuilder, together with an
     * I/O scheduler and a main-thread scheduler. The result reaches an ImageBackgroundObserver
     * created with mode 1. The call returns at once, before the task finishes.
     */
    public static void runSegmentation(double w, double h, int index, AddImageBackgroundActivity activity) {
        ((LinearProgressIndicator) activity.binding.loadingProgressBar).setVisibility(View.VISIBLE);
        OutlineRenderTask task = new OutlineRenderTask(w, h, index, activity);
        TaskBuilder builder = new TaskBuilder(12, false);
        builder.first = task;
        builder.fourth = Schedulers.io();
        builder.third = Schedulers.mainThread();
        builder.execute(new ImageBackgroundObserver(activity, 1));
    }

    public static void saveImage(AddImageBackgroundActivity activity) {
        // The progress dialog is shown only if it exists and is not already visible, so repeated
        // taps do not show it twice.
        if (activity.progressDialog != null && !activity.progressDialog.isShowing()) {
            activity.progressDialog.show(R.string.saving_image);
        }
        // The foreground's current view matrix is captured so the saved image can follow the
        // on-screen transform.
        Matrix matrix = ((MovableImageView) activity.binding.foregroundImage).getMatrix();
        final CompositeImageSaver saver = new CompositeImageSaver(activity, matrix);
        // Glide centre-crops the current background to the background view's current width and
        // height. This keeps the saved background framed the way CENTER_CROP frames it on screen.
        // The saver gets the result through ResourceTarget.
        RequestBuilder<Bitmap> request = Glide.with(activity.appContext).asBitmap().load(activity.backgroundBitmap).centerCrop();
        request.into(new ResourceTarget(((ImageView) activity.binding.backgroundImage).getWidth(), ((ImageView) activity.binding.backgroundImage).getHeight(), saver));
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        // Every resource lookup in the activity goes through the wrapped context, because it is
        // installed before the base class attaches it.
        super.attachBaseContext(FontContextWrapper.wrap(newBase));
    }

    /**
     * Null-safe because onCreate can return after a missing view is reported, before
     * progressDialog is ever created, and onDestroy still calls this.
     */
    public final void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.hide();
        }
    }

    public final void applyBackgroundItem(ThumbnailItem item, boolean isFirst) {
        ((LinearProgressIndicator) binding.loadingProgressBar).setVisibility(View.VISIBLE);
        Bitmap background;
        int kind = item.kind;
        String value = item.value;
        GradientColors colors = item.gradient;
        // The item's raw kind is mapped through ItemKindResolver. The constructor codes used in
        // onCreate (1 for images, 2 for colours) are not the case numbers here.
        switch (ItemKindResolver.resolve(kind)) {
            case 0:
                // Case 0 loads asynchronously. Glide centre-crops the value to the foreground's
                // size, and BackgroundTarget delivers the bitmap. That is why it returns instead
                // of falling through to displayBitmap.
                RequestBuilder<Bitmap> request = Glide.with(appContext).asBitmap().load(value).dontAnimate().centerCrop();
                request.into(new BackgroundTarget(this, foregroundBitmap.getWidth(), foregroundBitmap.getHeight(), isFirst));
                return;
            case 1:
                background = WindowUtils.colorToBitmap(foregroundBitmap.getWidth(), foregroundBitmap.getHeight(), value);
                break;
            case 2:
                // Case 2 builds a top-to-bottom gradient from the item's start and end colour
                // strings. Color.parseColor throws IllegalArgumentException if either string is
                // malformed.
                GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor(colors.startColor), Color.parseColor(colors.endColor)});
                background = WindowUtils.drawableToBitmap(foregroundBitmap.getWidth(), foregroundBitmap.getHeight(), drawable);
                break;
            // An unmatched kind returns without replacing the current background.
            default:
                return;
        }
        displayBitmap(background, isFirst);
    }

    public final void displayBitmap(Bitmap bitmap, boolean isFirst) {
        ((ImageView) binding.backgroundImage).setImageDrawable(null);
        backgroundBitmap = bitmap;
        ((ImageView) binding.backgroundImage).setImageBitmap(bitmap);
        ((MovableImageView) binding.foregroundImage).setImage(foregroundBitmap);
        MovableImageView foreground = (MovableImageView) binding.foregroundImage;
        foreground.setImageBitmap(foregroundBitmap);
        // A fresh TransformState is built on every call, so each new background also resets the
        // foreground's gesture state to these settings.
        GestureListener listener = new GestureListener();
        TransformState state = new TransformState();
        // Rotation is off inside the gesture state, while setRotateEnabled(true) below sets a
        // separate flag on the view itself.
        state.rotateEnabled = false;
        state.translateEnabled = true;
        state.scaleEnabled = true;
        // No pointer is tracked yet.
        state.activePointerId = MotionEvent.INVALID_POINTER_ID;
        TransformHandler handler = new TransformHandler(state);
        state.scaleGestureDetector = new TwoFingerGestureDetector(handler);
        // Pinch scaling is limited to between half size (0.5) and ten times (10.0).
        state.maximumScale = 10.0f;
        state.minimumScale = 0.5f;
        state.gestureDetector = new GestureDetector(getApplicationContext(), listener);
        foreground.transformState = state;
        foreground.setOnTouchListener(state);
        ((MovableImageView) binding.foregroundImage).setRotateEnabled(true);
        // The Landing animation plays only for the first background, not when the user changes
        // backgrounds later.
        if (isFirst) {
            YoYo.with(Techniques.Landing).playOn((MovableImageView) binding.foregroundImage);
        }
        // If the loading bar is still visible, a TaskDispatcher with code 2 runs 500 ms later on
        // this thread's Handler.
        if (((LinearProgressIndicator) binding.loadingProgressBar).getVisibility() == View.VISIBLE) {
            new Handler().postDelayed(new TaskDispatcher(this, 2), 500L);
        }
        dismissProgressDialog();
        // From here on the code runs once. It builds the adapter over backgroundItems with a
        // FrameListener, attaches it, and clicks the background tab, which runs that tab's
        // ClickListener (code 2).
        if (adapterReady) return;
        backgroundAdapter = new ThumbnailAdapter(appContext, backgroundItems, new FrameListener(this, 0));
        panelBinding.backgroundList.setAdapter(backgroundAdapter);
        panelBinding.backgroundTab.performClick();
        adapterReady = true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtils.setupWindow(this);
        // Inflated with no parent; the root is later cast to RelativeLayout and set as the content
        // view.
        View view = getLayoutInflater().inflate(R.layout.activity_add_background, null, false);
        // Before each lookup, id is set to the view being looked for, so if any lookup returns
        // null, the report below names the first view that is missing.
        int id = R.id.back;
        ImageView back = (ImageView) ViewFinder.findChildViewById(R.id.back, view);
        if (back != null) {
            id = R.id.background_changer_tools_wrapper;
            LinearLayout tools = (LinearLayout) ViewFinder.findChildViewById(R.id.background_changer_tools_wrapper, view);
            if (tools != null) {
                id = R.id.backgroundForegroundWrapper;
                RelativeLayout wrapper = (RelativeLayout) ViewFinder.findChildViewById(R.id.backgroundForegroundWrapper, view);
                if (wrapper != null) {
                    id = R.id.backgroundImage;
                    ImageView backgroundImage = (ImageView) ViewFinder.findChildViewById(R.id.backgroundImage, view);
                    if (backgroundImage != null) {
                        id = R.id.bannerLayoutWrapper;
                        LinearLayout banner = (LinearLayout) ViewFinder.findChildViewById(R.id.bannerLayoutWrapper, view);
                        if (banner != null) {
                            id = R.id.bg_transparent;
                            ImageView bgTransparent = (ImageView) ViewFinder.findChildViewById(R.id.bg_transparent, view);
                            if (bgTransparent != null) {
                                id = R.id.foregroundImage;
                                MovableImageView foregroundImage = (MovableImageView) ViewFinder.findChildViewById(R.id.foregroundImage, view);
                                if (foregroundImage != null) {
                                    RelativeLayout root = (RelativeLayout) view;
                                    id = R.id.loadingProgressBar;
                                    LinearProgressIndicator loading = (LinearProgressIndicator) ViewFinder.findChildViewById(R.id.loadingProgressBar, view);
                                    if (loading != null) {
                                        id = R.id.save;
                                        ImageView save = (ImageView) ViewFinder.findChildViewById(R.id.save, view);
                                        if (save != null) {
                                            id = R.id.toolbar;
                                            RelativeLayout toolbar = (RelativeLayout) ViewFinder.findChildViewById(R.id.toolbar, view);
                                            if (toolbar != null) {
                                                // The binding is assembled only after all nine views
                                                // are found, so code that reads binding never sees a
                                                // partial set.
                                                ActivityViews views = new ActivityViews();
                                                views.back = back;
                                                views.toolsWrapper = tools;
                                                views.backgroundForegroundWrapper = wrapper;
                                                views.backgroundImage = backgroundImage;
                                                views.bannerWrapper = banner;
                                                views.foregroundImage = foregroundImage;
                                                views.loadingProgressBar = loading;
                                                views.save = save;
                                                binding = views;
                                                setContentView(root);
                                                WindowUtils.applyInsets(this);
                                                appContext = getApplicationContext();
                                                // The foreground image path comes from the launching
                                                // intent's "erasedImagePath" extra.
                                                erasedImagePath = getIntent().getStringExtra("erasedImagePath");
                                                panelBinding = PanelBinding.bind((LinearLayout) binding.toolsWrapper);
                                                adBinding = AdViewHolder.bind((LinearLayout) binding.bannerWrapper);
                                                adManager = new AdManager(this);
                                                progressDialog = new ProgressDialogController(this, appContext);
                                                // This dialog stays up until displayBitmap calls
                                                // dismissProgressDialog after the first background
                                                // is shown.
                                                progressDialog.show(R.string.preparing);
                                                panelBinding.backgroundList.setSlideOnFling(true);
                                                panelBinding.backgroundList.setItemTransitionTimeMillis(80);
                                                // Thumbnails are scaled from minScale up to minScale
                                                // plus scaleRange, that is from 0.8 to about 1.0.
                                                ScaleItemTransformer transformer = new ScaleItemTransformer();
                                                transformer.pivotX = new Pivot(0, -1);
                                                transformer.pivotY = new Pivot(1, -1);
                                                transformer.minScale = 0.8f;
                                                transformer.scaleRange = 0.19999999f;
                                                panelBinding.backgroundList.setItemTransformer(transformer);
                                                panelBinding.backgroundList.setHasFixedSize(true);
                                                ((ImageView) binding.back).setOnClickListener(new ClickListener(this, 8));
                                                colorPicker = new OutlineColorPicker(this, new ChangeListener(this));
                                                ((ImageView) binding.backgroundImage).setScaleType(ImageView.ScaleType.CENTER_CROP);
                                                ((MovableImageView) binding.foregroundImage).setScaleType(ImageView.ScaleType.FIT_CENTER);
                                                // Images are added first, so they take indices 0 to
                                                // n−1. With 3 images and 2 gradients, for example,
                                                // the gradients sit at 3 and 4 and the first colour
                                                // at 5.
                                                ArrayList<String> list = BackgroundSource.images();
                                                int imageCount = list.size();
                                                int imageIndex = 0;
                                                while (imageIndex < imageCount) {
                                                    String image = list.get(imageIndex);
                                                    imageIndex++;
                                                    backgroundItems.add(new ThumbnailItem(1, image));
                                                }
                                                ArrayList<GradientColors> gradients = BackgroundSource.gradients();
                                                int gradientCount = gradients.size();
                                                for (int gradientIndex = 0; gradientIndex < gradientCount; gradientIndex++) {
                                                    GradientColors gradient = gradients.get(gradientIndex);
                                                    backgroundItems.add(new ThumbnailItem(gradient));
                                                }
                                                ArrayList<String> colors = BackgroundSource.colors();
                                                int colorCount = colors.size();
                                                int colorIndex = 0;
                                                while (colorIndex < colorCount) {
                                                    String color = colors.get(colorIndex);
                                                    colorIndex++;
                                                    backgroundItems.add(new ThumbnailItem(2, color));
                                                }
                                                // Starts the foreground load. ResourceTarget with
                                                // mode 0 receives the bitmap, so the rest of
                                                // onCreate runs before it arrives.
                                                RequestBuilder<Bitmap> request = Glide.with(appContext).asBitmap().load(erasedImagePath);
                                                request.into(new ResourceTarget(this, 0));
                                                // The banner is shown only if an AdManager exists.
                                                if (adManager != null) {
                                                    adManager.showAdMobBanner(adBinding.adView, adBinding.bannerContainer, adBinding.statusText);
                                                }
                                                panelBinding.backgroundList.scrollListeners.add(new ScrollListener(this, 0));
                                                panelBinding.ratioButton.setText("[4:3]");
                                                panelBinding.ratioButton.setOnClickListener(new ClickListener(this, 0));
                                                panelBinding.pickColorButton.setOnClickListener(new ClickListener(this, 1));
                                                panelBinding.blurText.setText("0%");
                                                // Blur runs in whole steps from 0 to 40 and starts
                                                // at 0, which matches the "0%" label.
                                                panelBinding.blurSeekBar.setRange(0.0, 40.0);
                                                panelBinding.blurSeekBar.setStep(1.0);
                                                panelBinding.blurSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this, 0));
                                                panelBinding.opacityText.setText("100%");
                                                // Opacity has a floor of 0.001 rather than 0 and
                                                // starts at full (1.0), which matches the "100%"
                                                // label.
                                                panelBinding.opacitySeekBar.setRange(0.001, 1.0);
                                                panelBinding.opacitySeekBar.setStep(0.001);
                                                panelBinding.opacitySeekBar.setValue(1.0);
                                                panelBinding.opacitySeekBar.setOnSeekBarChangeListener(new SeekBarListener(this, 1));
                                                // The colour slider and the colour picker share the
                                                // same kind of ChangeListener, so both drive the
                                                // same handler.
                                                panelBinding.colorSlider.setOnColorChangeListener(new ChangeListener(this));
                                                // Each ClickListener carries its own code (0 to 8
                                                // across this method) that selects which action a
                                                // click runs.
                                                panelBinding.backgroundTab.setOnClickListener(new ClickListener(this, 2));
                                                panelBinding.adjustTab.setOnClickListener(new ClickListener(this, 3));
                                                panelBinding.colorTab.setOnClickListener(new ClickListener(this, 4));
                                                panelBinding.flipHorizontal.setOnClickListener(new ClickListener(this, 5));
                                                panelBinding.flipVertical.setOnClickListener(new ClickListener(this, 6));
                                                ((ImageView) binding.save).setOnClickListener(new ClickListener(this, 7));
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only if a lookup failed; getResourceName turns the last id that was tried into a
        // readable resource name.
        MissingViewReporter.report("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public final void onDestroy() {
        // Banners are destroyed and the dialog is hidden before the base class tears down the
        // activity.
        if (adManager != null) {
            adManager.destroyBanners();
        }
        dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        // The base class pauses first, then the banner is paused.
        super.onPause();
        if (adManager != null) {
            adManager.pauseBanner();
        }
    }

    @Override
    public final void onResume() {
        // The base class resumes first, then the banner is resumed; the null check matches the
        // early return in onCreate.
        super.onResume();
        if (adManager != null) {
            adManager.resumeBanner();
        }
    }
}
