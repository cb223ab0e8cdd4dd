/*
 * Shows a live camera feed through an OpenGL filter pipeline that swaps the background for an
 * image, and records the filtered feed to a video file. Each resume opens the camera chosen by
 * cameraId. The state callback then builds the pipeline with the current background filter and
 * keeps its preview source and recorder, while startPreview rebuilds the pipeline when a new
 * background image is picked. A RecordEvent from the event bus, delivered only between onStart and
 * onStop, ends recording through finishRecording. finishRecording restores the controls that
 * hideControls removes, and every pause closes the camera and releases the wake lock.
 */
package maa.greenscreen_effect.background_changer.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Size;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import maa.greenscreen_effect.background_changer.utils.ezfilter.core.environment.SurfaceFitView;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.FileUtils;

import maa.greenscreen_effect.background_changer.ui.activities.main.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import maa.greenscreen_effect.background_changer.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import p1.CameraSessionBuilder;
import p1.PreviewSource;

import q1.ExtraFilter;
import q1.FilterNode;
import q1.FilterPipeline;

import r7.ActionClickListener;
import r7.ActivityClickListener;
import r7.AddMediaListener;
import r7.CameraInitCallback;
import r7.HandFreeListener;
import r7.OverlayClickListener;
import r7.PostRecordCallback;
import r7.SwitchCameraListener;

import s7.InterstitialAd;
import dialogs.LoadingDialog;
import s7.NativeAdLoader;

import w1.VideoRecorder;

import unnamed.FontContextWrapper;

import z1.PickedMediaHandler;

import z7.BannerAdManager;
import maa.greenscreen_effect.background_changer.utils.bitmaputils.BitmapUtils;
import z7.MediaPicker;
import z7.WakeLockHelper;

import b8.BackgroundFilter;

import d8.RecordEvent;

import f.StorageUtils;

import unnamed.ResourceUtils;

import o1.SessionConfigs;

import r1.RenderConfig;

import l3.DefaultBackgroundLoader;

import v5.CallableRunner;

import unnamed.Schedulers;

public class VideoCamera extends BaseActivity {
    public static final int DEFAULT_FLAGS = 0;

    /**
     * Starts at 2; finishRecording shows the menu button again only while the mode is still 2.
     */
    public int cameraMode = 2;
    public WakeLockHelper wakeLockHelper;
    public RelativeLayout cameraMenu;
    /**
     * Holds the device orientation snapped to 0, 90, 180 or 270 by OrientationListener; as an int
     * field it starts at 0, not at ORIENTATION_UNKNOWN.
     */
    public int lastOrientation;
    public OrientationListener orientationListener;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(FontContextWrapper.wrap(newBase));
    }

    /**
     * Delivered only while registered, between onStart and onStop; any RecordEvent then stops and
     * saves the current recording.
     */
    @Subscribe
    public void onEventReceived(RecordEvent event) {
        finishRecording();
    }

    // handles picking of image attachment
    public MediaPicker mediaPicker;

    // background extraFilter object for effects
    public ExtraFilter extraFilter;

    // view for showing camera feed
    public SurfaceFitView renderView;

    // recording duration chosen on the slider
    public long recordDurationMs = 60000;
    public ImageView addMediaButton;
    public SeekBar timeSlider;
    public RelativeLayout redIndicator;
    public TextView startCounterText;
    public RelativeLayout miniCounterLayout;

    // used for initialising and running extraFilter pipeline
    public FilterPipeline filterPipeline;

    public PreviewSource previewSource;
    public VideoRecorder videoRecorder;

    // background image
    public Bitmap defaultBackground;

    public Bitmap backgroundImage;
    public String cachePath;
    public String videoPath;
    // image button for changing camera
    public ImageView switchCameraButton;

    // handlers to manage camera stream
    public Handler cameraHandler = new Handler(Looper.getMainLooper());
    /**
     * Chosen by openCamera just before the camera is opened, and passed to every session builder
     * as the size of the preview stream.
     */
    public Size previewSize;
    /**
     * Set in onOpened and cleared in onPause; startPreview builds its session on it, so it needs a
     * camera that is open.
     */
    public CameraDevice cameraDevice;
    public CameraManager cameraManager;

    // id for setting camera (eg front back)
    public int cameraId = DEFAULT_FLAGS;

    public InterstitialAd interstitialAd;
    public NativeAdLoader nativeAdLoader;
    public LoadingDialog progressDialog;
    public TextView timeViewer;
    public ImageView handFreeButton;
    public BannerAdManager bannerAdManager;
    public TextView miniCounterText;

    // stores all state changes of camera
    public CameraDevice.StateCallback cameraStateCallback = new CameraDevice.StateCallback() {

        // this method is called when camera cameraId is opened
        @Override
        public void onOpened(CameraDevice camera) {
            // Stored so onDisconnected, onPause and startPreview can reach the opened device.
            cameraDevice = camera;

            RenderConfig renderConfig = SessionConfigs.defaultRenderConfig;
            CameraSessionBuilder cameraSessionBuilder = new CameraSessionBuilder(camera,
                    previewSize);

            // add background extraFilter if it is not null and not already present
            if (extraFilter != null) {
                // extraFilter is created in onCreate, so on the first open it carries the default
                // background.
                if (!cameraSessionBuilder.filters.contains(extraFilter)) {
                    // The filter gets the shared default render config before it joins the
                    // builder's filter list.
                    extraFilter.renderConfig = SessionConfigs.defaultRenderConfig;
                    cameraSessionBuilder.filters.add(extraFilter);
                }
            }
            // set output path and enable recording
            cameraSessionBuilder.outputPath = videoPath;
            cameraSessionBuilder.enableRecording = true;
            cameraSessionBuilder.enableFilters = true;

            // build extraFilter pipeline
            filterPipeline = cameraSessionBuilder.build(renderView);

            // store all video filters and preview source in different fields
            if (filterPipeline.source instanceof PreviewSource) {
                // If the source is of another type, previewSource keeps its value from the
                // previous pipeline.
                previewSource = (PreviewSource) filterPipeline.source;
            }
            // Every node is scanned, so with several recorders the last one wins, and with none
            // videoRecorder keeps its previous value.
            for (FilterNode node : filterPipeline.nodes) {
                if (node instanceof VideoRecorder) {
                    videoRecorder = (VideoRecorder) node;
                }
            }
        }

        // this method is called when camera is disconnected
        @Override
        public void onDisconnected(CameraDevice camera) {
            // Closes the device stored in onOpened; the field itself is cleared only in onPause.
            if (cameraDevice != null) {
                cameraDevice.close();
            }
        }

        // this method is called when some error occurs
        @Override
        public void onError(CameraDevice camera, int error) {
            // The failing device is closed before the user sees a generic error toast.
            camera.close();
            ToastUtils.showShort(StringUtils.getString(R.string.something_went_wrong));
        }
    };
    public ImageView menuButton;

    // rebuild camera pipeline with the selected background image
    public void startPreview() {

        // The old pipeline is reset before a new one is built on the same camera and view.
        filterPipeline.reset();

        try {

            RenderConfig renderConfig = SessionConfigs.defaultRenderConfig;
            CameraSessionBuilder cameraSessionBuilder = new CameraSessionBuilder(cameraDevice,
                    previewSize);

            // A fresh filter is made from the picked image, flipped vertically like the default
            // background in onCreate; backgroundImage must be set before this runs.
            ExtraFilter backgroundFilter = new BackgroundFilter(getApplicationContext(),
                    BitmapUtils.flipVertical(backgroundImage));
            // add background extraFilter if it is not already present
            if (!cameraSessionBuilder.filters.contains(backgroundFilter)) {
                backgroundFilter.renderConfig = SessionConfigs.defaultRenderConfig;
                cameraSessionBuilder.filters.add(backgroundFilter);
            }
            // set output path and enable recording
            cameraSessionBuilder.outputPath = videoPath;
            cameraSessionBuilder.enableRecording = true;
            cameraSessionBuilder.enableFilters = true;

            // build extraFilter pipeline
            filterPipeline = cameraSessionBuilder.build(renderView);
            // The new filter, source and recorder are kept, so a reopened camera keeps the picked
            // background and a recording runs and stops on this pipeline, not the reset one.
            extraFilter = backgroundFilter;
            if (filterPipeline.source instanceof PreviewSource) {
                previewSource = (PreviewSource) filterPipeline.source;
            }
            for (FilterNode node : filterPipeline.nodes) {
                if (node instanceof VideoRecorder) {
                    videoRecorder = (VideoRecorder) node;
                }
            }

        } catch (Exception e) {
            // Any exception during the rebuild ends in a toast only; fields assigned before the
            // failure keep their new values and the rest keep the old ones.
            ToastUtils.showShort(StringUtils.getString(R.string.something_went_wrong));
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // hide status bar
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_camera);

        // Acquired on each resume and released on each pause, so every acquire is undone.
        wakeLockHelper = new WakeLockHelper();

        LinearLayout layoutMother = findViewById(R.id.videoViewHolder);
        switchCameraButton = findViewById(R.id.switchCamera);
        addMediaButton = findViewById(R.id.addMedia);
        mediaPicker = new MediaPicker();
        interstitialAd = new InterstitialAd(getApplicationContext(), this,true);
        menuButton = findViewById(R.id.menu);
        progressDialog = new LoadingDialog(getApplicationContext(), this);
        nativeAdLoader = new NativeAdLoader(getApplicationContext(), this);
        cameraMenu = findViewById(R.id.cameraMenu);
        timeSlider = findViewById(R.id.timeSlider);
        miniCounterLayout = findViewById(R.id.miniCounter);
        timeViewer = findViewById(R.id.timeViewer);
        handFreeButton = findViewById(R.id.recordHandFree);
        miniCounterLayout = findViewById(R.id.miniCounter);
        startCounterText = findViewById(R.id.startCounter);
        bannerAdManager = new BannerAdManager(this);


        // init renderview and other video record based stuff
        renderView = findViewById(R.id.render_view);
        // CENTER_CROP fills the whole view with the feed, cutting off the edges that do not match
        // the view's aspect ratio.
        renderView.setScaleType(unnamed.ScaleType.CENTER_CROP);
        cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        miniCounterText = findViewById(R.id.miniCounterTextView);
        redIndicator = findViewById(R.id.redIndicator);
        // Enabled in onResume and disabled in onPause, next to the wake lock.
        orientationListener = new OrientationListener(this);

        // store output location of video
        videoPath = StorageUtils.newVideoFile().getAbsolutePath();

        // default background image and the background filter using it
        defaultBackground = BitmapUtils.flipVertical(ImageUtils.drawable2Bitmap(ResourceUtils.getDrawable(R.drawable.bg_test)));
        // The default background is already flipped above, so it is passed as is; startPreview
        // flips a picked image the same way itself.
        extraFilter = new BackgroundFilter(getApplicationContext(), defaultBackground);

        // run the task on the given schedulers and deliver its result to the callback
        CallableRunner requestBuilder = new CallableRunner<>(DefaultBackgroundLoader.INSTANCE);
        // The loader runs on the io scheduler, and its result reaches CameraInitCallback on the
        // main thread, where views can be touched.
        requestBuilder.workScheduler = Schedulers.io();
        requestBuilder.resultScheduler = Schedulers.mainThread();
        requestBuilder.execute(new CameraInitCallback(this));

        menuButton.setOnClickListener(new ActionClickListener(this));

        // The slider works in milliseconds, so the maximum of 600000 is ten minutes and the start
        // value of 60000 is one minute.
        timeSlider.setMax(600000);
        timeSlider.setProgress((int) recordDurationMs);
        timeSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The int progress is kept as the chosen duration in milliseconds.
                recordDurationMs = progress;
                SimpleDateFormat format = new SimpleDateFormat("mm:ss", Locale.US);
                // duration, not a wall-clock time
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                // For example, progress 90000 gives a Date 90 seconds after the epoch, shown as
                // "01:30"; the maximum 600000 shows "10:00".
                timeViewer.setText(format.format(new Date(recordDurationMs)));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        addMediaButton.setOnClickListener(new AddMediaListener(this));
        switchCameraButton.setOnClickListener(new SwitchCameraListener(this));
        findViewById(R.id.gl_layout).setOnClickListener(new OverlayClickListener(this));

        handFreeButton.setOnClickListener(new HandFreeListener(this));
        redIndicator.setOnClickListener(new ActivityClickListener(this));
    }

    @Override
    public void onDestroy() {

        // The dialog is dismissed before the window is torn down.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        // A loaded interstitial, and below it a ready native ad, are shown before super.onDestroy
        // runs.
        if (interstitialAd!=null) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
        if (nativeAdLoader!=null) {
            if (nativeAdLoader.isReady()) {
                nativeAdLoader.show();
            }
        }
        super.onDestroy();
    }

    // if back button pressed and camera popup is opened, simply close it
    // If camera popup is closed and back button is pressed, finish camera activity
    @Override
    public void onBackPressed() {

        if (cameraMenu.getVisibility() == View.VISIBLE) {
            menuButton.setVisibility(View.VISIBLE);
            cameraMenu.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    // called when the activity returns to the foreground
    @Override
    public void onResume() {

        super.onResume();
        wakeLockHelper.acquire();
        // Orientation tracking runs only while the activity is in the foreground.
        orientationListener.enable();

        // open the current camera
        openCamera(cameraId);
    }

    // called when app is partially or fully in pause state
    @Override
    public void onPause() {

        super.onPause();
        wakeLockHelper.release();
        orientationListener.disable();


        // close camera
        if (cameraDevice != null) {
            cameraDevice.close();
        }
        // Cleared so the null check in onDisconnected skips the closed device; onResume opens a
        // new one.
        cameraDevice = null;
    }

    // receive data from gallery / camera intent
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results reach the picker, which passes the picked media to PickedMediaHandler; a
        // cancel shows a toast and other result codes are ignored.
        if (resultCode == RESULT_OK) {
            mediaPicker.handleResult(requestCode, resultCode, data, this, new PickedMediaHandler(this));
        } else if (resultCode == RESULT_CANCELED) {
            ToastUtils.showShort(StringUtils.getString(R.string.no_media_selected));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so the bus keeps no reference to a stopped activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    // open camera based on camera cameraId
    public final void openCamera(int cameraId) {
        try {
            // Camera2 ids are strings, so id 0 becomes "0".
            String id = cameraId + "";
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(id);
            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            // The largest JPEG size by area gives the aspect ratio that chooseOptimalSize requires
            // the preview size to match.
            Size largest = Collections.max(Arrays.asList(map.getOutputSizes(ImageFormat.JPEG)), new SizeComparator());

            int displayRotation = getWindowManager().getDefaultDisplay().getRotation();
            int sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
            boolean swappedDimensions = false;
            // Dimensions are swapped when the display and the sensor are a quarter turn apart. For
            // example, a portrait ROTATION_0 display with a sensor at 90 swaps, while ROTATION_90
            // with a sensor at 90 does not.
            switch (displayRotation) {
                case Surface.ROTATION_0:
                case Surface.ROTATION_180:
                    if (sensorOrientation == 90 || sensorOrientation == 270) {
                        swappedDimensions = true;
                    }
                    break;
                case Surface.ROTATION_90:
                case Surface.ROTATION_270:
                    if (sensorOrientation == 0 || sensorOrientation == 180) {
                        swappedDimensions = true;
                    }
                    break;
            }

            Point displaySize = new Point();
            getWindowManager().getDefaultDisplay().getSize(displaySize);
            // The target is 1280x720 in sensor terms, the terms the output sizes are listed in, so
            // it stays so when swapped; the bounds come from the display size turned to match.
            int rotatedPreviewWidth = 1280;
            int rotatedPreviewHeight = 720;
            int maxPreviewWidth = displaySize.x;
            int maxPreviewHeight = displaySize.y;
            if (swappedDimensions) {
                rotatedPreviewWidth = 1280;
                rotatedPreviewHeight = 720;
                maxPreviewWidth = displaySize.y;
                maxPreviewHeight = displaySize.x;
            }
            // The bounds are capped at 1920x1080. For example, a 1080x2400 portrait display with
            // swapped dimensions gives a maximum width of 2400, cut to 1920, and a maximum height
            // of 1080, which stays.
            if (maxPreviewWidth > 1920) {
                maxPreviewWidth = 1920;
            }
            if (maxPreviewHeight > 1080) {
                maxPreviewHeight = 1080;
            }

            // The sizes listed for SurfaceTexture are the ones a preview surface can receive.
            previewSize = chooseOptimalSize(map.getOutputSizes(SurfaceTexture.class),
                    rotatedPreviewWidth, rotatedPreviewHeight, maxPreviewWidth, maxPreviewHeight, largest);

        } catch (CameraAccessException e) {
            // If the characteristics can't be read, previewSize keeps its previous value and the
            // camera is still opened below.
            e.printStackTrace();
        }

        try {
            // Opening is asynchronous; the outcome arrives in cameraStateCallback on the main
            // looper through cameraHandler.
            cameraManager.openCamera(cameraId + "", cameraStateCallback, cameraHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }

    }

    /**
     * Only choices within maxWidth x maxHeight whose height equals width * aspect height / aspect
     * width (integer math) count, split by whether they reach width x height. For example, with
     * aspect 4000x3000, target 1280x720 and bounds 1920x1080 over {1440x1080, 640x480, 1280x720},
     * 1280x720 is dropped (the formula gives 960), 1440x1080 is big enough, and it is returned.
     */
    public final Size chooseOptimalSize(Size[] choices, int width, int height, int maxWidth, int maxHeight, Size aspectRatio) {
        // Collect the supported resolutions that are at least as big as the preview Surface
        List<Size> bigEnough = new ArrayList<>();
        List<Size> notBigEnough = new ArrayList<>();
        int w = aspectRatio.getWidth();
        int h = aspectRatio.getHeight();
        for (Size option : choices) {
            if (option.getWidth() <= maxWidth && option.getHeight() <= maxHeight &&
                    option.getHeight() == option.getWidth() * h / w) {
                if (option.getWidth() >= width && option.getHeight() >= height) {
                    bigEnough.add(option);
                } else {
                    notBigEnough.add(option);
                }
            }
        }

        // Pick the smallest of those big enough. If there is no one big enough, pick the
        // largest of those not big enough.
        if (bigEnough.size() > 0) {
            return Collections.min(bigEnough, new SizeComparator());
        } else if (notBigEnough.size() > 0) {
            return Collections.max(notBigEnough, new SizeComparator());
        } else {
            // Reached when no choice within the bounds has the aspect ratio; the first listed size
            // is used as is.
            return choices[0];
        }
    }

    // stops recording, shows the saving dialog and restores the controls
    public void finishRecording() {
        // Without a recorder, when no pipeline was built, the stop is skipped but the saving flow
        // below still runs.
        if (videoRecorder != null)
            videoRecorder.stop();
        if (progressDialog != null) {
            if (!progressDialog.isShowing()) {
                progressDialog.show(StringUtils.getString(R.string.saving_video), StringUtils.getString(R.string.loading));
            }
        }
        // Runs for 5000 ms with a 1 ms tick that does nothing, so the saving dialog stays five
        // seconds after stop regardless of how long the save takes.
        new CountDownTimer(5000, 1) {
            public void onTick(long millisUntilFinished) {

            }
            public void onFinish() {
                progressDialog.dismiss();
                ToastUtils.showShort(StringUtils.getString(R.string.video_saved));
                // The saved video is scanned into the gallery, then shared.
                FileUtils.notifySystemToScan(videoPath);
                // Blocks the calling main thread for 200 ms between the scan request and restoring
                // the controls.
                SystemClock.sleep(200);
                addMediaButton.setVisibility(View.VISIBLE);
                switchCameraButton.setVisibility(View.VISIBLE);
                // Add, switch and hand-free controls always come back; the menu button comes back
                // only in mode 2.
                if (cameraMode == 2) {
                    menuButton.setVisibility(View.VISIBLE);
                }
                miniCounterLayout.setVisibility(View.GONE);
                handFreeButton.setVisibility(View.VISIBLE);
                // The banner is loaded with a PostRecordCallback holding this activity and true.
                bannerAdManager.loadAd(new PostRecordCallback(VideoCamera.this, true));
            }
        }.start();
    }
    /**
     * Hides the capture controls; the menu popup and the hand-free button change only when
     * visible. finishRecording restores all of them except the popup.
     */
    public final void hideControls() {
        addMediaButton.setVisibility(View.GONE);
        switchCameraButton.setVisibility(View.GONE);
        menuButton.setVisibility(View.GONE);
        if (cameraMenu.getVisibility() == View.VISIBLE) {
            cameraMenu.setVisibility(View.GONE);
        }
        if(handFreeButton.getVisibility() == View.VISIBLE) {
            handFreeButton.setVisibility(View.GONE);
        }
    }
    // comparator class for camera resolutions
    public class SizeComparator implements Comparator<Size> {
        @Override
        public int compare(Size lhs, Size rhs) {
            // Compares by pixel area; the multiplication is done in long so neither product nor
            // difference can overflow int, and signum turns the difference into -1, 0 or 1. Equal
            // areas such as 1920x1080 and 1080x1920 compare equal.
            return Long.signum((long) lhs.getWidth() * lhs.getHeight() - (long) rhs.getWidth() * rhs.getHeight());

        }
    }

    /**
     * Snaps the raw orientation in degrees to the nearest quarter turn in lastOrientation,
     * ignoring moves of less than 50 degrees.
     */
    public class OrientationListener extends OrientationEventListener {
        public OrientationListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // The device reports ORIENTATION_UNKNOWN when lying flat, and the stored value is left
            // unchanged.
            if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                return;
            }
            int oldOrientation = lastOrientation;
            boolean hasChanged;
            if (lastOrientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                hasChanged = true;
            } else {
                int delta = Math.abs(orientation - lastOrientation);
                // The distance is measured around the circle. From 0, a reading of 30 gives 30 and
                // is ignored, and 350 gives min(350, 10) = 10, also ignored. From 90, a reading of
                // 340 gives min(250, 110) = 110, so it counts.
                hasChanged = Math.min(delta, 360 - delta) >= 50;
            }
            // Adding 45 rounds to the nearest multiple of 90 and % 360 wraps. For example, 80
            // becomes 125 / 90 * 90 = 90, and 340 becomes 385 / 90 * 90 = 360, which wraps to 0.
            lastOrientation = !hasChanged ? oldOrientation : (orientation + 45) / 90 * 90 % 360;
        }
    };

}
