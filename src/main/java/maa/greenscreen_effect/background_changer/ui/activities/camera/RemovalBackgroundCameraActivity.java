/*
 * Runs a camera screen that streams frames from a CameraSource through a segmenter processor
 * together with a background bitmap, in photo or video mode. onCreate builds the bindings,
 * dialogs, recorder wrapper and four control listeners, and schedules a tips dialog when a stored
 * preference flag is not set. Each onResume prepares the source, creating it only once and
 * attaching a fresh segmenter, then starts the preview. The preview reports its size back through
 * getCurrentSize, which loads the default background at that size. onPause stops the preview each
 * time and, while running is set, stops the timer and keeps its elapsed time; onDestroy releases
 * the source.
 */
package maa.greenscreen_effect.background_changer.ui.activities.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.util.Size;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.activities.main.BaseActivity;
import maa.greenscreen_effect.background_changer.utils.camerasegmentationutils.CameraSource;
import maa.greenscreen_effect.background_changer.utils.camerasegmentationutils.CameraSourcePreview;
import maa.greenscreen_effect.background_changer.utils.camerasegmentationutils.GraphicOverlay;
import maa.greenscreen_effect.background_changer.utils.camerasegmentationutils.segmenter.SegmenterProcessor;

import unnamed.BackgroundChooserDialog;
import unnamed.FontContextWrapper;
import unnamed.AppSettings;
import unnamed.VisualMediaPicker;
import unnamed.MediaRecorderWrapper;
import unnamed.FFmpegCommands;
import unnamed.ViewFinder;
import unnamed.TipsDialogHolder;
import unnamed.FileUtils;
import unnamed.ResourceUtils;
import unnamed.RecorderErrorListener;
import unnamed.DelayedTask;
import unnamed.ActivityCallback;
import unnamed.CameraControlClickListener;
import unnamed.CameraBindings;
import unnamed.WindowUtils;
import unnamed.AdManager;
import unnamed.MissingViewReporter;
import unnamed.ItemKindResolver;
import unnamed.ChronometerState;
import unnamed.ResourceTarget;
import unnamed.ProgressDialogController;

public class RemovalBackgroundCameraActivity extends BaseActivity implements CameraSourcePreview.OnSize {

    /**
     * Starts at 2; updateMode stores any value given here.
     */
    public int captureMode = 2;
    public ChronometerState recordTimer;
    public Animation spinAnimation;
    public CameraBindings binding;
    public Context appContext;
    public String outputPath;
    /**
     * getCurrentSize starts the default load only while this is null, and setupCameraSource passes
     * it to the source even when it is still null.
     */
    public Bitmap backgroundBitmap = null;
    /**
     * Read in onPause to decide whether the recorder and timer state must be paused.
     */
    public final AtomicBoolean running = new AtomicBoolean(false);
    public VisualMediaPicker mediaPicker;
    public BackgroundChooserDialog dialogManager;
    public MediaRecorderWrapper mediaRecorder;
    public Size previewSize;
    /**
     * Kept across pause and resume; onDestroy releases it.
     */
    public CameraSource cameraSource = null;
    public ProgressDialogController progressDialog;
    public AdManager lifecycleHelper;
    public TipsDialogHolder tipsDialog;
    /**
     * Set true when facing 0 is chosen and false when facing 1 is.
     */
    public boolean useBackCamera = true;
    public boolean backgroundLoaded = false;
    public SegmenterProcessor segmenterProcessor;
    public double elapsedSeconds = 0.0;
    public int lastCameraIndex = -1;
    public int frameCount = 0;
    public double segmentationThreshold = 0.3;
    public final RecorderErrorListener recorderErrorListener = new RecorderErrorListener(this);

    @Override
    public final void attachBaseContext(Context context) {
        super.attachBaseContext(FontContextWrapper.wrap(context));
    }

    /**
     * Setup runs before start on every resume, so a source cleared by a failed start is rebuilt
     * before the next attempt.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (lifecycleHelper != null) {
            lifecycleHelper.resumeBanner();
        }
        setupCameraSource();
        startCameraSource();
    }

    /**
     * Falls back to 1080x1920 when previewSize is missing or has a side of zero or less. For
     * example, a reported 0x1920 becomes 1080x1920, while 720x1280 is kept.
     */
    public final void ensurePreviewSize() {
        if (this.previewSize == null || previewSize.getWidth() <= 0 || previewSize.getHeight() <= 0) {
            previewSize = new Size(1080, 1920);
        }

    }

    /**
     * Does nothing when there is no source. If start fails, the source is released and cleared so
     * the next onResume builds a new one. The size listener is registered before the start, which
     * may report the size.
     */
    public final void startCameraSource() {

        if (cameraSource != null) {
            try {
                binding.previewView.setOnSize(this);
                binding.previewView.start(cameraSource, binding.graphicOverlay);
            } catch (IOException e) {
                Log.e("VBC_LOGGER", "Unable to start camera source.", e);
                cameraSource.release();
                cameraSource = null;
            }
        }
    }

    /**
     * Called by the preview with its measured size. The size is always stored, but the default
     * background load starts only when no background exists and backgroundLoaded is false, and
     * ensurePreviewSize replaces an unusable size before Glide decodes at it.
     */
    @Override
    public final void getCurrentSize(int width, int height) {
        previewSize = new Size(width, height);
        if (backgroundBitmap == null) {
            ensurePreviewSize();
            if (!backgroundLoaded) {
                // Glide keys a resource by the app version and night mode, so both are cached apart.
                Glide.with(appContext).asBitmap().load(R.drawable.bg_test)
                        .into(new ResourceTarget(previewSize.getWidth(), previewSize.getHeight(), 5, this));
            }
        }
    }

    /**
     * Builds the source only when none exists, preferring facing 0 over facing 1. If neither
     * camera exists, a toast is shown and the method returns before any processor is attached.
     */
    public final void setupCameraSource() {
        if (cameraSource == null) {
            cameraSource = new CameraSource(this, binding.graphicOverlay);
            if (ViewFinder.hasCamera(0)) {
                cameraSource.setFacing(0);
                useBackCamera = true;
            } else {
                if (!ViewFinder.hasCamera(1)) {
                    ViewFinder.showToast(appContext, R.string.no_other_camera_available);
                    return;
                }
                cameraSource.setFacing(1);
                useBackCamera = false;
            }
        }
        // A new SegmenterProcessor replaces the old one on every call, also for a reused source,
        // and the current background is handed over. A RuntimeException from either step becomes a
        // toast, and the source is kept.
        try {
            segmenterProcessor = new SegmenterProcessor();
            cameraSource.setMachineLearningFrameProcessor(segmenterProcessor);
            cameraSource.setBackgroundBitmap(backgroundBitmap);
        } catch (RuntimeException e) {
            ViewFinder.showToast(appContext, R.string.something_went_wrong);
        }
    }

    /**
     * Closes the progress dialog if it is showing: after a save, and at the start of onDestroy.
     */
    public final void releaseDialogHelper() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * captureMode is stored for any value; only kinds 0 and 1 change the mode views. INVISIBLE
     * keeps the timer's layout space.
     */
    public final void updateMode(int mode) {
        captureMode = mode;
        int kind = ItemKindResolver.resolve(captureMode);
        if (kind != 0) {
            if (kind == 1) {
                binding.modeSwitcherIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_record));
                binding.modeSwitcherName.setText(FFmpegCommands.getString(R.string.video));
                binding.timerLayout.setVisibility(View.VISIBLE);
            }
        } else {
            binding.modeSwitcherIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_capture));
            binding.modeSwitcherName.setText(FFmpegCommands.getString(R.string.photo));
            binding.timerLayout.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Same lookup pattern as the other camera screen: id tracks the ID being checked, and setup
     * runs only when all views exist.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtils.applyFullscreen(this);
        WindowUtils.keepScreenOn(this);
        View view = getLayoutInflater().inflate(R.layout.activity_removal_background_camera, null, false);
        int id = R.id.addMedia;
        ImageView addMedia = (ImageView) ViewFinder.findChildViewById(R.id.addMedia, view);
        if (addMedia != null) {
            id = R.id.graphic_overlay;
            GraphicOverlay graphicOverlay = (GraphicOverlay) ViewFinder.findChildViewById(R.id.graphic_overlay, view);
            if (graphicOverlay != null) {
                // The inflated view itself is the root layout, cast once the overlay is found.
                RelativeLayout root = (RelativeLayout) view;
                id = R.id.modeSwitcher;
                LinearLayout modeSwitcher = (LinearLayout) ViewFinder.findChildViewById(R.id.modeSwitcher, view);
                if (modeSwitcher != null) {
                    id = R.id.modeSwitcherIcon;
                    ImageView modeSwitcherIcon = (ImageView) ViewFinder.findChildViewById(R.id.modeSwitcherIcon, view);
                    if (modeSwitcherIcon != null) {
                        id = R.id.modeSwitcherName;
                        TextView modeSwitcherName = (TextView) ViewFinder.findChildViewById(R.id.modeSwitcherName, view);
                        if (modeSwitcherName != null) {
                            id = R.id.preview_view;
                            CameraSourcePreview previewView = (CameraSourcePreview) ViewFinder.findChildViewById(R.id.preview_view, view);
                            if (previewView != null) {
                                id = R.id.recordHandFree;
                                ImageView recordHandFree = (ImageView) ViewFinder.findChildViewById(R.id.recordHandFree, view);
                                if (recordHandFree != null) {
                                    id = R.id.redCircle;
                                    ImageView redCircle = (ImageView) ViewFinder.findChildViewById(R.id.redCircle, view);
                                    if (redCircle != null) {
                                        id = R.id.switchCamera;
                                        ImageView switchCamera = (ImageView) ViewFinder.findChildViewById(R.id.switchCamera, view);
                                        if (switchCamera != null) {
                                            id = R.id.timer;
                                            TextView timer = (TextView) ViewFinder.findChildViewById(R.id.timer, view);
                                            if (timer != null) {
                                                id = R.id.timerLayout;
                                                LinearLayout timerLayout = (LinearLayout) ViewFinder.findChildViewById(R.id.timerLayout, view);
                                                if (timerLayout != null) {
                                                    // The preview view and graphic overlay stored here
                                                    // are the ones setupCameraSource and
                                                    // startCameraSource use.
                                                    binding = new CameraBindings(root, addMedia, graphicOverlay, modeSwitcher, modeSwitcherIcon, modeSwitcherName, previewView, recordHandFree, redCircle, switchCamera, timer, timerLayout);
                                                    setContentView(root);
                                                    WindowUtils.applyInsets(this);
                                                    appContext = getApplicationContext();
                                                    lifecycleHelper = new AdManager(this);
                                                    dialogManager = new BackgroundChooserDialog(appContext, this);
                                                    progressDialog = new ProgressDialogController(this, appContext);
                                                    tipsDialog = new TipsDialogHolder(appContext, this);


                                                    // A recording file is created once per activity
                                                    // instance, and its path is kept in outputPath.
                                                    outputPath = FileUtils.createRecordingFile().getAbsolutePath();
                                                    spinAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.infinity_animation);
                                                    ChronometerState chronometerHelper = new ChronometerState();
                                                    recordTimer = chronometerHelper;
                                                    chronometerHelper.activity = this;
                                                    chronometerHelper.display = binding.timer;
                                                    mediaPicker = new VisualMediaPicker(this, new ActivityCallback(this, 24));
                                                    // The recorder wrapper exists before any control
                                                    // listener can fire; onPause reads its recording
                                                    // flag.
                                                    mediaRecorder = new MediaRecorderWrapper();
                                                    // The four controls share CameraControlClickListener
                                                    // and are told apart by the index 0 to 3.
                                                    binding.modeSwitcher.setOnClickListener(new CameraControlClickListener(this, 0));
                                                    binding.switchCamera.setOnClickListener(new CameraControlClickListener(this, 1));
                                                    binding.recordHandFree.setOnClickListener(new CameraControlClickListener(this, 2));
                                                    binding.addMedia.setOnClickListener(new CameraControlClickListener(this, 3));
                                                    // When the stored isSquareTipsDialogShowed flag is
                                                    // false or absent, DelayedTask 1 is posted on the
                                                    // root to run 2000 ms later. Both branches return,
                                                    // which skips the missing-view log.
                                                    if (!AppSettings.forName("").preferences.getBoolean("isSquareTipsDialogShowed", false)) {
                                                        binding.root.postDelayed(new DelayedTask(this, 1), 2000L);
                                                        return;
                                                    } else {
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
            }
        }
        // Reached only when a lookup fails; id names the first missing view.
        MissingViewReporter.log("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));

    }

    /**
     * All dialogs are dismissed and the source is released before super.onDestroy().
     */
    @Override
    public final void onDestroy() {
        releaseDialogHelper();
        if (dialogManager != null && dialogManager.isDialogShowing()) {
            if (dialogManager.dialog != null && dialogManager.dialog.isShowing()) {
                dialogManager.dialog.dismiss();
            }
        }
        // tipsDialog is null if onCreate stopped at a missing view, so each link is checked before
        // dismissing.
        if (tipsDialog != null && tipsDialog.dialog != null && tipsDialog.dialog.isShowing()) {
            tipsDialog.dialog.dismiss();
        }
        // onPause only stops the camera; its source and segmenter are let go with the screen.
        if (cameraSource != null) {
            cameraSource.release();
        }
        super.onDestroy();
    }

    /**
     * The preview is stopped on every pause, recording or not; the source itself stays for
     * onResume to start again.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (lifecycleHelper != null) {
            lifecycleHelper.pauseBanner();
        }
        binding.previewView.stop();
        // Recorder and timer state are touched only while running is set.
        if (running.get()) {
            // The follow-up task is posted only while the recorder's recording flag is set.
            if (mediaRecorder != null && mediaRecorder.recordingFlag.get()) {
                runOnUiThread(new DelayedTask(this, 0));
            }
            ChronometerState chronometerHelper = recordTimer;
            if (chronometerHelper.running) {
                chronometerHelper.timerFuture.cancel(false);
                chronometerHelper.running = false;
            }
            // The elapsed time so far moves to savedElapsedMillis and elapsedMillis is reset to 0,
            // so the value is kept while the live counter starts again from zero.
            chronometerHelper.savedElapsedMillis = chronometerHelper.elapsedMillis;
            chronometerHelper.elapsedMillis = 0L;
        }

    }

}
