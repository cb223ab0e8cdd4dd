/*
 * Runs a camera screen that shows a live camera feed in a GL render view, keyed against a
 * background bitmap, in photo or video mode. onCreate builds the view binding, the helpers and
 * four control listeners. onResume then picks a camera ID once and opens it through camera2 with
 * callbacks on the main thread, and at the same time loads the background bitmap at a size derived
 * from the screen, handing it to a CameraTask. The recording flag ties the lifecycle together:
 * while recording, onPause keeps the camera open and pauses the timer and muxer stages, and
 * otherwise it closes the camera; onResume reverses whichever path was taken.
 */
package maa.greenscreen_effect.background_changer.ui.activities.camera;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Size;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.activities.main.BaseActivity;
import maa.greenscreen_effect.background_changer.utils.ezfilter.core.environment.SurfaceFitView;

import unnamed.BackgroundChooserDialog;
import unnamed.FontContextWrapper;
import unnamed.VisualMediaPicker;
import unnamed.FFmpegCommands;
import unnamed.VideoRenderer;
import unnamed.ViewFinder;
import unnamed.FileUtils;
import unnamed.ActivityChromaKeyCameraBinding;
import unnamed.ResourceUtils;
import unnamed.ScaledSize;
import unnamed.ScaleType;
import unnamed.MathUtils;
import unnamed.WindowUtils;
import unnamed.AdManager;
import unnamed.RecordingOutput;
import unnamed.CameraControlListener;
import unnamed.RecordingMuxer;
import unnamed.WrapperAdapter;
import unnamed.CameraTask;
import unnamed.MissingViewReporter;
import unnamed.ItemKindResolver;
import unnamed.ChronometerState;
import unnamed.BitmapCallback;
import unnamed.ChromaKeyFilter;
import unnamed.CameraStateCallback;
import unnamed.ProgressDialogController;

public class ChromaKeyCameraActivity extends BaseActivity {

    /**
     * Starts at 2 and is replaced by updateMode; ItemKindResolver maps it to the kind that picks
     * the mode views.
     */
    public int captureMode;
    public ActivityChromaKeyCameraBinding binding;
    /**
     * Bound to the main looper, so camera state callbacks passed with it arrive on the UI thread.
     */
    public final Handler mainHandler;
    public Size previewSize;
    /**
     * -1 means no camera has been chosen yet; onResume resolves it once, and later resumes reopen
     * the same ID.
     */
    public int cameraIndex;
    /**
     * Null until initPreviewSize computes it; after that it is never recomputed, so the first
     * screen size sticks.
     */
    public Size targetSize;
    public ChronometerState recordTimer;
    public Animation spinAnimation;
    public ChromaKeyFilter chromaKeyFilter;
    public Context appContext;
    public String outputPath;
    public boolean frontFacing;
    /**
     * Decides in onPause and onResume whether the camera stays open across a pause or is closed
     * and reopened.
     */
    public boolean recording;
    public VisualMediaPicker mediaPicker;
    public double elapsedSeconds;
    public VideoRenderer videoRenderer;
    public RecordingOutput recordingOutput;
    public int lastCameraIndex;
    public Bitmap backgroundBitmap;
    public int frameCount;
    public double segmentationThreshold;
    public BackgroundChooserDialog dialogManager;
    public final CameraStateCallback cameraStateCallback;
    /**
     * closeCamera sets this back to null, so null here means there is no open device to close.
     */
    public CameraDevice cameraDevice;
    public CameraManager cameraManager;
    public AdManager lifecycleHelper;
    public ProgressDialogController progressDialog;

    /**
     * The state callback is built once here, and the same instance is passed to every openCamera
     * call.
     */
    public ChromaKeyCameraActivity() {
        captureMode = 2;
        mainHandler = new Handler(Looper.getMainLooper());
        cameraIndex = -1;
        targetSize = null;
        chromaKeyFilter = null;
        frontFacing = false;
        recording = false;
        elapsedSeconds = 0.0;
        lastCameraIndex = -1;
        frameCount = 0;
        segmentationThreshold = 0.3;
        cameraStateCallback = new CameraStateCallback(this);
    }

    /**
     * Super receives the wrapped context, so resources and views used by this activity are
     * resolved through the wrapper.
     */
    @Override
    public final void attachBaseContext(Context context) {
        super.attachBaseContext(FontContextWrapper.wrap(context));
    }

    /**
     * Closes the progress dialog if it is showing: after a save, and at the start of onDestroy.
     */
    public final void releaseHelper() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * initPreviewSize must run first, because targetSize is null until then and its width and
     * height are read here. Glide loads the given bitmap into a BitmapCallback, which receives the
     * target dimensions along with the runnable.
     */
    public final void loadBackgroundBitmap(Runnable runnable, Bitmap bitmap) {
        initPreviewSize();
        Glide.with(this.appContext).asBitmap().load(bitmap)
                .into(new BitmapCallback(this, targetSize.getWidth(), targetSize.getHeight(), runnable));
    }

    /**
     * Picks a preview size, then opens the camera with ID String.valueOf(cameraId). CameraAccessException
     * becomes a toast. Any other exception, such as one from a bad ID, goes to the caller;
     * onResume catches it and finishes.
     */
    public final void openCamera(int cameraId) {
        try {
            // Sizes are listed for the same string ID that is later opened, so the chosen size
            // belongs to that device.
            ArrayList<Size> outputSizes = ViewFinder.getOutputSizes(cameraManager, String.valueOf(cameraId));
            Size size;
            // With no listed sizes, 640x480 is used directly and chooseSize is never called.
            if (outputSizes.isEmpty()) {
                size = new Size(640, 480);
            } else {
                // Prefer 1080p, then 720p, then 480p
                size = ViewFinder.chooseSize(outputSizes, 1920, 1080);
                // Each step falls back only when fits rejects the previous pick. At the last step
                // only a null result falls back, so a 480p pick that does not fit is still kept.
                if (!ViewFinder.fits(size, 1920, 1080)) {
                    size = ViewFinder.chooseSize(outputSizes, 1280, 720);
                    if (!ViewFinder.fits(size, 1280, 720)) {
                        size = ViewFinder.chooseSize(outputSizes, 640, 480);
                        if (size == null) {
                            size = new Size(640, 480);
                        }
                    }
                }
            }

            // Stored before the permission check, so previewSize changes even when no camera is
            // opened.
            previewSize = size;
            // Without the permission, nothing opens and no message is shown.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                cameraManager.openCamera(String.valueOf(cameraId), this.cameraStateCallback, this.mainHandler);
                // The background load starts as soon as the open is requested, not when the device
                // is opened, because camera2 opens asynchronously. frontFacing is set once the
                // key filter is attached (TaskDispatcher 18): CameraTask 0 builds it, 1 reloads it.
                if (!frontFacing) {
                    loadBackgroundBitmap(new CameraTask(this, 0), backgroundBitmap);
                } else {
                    loadBackgroundBitmap(new CameraTask(this, 1), backgroundBitmap);
                }
            }
        } catch (CameraAccessException e) {
            ViewFinder.showToast(appContext, R.string.something_went_wrong);
        }
    }

    /**
     * Reads the field into a local, and the finally block clears the field even when close throws,
     * so a second call does nothing.
     */
    public final void closeCamera() {
        CameraDevice cameraDevice = this.cameraDevice;
        if (cameraDevice != null) {
            try {
                cameraDevice.close();
            } catch (Exception e) {

                Log.e("ChromaKeyCamera", "Failed to close camera safely", e);

            } finally {
                this.cameraDevice = null;
            }
        }

    }

    /**
     * captureMode is stored before the kind is resolved. A kind other than 0 or 1 therefore still
     * changes the mode, but it leaves the icon, label and timer as they were.
     */
    public final void updateMode(int mode) {
        captureMode = mode;
        int kind = ItemKindResolver.resolve(captureMode);
        // Kind 1 shows the timer. Kind 0 hides it with INVISIBLE, which keeps its layout space so
        // the bar does not shift.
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
     * Computes targetSize only on the first call. Width and height come from two separate
     * WindowManager lookups, and a dimension whose service is missing stays -1 when it is passed
     * on.
     */
    public final void initPreviewSize() {
        if (this.targetSize == null) {
            WindowManager windowManager = (WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE);
            int height = -1;
            int width;
            if (windowManager == null) {
                width = -1;
            } else {
                Point point = new Point();
                windowManager.getDefaultDisplay().getSize(point);
                width = point.x;
            }
            WindowManager windowManager2 = (WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE);
            if (windowManager2 != null) {
                Point point2 = new Point();
                windowManager2.getDefaultDisplay().getSize(point2);
                height = point2.y;
            }
            // The display size in pixels and the constant 720 go to MathUtils.scale; its result,
            // not the raw screen size, becomes the decode size used by loadBackgroundBitmap.
            ScaledSize computedSize = MathUtils.scale(720.0F, width, height);
            this.targetSize = new Size(computedSize.width, computedSize.height);
        }

    }

    /**
     * Required views are looked up one at a time. The ID being checked is kept in id, so the first
     * missing view can be named in the log at the end. All setup below runs only when every view
     * is found.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtils.applyFullscreen(this);
        WindowUtils.keepScreenOn(this);
        View view = getLayoutInflater().inflate(R.layout.activity_chroma_key_camera_actvitiy, null, false);
        int id = R.id.addMedia;
        ImageView addMedia = (ImageView) ViewFinder.findChildViewById(R.id.addMedia, view);
        if (addMedia != null) {
            id = R.id.gl_layout;
            if ((RelativeLayout) ViewFinder.findChildViewById(R.id.gl_layout, view) != null) {
                // The inflated view itself is cast here, after gl_layout is found; the binding and
                // setContentView both use this root.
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
                            id = R.id.recordHandFree;
                            ImageView recordHandFree = (ImageView) ViewFinder.findChildViewById(R.id.recordHandFree, view);
                            if (recordHandFree != null) {
                                id = R.id.redCircle;
                                ImageView redCircle = (ImageView) ViewFinder.findChildViewById(R.id.redCircle, view);
                                if (redCircle != null) {
                                    id = R.id.render_view;
                                    SurfaceFitView renderView = (SurfaceFitView) ViewFinder.findChildViewById(R.id.render_view, view);
                                    if (renderView != null) {
                                        id = R.id.switchCamera;
                                        ImageView switchCamera = (ImageView) ViewFinder.findChildViewById(R.id.switchCamera, view);
                                        if (switchCamera != null) {
                                            id = R.id.timer;
                                            TextView timer = (TextView) ViewFinder.findChildViewById(R.id.timer, view);
                                            if (timer != null) {
                                                id = R.id.timerLayout;
                                                LinearLayout timerLayout = (LinearLayout) ViewFinder.findChildViewById(R.id.timerLayout, view);
                                                if (timerLayout != null) {
                                                    binding = new ActivityChromaKeyCameraBinding(
                                                            root,
                                                            addMedia,
                                                            modeSwitcher,
                                                            modeSwitcherIcon,
                                                            modeSwitcherName,
                                                            recordHandFree,
                                                            redCircle,
                                                            renderView,
                                                            switchCamera,
                                                            timer,
                                                            timerLayout);
                                                    setContentView(root);
                                                    WindowUtils.applyInsets(this);
                                                    appContext = getApplicationContext();
                                                    videoRenderer = new VideoRenderer();
                                                    lifecycleHelper = new AdManager(this);
                                                    // The default background is decoded once from
                                                    // bg_test; openCamera passes this field to every
                                                    // background load.
                                                    backgroundBitmap = ImageUtils.drawable2Bitmap(ResourceUtils.getDrawable(R.drawable.bg_test));
                                                    dialogManager = new BackgroundChooserDialog(appContext, this);
                                                    progressDialog = new ProgressDialogController(this, appContext);
                                                    binding.renderView.setScaleType(ScaleType.CENTER_CROP);
                                                    // RENDERMODE_WHEN_DIRTY draws a frame only when a
                                                    // render is requested, not in a continuous loop.
                                                    binding.renderView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                                                    cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
                                                    // A recording file is created once per activity
                                                    // instance, and its path is kept in outputPath.
                                                    outputPath = FileUtils.createRecordingFile().getAbsolutePath();
                                                    spinAnimation = AnimationUtils.loadAnimation(appContext, R.anim.infinity_animation);
                                                    // The timer is given this activity and the timer
                                                    // TextView before onResume can start it.
                                                    ChronometerState chronometerHelper = new ChronometerState();
                                                    recordTimer = chronometerHelper;
                                                    chronometerHelper.activity = this;
                                                    chronometerHelper.display = binding.timer;
                                                    mediaPicker = new VisualMediaPicker(this, new WrapperAdapter(this, 18));
                                                    // All four controls share CameraControlListener; the
                                                    // index 0 to 3 tells the mode switch, camera switch,
                                                    // record and add-media uses apart.
                                                    binding.modeSwitcher.setOnClickListener(new CameraControlListener(this, 0));
                                                    binding.switchCamera.setOnClickListener(new CameraControlListener(this, 1));
                                                    binding.recordHandFree.setOnClickListener(new CameraControlListener(this, 2));
                                                    binding.addMedia.setOnClickListener(new CameraControlListener(this, 3));
                                                    // Returning here skips the missing-view log below.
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
        // Reached only when a required view is missing. id holds the ID of the first one not found.
        MissingViewReporter.log("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));

    }

    /**
     * A dialog still showing when the activity is destroyed would leak its window, so it is
     * dismissed before super.onDestroy(). The camera, which onPause keeps open while recording, is
     * closed here.
     */
    @Override
    public final void onDestroy() {
        releaseHelper();
        closeCamera();
        // Both the chooser's own showing check and the inner dialog's check must pass before the
        // dialog is dismissed.
        if (dialogManager != null && dialogManager.isDialogShowing()) {
            if (dialogManager.dialog != null && dialogManager.dialog.isShowing()) {
                dialogManager.dialog.dismiss();
            }
        }
        super.onDestroy();
    }

    /**
     * While recording, the camera stays open and only the timer and the muxer's video and audio
     * stages are paused; otherwise the camera is closed and onResume opens it again.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (lifecycleHelper != null) {
            lifecycleHelper.pauseBanner();
        }
        if (recording) {
            ChronometerState chronometerHelper = recordTimer;
            if (chronometerHelper.running) {
                // cancel(false) stops future ticks without interrupting one already in progress,
                // and running is cleared to match.
                chronometerHelper.timerFuture.cancel(false);
                chronometerHelper.running = false;
            }
            // The output, its muxer and each stage may be null, so each is checked before pausing.
            if (recordingOutput != null) {
                RecordingMuxer playbackState = recordingOutput.muxer;
                if (playbackState != null) {
                    if (playbackState.videoStage != null) {
                        playbackState.videoStage.pause();
                    }
                    if (playbackState.audioStage != null) {
                        playbackState.audioStage.pause();
                    }
                }
            }
        } else {
            closeCamera();
        }

    }

    @Override
    public final void onResume() {
        super.onResume();
        if (lifecycleHelper != null) {
            lifecycleHelper.resumeBanner();
        }
        // While recording, onPause left the camera open, so no reopen is attempted.
        if (!recording) {
            try {
                // The rear camera (LENS_FACING 1) is preferred over the front one (0). When
                // neither exists, the screen cannot work and is closed.
                if (cameraIndex == -1) {
                    String frontCameraId = ViewFinder.getCameraId(cameraManager, 0);
                    String backCameraId = ViewFinder.getCameraId(cameraManager, 1);
                    if (backCameraId != null) {
                        // The ID string is parsed as an int; a non-numeric ID throws
                        // NumberFormatException, which the catch below turns into a toast and
                        // finish.
                        cameraIndex = Integer.parseInt(backCameraId);
                    } else if (frontCameraId == null) {
                        ViewFinder.showToast(appContext, R.string.no_other_camera_available);
                        finish();

                        return;
                    } else {
                        cameraIndex = Integer.parseInt(frontCameraId);
                    }
                }
                // Reached on the first resume and on later ones, reusing the stored cameraIndex.
                openCamera(cameraIndex);
            } catch (Exception e) {
                ViewFinder.showToast(appContext, R.string.something_went_wrong);
                finish();
            }
        }
        // The timer restarts only when a recording output exists, even if recording is set.
        if (recording && recordingOutput != null) {
            // Restarts the timer and resumes the muxer stages that onPause paused; null stages are
            // skipped.
            recordTimer.start();
            RecordingMuxer playbackState = recordingOutput.muxer;
            if (playbackState != null) {
                if (playbackState.videoStage != null) {
                    playbackState.videoStage.resume();
                }
                if (playbackState.audioStage != null) {
                    playbackState.audioStage.resume();
                }
            }
        }

    }

}
