/*
 * Previews a picked video through a chroma-key filter over a chosen background and renders the
 * keyed result to a file. onCreate checks that every required view exists, builds the bindings,
 * and fills items with image, gradient and colour thumbnails. It then shows a "preparing" dialog
 * and hands the preparation work to a TaskBuilder using the io and main-thread schedulers, and
 * wires each control to a ToolbarClickListener, VideoSeekBarListener or colour listener by code.
 * Choosing a thumbnail runs applyBackgroundItem, which produces a bitmap sized to videoInformation
 * and passes it through setPreviewBitmap into chromaKeyFilter before redrawing the preview.
 * renderVideo builds its own filter from selectedIndex and the two seek bars, and can retry once
 * on an FFmpeg re-encoded copy.
 */
package maa.greenscreen_effect.background_changer.ui.activities.media.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Size;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.FFmpegSession;
import com.arthenica.ffmpegkit.ReturnCode;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Glide;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import java.util.ArrayList;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.activities.main.BaseActivity;
import maa.greenscreen_effect.background_changer.utils.ezfilter.core.environment.SurfaceFitView;

import unnamed.GradientColors;
import unnamed.FontContextWrapper;
import unnamed.FilterParams;
import unnamed.VideoBackgroundUiRunnable;
import unnamed.TaskBuilder;
import unnamed.DialogCallback;
import unnamed.VisualMediaPicker;
import unnamed.ToolbarClickListener;
import unnamed.ThumbnailItem;
import unnamed.SaveProgressCallback;
import unnamed.VideoRenderer;
import unnamed.AddVideoBinding;
import unnamed.ViewFinder;
import unnamed.ThumbnailAdapter;
import unnamed.VideoTranscoder;
import unnamed.FileUtils;
import unnamed.ScaleType;
import unnamed.VideoSeekBarListener;
import unnamed.Pivot;
import unnamed.VideoBackgroundObserver;
import unnamed.WindowUtils;
import unnamed.Schedulers;
import unnamed.VideoPlayer;
import unnamed.CarouselScrollListener;
import unnamed.AdManager;
import unnamed.AudioSourceSheetDialog;
import unnamed.ScaleItemTransformer;
import unnamed.WrapperAdapter;
import unnamed.ControlsBinding;
import unnamed.TaggedAdapter;
import unnamed.MissingViewReporter;
import unnamed.BackgroundSource;
import unnamed.ItemKindResolver;
import unnamed.AdViewHolder;
import unnamed.ChromaKeyFilter;
import unnamed.ResourceTarget;
import unnamed.ProgressDialogController;
import unnamed.VideoInfo;
import unnamed.AppLogger;

/**
 * Most state is public so the numbered listener and runnable classes, which get this activity, can
 * read and set it directly.
 */
public class AddVideoBackgroundActivity extends BaseActivity {
    public Context appContext;
    public AddVideoBinding viewBinding;
    public ControlsBinding controlsBinding;
    public AdViewHolder adViews;

    public VisualMediaPicker mediaPicker;
    public TaskBuilder dialogHelper;

    public boolean processing = false;
    public String selectedPath;
    public boolean rendering = false;
    public VideoRenderer videoRenderer;
    public ChromaKeyFilter chromaKeyFilter;
    public VideoInfo videoInformation;
    public ProgressDialogController progressDialog;

    public ThumbnailAdapter thumbnailAdapter;

    /**
     * Holds ThumbnailItem objects in the order onCreate adds them, so a position here identifies
     * one thumbnail.
     */
    public final ArrayList items = new ArrayList();
    public String outputPath;
    public Bitmap backgroundBitmap;
    /**
     * Records which kind of background is active: 2 for a Glide image, 3 for a solid colour, 4 for
     * a gradient. applyBackgroundItem sets it and the image value is the starting state.
     */
    public int mode = 2;
    /**
     * Passed to FilterParams in renderVideo, whose red, green and blue values become the filter's
     * rColor, gColor and bColor.
     */
    public int selectedIndex = -1;
    public int progress = 0;
    public VideoPlayer mediaPlayer;
    public boolean autoPlay = true;
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread whichever thread
     * posts it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final VideoBackgroundUiRunnable updateRunnable = new VideoBackgroundUiRunnable(this, 0);
    public AdManager adManager;

    /**
     * The font wrapper is installed here because the base context can only be replaced before the
     * activity attaches it, which happens before onCreate.
     */
    @Override
    public final void attachBaseContext(Context context) {
        super.attachBaseContext(FontContextWrapper.wrap(context));
    }

    /**
     * FFmpegKit.execute in the failure path blocks until FFmpeg exits, so this belongs off the
     * main thread, and UI changes go through runOnUiThread. A failed render of the picked file
     * becomes a re-encode into a temp file followed by one more render of that copy.
     */
    public final void renderVideo(String videoPath, String outputPath, Size videoSize, Size screenSize, Bitmap background, long totalDuration) {
        try {
            VideoTranscoder transcoder = new VideoTranscoder(videoPath);
            // A new filter is built for each render, separate from the chromaKeyFilter used by the
            // preview, so saving does not change the preview state.
            ChromaKeyFilter filter = new ChromaKeyFilter(appContext, background, videoSize, screenSize);
            FilterParams params = new FilterParams(selectedIndex);
            filter.rColor = params.red;
            filter.gColor = params.green;
            filter.bColor = params.blue;
            // Seek bar values are doubles narrowed to float. Border width spans 0 to 40 in steps
            // of 1, and alpha threshold spans 0.001 to 1 as set in onCreate.
            filter.borderWidth = (float) controlsBinding.borderSeekBar.getValue();
            filter.alphaThreshold = (float) controlsBinding.thresholdSeekBar.getValue();
            transcoder.initRenderer();
            transcoder.renderer.setFilter(filter);
            // Progress during transcode is reported through SaveProgressCallback, which receives
            // totalDuration together with this activity.
            transcoder.surface = new SaveProgressCallback(this, totalDuration, 0);
            transcoder.transcode(outputPath);
        } catch (Exception e) {
            // Only the picked video is re-encoded and tried again; a converted copy that fails
            // too ends here, or the retry would recurse without end.
            if (!videoPath.equals(selectedPath)) {
                AppLogger.log("Failed to render the re-encoded video");
                return;
            }
            // Re-encode the source to H.264/AAC and retry with the converted file
            runOnUiThread(new VideoBackgroundUiRunnable(this, 2));
            // The failed attempt gets a fresh temp file for the converted copy.
            String conversionFile = FileUtils.tempFile(appContext).getAbsolutePath();
            // -y lets FFmpeg overwrite the fresh temp file. Both paths are wrapped in double
            // quotes, so a path such as /a b/c.mp4 stays one argument when FFmpegKit splits the
            // command on spaces.
            FFmpegSession session = FFmpegKit.execute(
                    "-y -i " + ItemKindResolver.quote("\"", videoPath, "\"")
                            + " -c:v libx264 -preset ultrafast -crf 24 -c:a aac -b:a 128k "
                            + ItemKindResolver.quote("\"", conversionFile, "\"")
            );
            // ReturnCode.isSuccess is true only for a zero exit code. A failed or cancelled
            // conversion stops here with a log line and no further render.
            if (ReturnCode.isSuccess(session.getReturnCode())) {
                renderVideo(conversionFile, outputPath, videoSize, screenSize, background, totalDuration);
            } else {
                AppLogger.log("Failed to re-encode video");
            }
        }
    }

    /**
     * The null check covers calls made before onCreate assigned progressDialog, or after a failed
     * view lookup left it unset.
     */
    public final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Applies the chosen thumbnail as the background. Resolved kind 0 loads an image
     * asynchronously (mode 2), 1 builds a bitmap from the value (mode 3), and 2 draws a gradient
     * (mode 4). Any other result returns with the loading indicator still visible. Every branch
     * sizes the background to videoInformation, so videoInformation must be set before this runs.
     */
    public final void applyBackgroundItem(ThumbnailItem item) {
        // The indicator is shown first so setPreviewBitmap sees it visible and schedules its
        // follow-up runnable. On an unrecognised kind the method returns with it still showing.
        viewBinding.progressIndicator.setVisibility(View.VISIBLE);
        int kind = item.kind;
        String value = item.value;
        GradientColors gradient = item.gradient;
        int resolved = ItemKindResolver.resolve(kind);
        if (resolved != 0) {
            if (resolved != 1) {
                if (resolved != 2) {
                    return;
                }
                mode = 4;
                GradientDrawable drawable = new GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[]{Color.parseColor(gradient.startColor), Color.parseColor(gradient.endColor)}
                );
                VideoInfo info = videoInformation;
                // Color.parseColor throws IllegalArgumentException for a malformed colour string.
                // The gradient runs top to bottom from startColor to endColor and is drawn at the
                // video's width and height.
                setPreviewBitmap(WindowUtils.drawableToBitmap(info.width, info.height, drawable));
                return;
            }
            mode = 3;
            VideoInfo info = videoInformation;
            setPreviewBitmap(WindowUtils.colorToBitmap(info.width, info.height, value));
            return;
        }

        mode = 2;

        // Glide loads the value asynchronously and centre-crops it with no animation. The bitmap
        // arrives later through ResourceTarget, sized from videoInformation, so this method
        // returns before any new background exists.
        RequestBuilder<Bitmap> target = Glide.with(appContext)
                .asBitmap()
                .load(value)
                .dontAnimate()
                .centerCrop();

        VideoInfo info = videoInformation;
        target.into(new ResourceTarget(info.width, info.height, 2, this));
    }

    /**
     * backgroundBitmap is stored even when chromaKeyFilter is still null. In that case the filter
     * is left untouched and only the redraw request follows.
     */
    public final void setPreviewBitmap(Bitmap bitmap) {
        backgroundBitmap = bitmap;
        ChromaKeyFilter filter = chromaKeyFilter;
        if (filter != null) {
            filter.init(appContext, new Bitmap[]{bitmap});
            // bgWidth and bgHeight are read from the stored bitmap, so the filter always carries
            // the dimensions of the bitmap it was just initialised with.
            chromaKeyFilter.bgWidth = backgroundBitmap.getWidth();
            chromaKeyFilter.bgHeight = backgroundBitmap.getHeight();
        }
        // renderView is set to RENDERMODE_WHEN_DIRTY in onCreate, so frames are drawn only on
        // request, and this call makes the new background appear.
        viewBinding.renderView.refresh();
        if (viewBinding.progressIndicator.getVisibility() == View.VISIBLE) {
            // new Handler() binds to the calling thread's looper, so this method must run on a
            // thread that has one, such as the main thread. The 500 ms delay applies only when the
            // indicator is visible.
            new Handler().postDelayed(new VideoBackgroundUiRunnable(this, 1), 500L);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtils.setupWindow(this);

        // The view is inflated without a parent and becomes the content view only after every
        // lookup succeeds.
        View root = getLayoutInflater().inflate(R.layout.activity_add_video_background, null, false);
        // id always holds the view currently being looked up. The first null result falls through
        // to the report below with that id; for example, if R.id.save is missing, the message
        // names the save view.
        int id = R.id.back;
        ImageView back = (ImageView) ViewFinder.findChildViewById(R.id.back, root);
        if (back != null) {
            id = R.id.background_changer_tools_wrapper;
            LinearLayout controlsWrapper = (LinearLayout) ViewFinder.findChildViewById(R.id.background_changer_tools_wrapper, root);
            if (controlsWrapper != null) {
                id = R.id.backgroundForegroundWrapper;
                FrameLayout frame = (FrameLayout) ViewFinder.findChildViewById(R.id.backgroundForegroundWrapper, root);
                if (frame != null) {
                    id = R.id.bannerLayoutWrapper;
                    LinearLayout adWrapper = (LinearLayout) ViewFinder.findChildViewById(R.id.bannerLayoutWrapper, root);
                    if (adWrapper != null) {
                        id = R.id.bg_transparent;
                        // bg_transparent and toolbar are only checked for presence and are not
                        // kept in the binding.
                        if (((ImageView) ViewFinder.findChildViewById(R.id.bg_transparent, root)) != null) {
                            id = R.id.loadingProgressBar;
                            LinearProgressIndicator progressBar = (LinearProgressIndicator) ViewFinder.findChildViewById(R.id.loadingProgressBar, root);
                            if (progressBar != null) {
                                id = R.id.playPause;
                                ImageView playPause = (ImageView) ViewFinder.findChildViewById(R.id.playPause, root);
                                if (playPause != null) {
                                    id = R.id.render_view;
                                    SurfaceFitView renderView = (SurfaceFitView) ViewFinder.findChildViewById(R.id.render_view, root);
                                    if (renderView != null) {
                                        id = R.id.save;
                                        ImageView save = (ImageView) ViewFinder.findChildViewById(R.id.save, root);
                                        if (save != null) {
                                            id = R.id.toolbar;
                                            if (((RelativeLayout) ViewFinder.findChildViewById(R.id.toolbar, root)) != null) {
                                                viewBinding = new AddVideoBinding((RelativeLayout) root, back, controlsWrapper, frame, adWrapper, progressBar, playPause, renderView, save);
                                                setContentView(root);
                                                WindowUtils.applyInsets(this);

                                                // The application context is used for Glide, the
                                                // filters and temp files, so none of them keep a
                                                // reference to this activity.
                                                appContext = getApplicationContext();
                                                mediaPicker = new VisualMediaPicker(this, new TaggedAdapter(this, 6));
                                                adManager = new AdManager(this);

                                                // renderVideo compares its input path against this
                                                // value to decide whether to retry. If the extra is
                                                // missing this is null, equals returns false, and a
                                                // failed render only logs.
                                                selectedPath = getIntent().getStringExtra("selectedPath");
                                                // The URI extra is only parsed; the result is not kept
                                                try {
                                                    String uriString = getIntent().getStringExtra("selectedURIPath");
                                                    if (uriString != null && !uriString.isEmpty()) {
                                                        Uri.parse(uriString);
                                                    }
                                                } catch (Exception ignored) {
                                                }

                                                controlsBinding = ControlsBinding.bind(viewBinding.controlsWrapper);
                                                adViews = AdViewHolder.bind(viewBinding.adWrapper);
                                                controlsBinding.otherTabWrapper.setVisibility(View.GONE);

                                                controlsBinding.carousel.setSlideOnFling(true);
                                                controlsBinding.carousel.setItemTransitionTimeMillis(80);
                                                ScaleItemTransformer transformer = new ScaleItemTransformer();
                                                transformer.pivotX = new Pivot(0, -1);
                                                transformer.pivotY = new Pivot(1, -1);
                                                transformer.minScale = 0.8F;
                                                transformer.scaleRange = 0.19999999F;
                                                controlsBinding.carousel.setItemTransformer(transformer);
                                                controlsBinding.carousel.setHasFixedSize(true);

                                                progressDialog = new ProgressDialogController(this, appContext);
                                                // Rendering on demand keeps the preview from
                                                // redrawing continuously. The preview is redrawn
                                                // through renderView.refresh, which setPreviewBitmap
                                                // calls.
                                                viewBinding.renderView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                                                viewBinding.renderView.setScaleType(ScaleType.FIT_CENTER);

                                                // onDestroy reads dialogHelper.third as an
                                                // AudioSourceSheetDialog. This helper holds the
                                                // application context in first and the activity in
                                                // second.
                                                TaskBuilder saveDialogHelper = new TaskBuilder(17, false);
                                                saveDialogHelper.first = appContext;
                                                saveDialogHelper.second = this;
                                                dialogHelper = saveDialogHelper;

                                                viewBinding.back.setOnClickListener(new ToolbarClickListener(this, 0));

                                                // Thumbnails are added in a fixed order: images
                                                // (kind 1), then gradients, then solid colours
                                                // (kind 2). Positions in items depend on this order.
                                                ArrayList images = BackgroundSource.images();
                                                // The index variable is reused by all three loops
                                                // and reset to 0 before each.
                                                int index = 0;
                                                for (int size = images.size(); index < size; ++index) {
                                                    Object image = images.get(index);
                                                    String imagePath = (String) image;
                                                    items.add(new ThumbnailItem(1, imagePath));
                                                }

                                                ArrayList gradients = BackgroundSource.gradients();
                                                index = 0;
                                                for (int size = gradients.size(); index < size; ++index) {
                                                    Object gradient = gradients.get(index);
                                                    GradientColors gradientColors = (GradientColors) gradient;
                                                    items.add(new ThumbnailItem(gradientColors));
                                                }

                                                ArrayList colors = BackgroundSource.colors();
                                                index = 0;
                                                for (int size = colors.size(); index < size; ++index) {
                                                    Object color = colors.get(index);
                                                    String colorCode = (String) color;
                                                    items.add(new ThumbnailItem(2, colorCode));
                                                }

                                                // The dialog is shown before the preparation task
                                                // starts, so it covers the background work that
                                                // follows.
                                                progressDialog.show(R.string.preparing);

                                                DialogCallback callback = new DialogCallback(this, 2);
                                                // The preparation work runs with Schedulers.io and
                                                // Schedulers.mainThread assigned and reports to
                                                // VideoBackgroundObserver. onCreate returns without
                                                // waiting for it.
                                                TaskBuilder prepareTask = new TaskBuilder(12, false);
                                                prepareTask.first = callback;
                                                prepareTask.fourth = Schedulers.io();
                                                prepareTask.third = Schedulers.mainThread();
                                                prepareTask.execute(new VideoBackgroundObserver(this, 0));

                                                if (adManager != null) {
                                                    adManager.showAdMobBanner(adViews.adView, adViews.bannerContainer, adViews.statusText);
                                                }

                                                controlsBinding.carousel.scrollListeners.add(new CarouselScrollListener(this, 1));
                                                controlsBinding.videoTab.setOnClickListener(new ToolbarClickListener(this, 1));
                                                controlsBinding.borderMinLabel.setText("0%");
                                                // Border width starts at the slider's default
                                                // because no setValue call follows.
                                                controlsBinding.borderSeekBar.setRange(0.0, 40.0);
                                                controlsBinding.borderSeekBar.setStep(1.0);
                                                controlsBinding.borderSeekBar.setOnSeekBarChangeListener(new VideoSeekBarListener(this, 0));
                                                controlsBinding.thresholdMaxLabel.setText("100%");
                                                // The lower bound of 0.001 keeps the alpha threshold
                                                // that renderVideo passes always above zero. It
                                                // starts at the maximum of 1.0.
                                                controlsBinding.thresholdSeekBar.setRange(0.001, 1.0);
                                                controlsBinding.thresholdSeekBar.setStep(0.001);
                                                controlsBinding.thresholdSeekBar.setValue(1.0);
                                                controlsBinding.thresholdSeekBar.setOnSeekBarChangeListener(new VideoSeekBarListener(this, 1));

                                                controlsBinding.colorPicker.setOnColorChangeListener(new WrapperAdapter(this, 8));
                                                controlsBinding.backgroundTab.setOnClickListener(new ToolbarClickListener(this, 2));
                                                controlsBinding.galleryBackground.setOnClickListener(new ToolbarClickListener(this, 3));
                                                controlsBinding.allBackgrounds.setOnClickListener(new ToolbarClickListener(this, 4));
                                                controlsBinding.solidColors.setOnClickListener(new ToolbarClickListener(this, 5));
                                                controlsBinding.gradientColors.setOnClickListener(new ToolbarClickListener(this, 6));
                                                viewBinding.save.setOnClickListener(new ToolbarClickListener(this, 7));
                                                viewBinding.playPause.setOnClickListener(new ToolbarClickListener(this, 8));
                                                viewBinding.renderView.setOnClickListener(new ToolbarClickListener(this, 9));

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

        // This line is reached only after a lookup returns null. In that case there is no content
        // view and the bindings and listeners stay unset.
        MissingViewReporter.log("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    @Override
    public final void onDestroy() {
        dismissProgress();
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed here when present.
        if (dialogHelper != null && ((AudioSourceSheetDialog) dialogHelper.third) != null && ((AudioSourceSheetDialog) dialogHelper.third).isShowing()) {
            TaskBuilder helper = dialogHelper;
            if (((AudioSourceSheetDialog) helper.third) != null && ((AudioSourceSheetDialog) helper.third).isShowing()) {
                ((AudioSourceSheetDialog) helper.third).dismiss();
            }
        }
        if (adManager != null) {
            adManager.destroyBanners();
        }
        // The player is reset and then released. An IllegalStateException from either call is
        // logged, and the field is cleared in both cases so it is never reused.
        if (mediaPlayer != null) {
            try {
                mediaPlayer.reset();
                mediaPlayer.release();
            } catch (IllegalStateException e) {
                Log.e("erezrz", "CANNOT onDestroy");
            }
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (adManager != null) {
            adManager.pauseBanner();
        }
        // Both onPause and onResume simulate a tap on play/pause, so the code-8
        // ToolbarClickListener handler runs at each of these lifecycle transitions.
        viewBinding.playPause.performClick();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (adManager != null) {
            adManager.resumeBanner();
        }
        viewBinding.playPause.performClick();
    }

}
