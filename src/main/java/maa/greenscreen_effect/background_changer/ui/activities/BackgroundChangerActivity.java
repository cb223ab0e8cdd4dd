/*
 * Pairs a live image-segmentation camera preview with a background image or video, and records the
 * screen for a chosen length of time. onCreate builds the segmentation analyzer and the lens
 * engine, and loads the first background off the main thread. The lifecycle methods close and
 * restart the camera, pause and resume video playback, and send pause and resume actions to the
 * recording service through the intent kept on screenRecorder. Recording starts when the capture
 * result reaches onActivityResult, which hides the controls and starts both the service and a
 * countdown. A RecordingEvent, received only between onStart and onStop, ends it through
 * setRecordingState. Background switches go through sendModeMessage and WeakActivityHandler, which
 * read imageMode, backgroundBitmap and videoPath from the activity.
 */
package maa.greenscreen_effect.background_changer.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.StringUtils;
import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.LensEngine;
import com.huawei.hms.mlsdk.common.MLAnalyzer;
import com.huawei.hms.mlsdk.common.MLCompositeAnalyzer;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationSetting;
import com.sprylab.android.widget.TextureVideoView;


import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

import k3.TimerCallback;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.views.LensEnginePreview;
import maa.greenscreen_effect.background_changer.ui.views.StickySwitch;
import maa.greenscreen_effect.background_changer.ui.views.overlay.GraphicOverlay;
import maa.greenscreen_effect.background_changer.utils.hbrecorder.RecordingResultReceiver;
import maa.greenscreen_effect.background_changer.utils.hbrecorder.ScreenRecordService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import r7.ActivityClickListener;
import r7.CaptureCountdown;
import r7.FirstBackgroundCallback;
import r7.GlLayoutClickListener;
import r7.IndexedClickListener;
import r7.MenuClickListener;
import r7.ModeListener;
import r7.RecordingCallback;
import r7.ScaleChangerListener;
import r7.SwitchCameraListener;
import r7.VideoPreparedListener;

import s7.AppOpenAd;
import s7.InterstitialAd;
import dialogs.LoadingDialog;
import s7.RatingDialog;

import v2.AnalyzerTransactor;

import w4.ResultCallback;

import v5.CallableRunner;
import unnamed.Schedulers;

import unnamed.FontContextWrapper;

import z7.BannerAdManager;
import z7.CountdownHolder;
import z7.CounterService;
import z7.DisplaySettings;
import z7.MediaPicker;
import z7.RecordingController;

import c8.RecorderErrorListener;
import c8.ScreenRecorder;

import d8.RecordingEvent;

import unnamed.StringChecks;

public class BackgroundChangerActivity extends AppCompatActivity implements RecorderErrorListener {
    
    public static final int UNSET_VALUE = 0;
    
    public MediaPicker mediaPicker;
    public AnalyzerTransactor analyzerTransactor;
    public ImageView addMediaButton;
    public Bitmap backgroundBitmap;
    public ImageView backgroundImage;
    public LinearLayout videoViewHolder;
    public RelativeLayout cameraMenu;
    /**
     * Countdown length in milliseconds. It starts at 60000 (one minute, shown as 01:00),
     * timeSlider updates it, and onActivityResult passes it to recordingController.start once
     * capture is granted.
     */
    public long counterMillis;
    public AppOpenAd appOpenAd;
    public RatingDialog ratingDialog;
    public GraphicOverlay graphicOverlay;
    public ImageView handFreeRecordButton;
    public boolean imageMode;
    public boolean frontCamera;
    public InterstitialAd interstitialAd;
    /**
     * A handler made during construction binds to the main looper. Because it keeps only a weak
     * reference, a queued mode message does not keep a destroyed activity reachable.
     */
    public final WeakActivityHandler uiHandler = new WeakActivityHandler(this);
    public LensEngine lensEngine;
    public LensEnginePreview lensPreview;
    /**
     * Passed to LensEngine.Creator in createLensEngine, so a new value only takes effect when the
     * engine is built again.
     */
    public int lensType;
    public MLCompositeAnalyzer segmentationAnalyzer;
    public ImageView menuButton;
    public RelativeLayout miniCounterLayout;
    public TextView miniCounterText;
    public LoadingDialog progressDialog;
    public BannerAdManager bannerAdManager;
    public RecordingController recordingController;
    /**
     * setRecordingState restores the menu button only while this equals 2, which is the
     * constructor default.
     */
    public int recordingMode;
    public RelativeLayout redIndicatorLayout;
    public ScreenRecorder screenRecorder;
    public ImageView scaleChangerButton;
    public TextView startCounterText;
    public String storedPath;
    public SeekBar timeSlider;
    public TextView timeViewer;
    public StickySwitch modeSwitcher;
    public ImageView switchCameraButton;
    public String videoPath;
    /**
     * Playback position in milliseconds. onPause stores it and onResume seeks to it, so the video
     * resumes from where it stopped.
     */
    public int savedPosition;
    public TextureVideoView videoView;
    /**
     * While this is true, onBackPressed and setRecordingState keep the scale changer button
     * hidden. They show it only when this is false.
     */
    public boolean scaleChangerEnabled;

    /**
     * Every activity here wraps its base context through FontContextWrapper before super receives
     * it, so resources resolved later already go through the wrapper.
     */
    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(FontContextWrapper.wrap(context));
    }
    
    /**
     * Ignores both the code and the message and always shows the same generic toast. It serves as
     * the RecorderErrorListener callback and as the handler for the exception caught in
     * onActivityResult.
     */
    public void showError(int errorCode, String message) {
        ToastUtils.showShort(StringUtils.getString(R.string.something_went_wrong));
    }
    
    /**
     * Defaults: image mode, front camera, a one-minute countdown, and a saved video position of 0.
     */
    public BackgroundChangerActivity() {
        lensType = 1;
        frontCamera = true;
        imageMode = true;
        scaleChangerEnabled = true;
        recordingMode = 2;
        counterMillis = 60000L;
        savedPosition = 0;
    }
    
    /**
     * Routes capture-permission results to the recording start or cancel path; every other request
     * code goes to mediaPicker.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        if (requestCode == CaptureCountdown.REQUEST_CAPTURE) {
            // RESULT_OK means the user granted capture.
            if (resultCode == RESULT_OK) {
                miniCounterLayout.setVisibility(View.VISIBLE);
                hideControls();
                
                // The recorder keeps the result code and this activity as its listener before
                // anything else, because the observer and the service intent built below read both
                // of them back.
                screenRecorder.resultCode = resultCode;
                screenRecorder.listener = this;
                
                try {
                    // Watches the public Movies directory and reports to the recorder and its
                    // listener. It is started before the service so it is already watching when
                    // the service begins writing.
                    screenRecorder.fileObserver = new c8.MediaFileObserver(
                        String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)),
                        screenRecorder.listener,
                        screenRecorder
                    );
                    screenRecorder.fileObserver.startWatching();
                    
                    // The service takes its whole configuration from these extras. onPause,
                    // onResume and onWindowFocusChanged later reuse this same intent, changing
                    // only its action to pause or resume.
                    screenRecorder.serviceIntent = new Intent(screenRecorder.context, ScreenRecordService.class);
                    screenRecorder.serviceIntent.putExtra("code", screenRecorder.resultCode);
                    screenRecorder.serviceIntent.putExtra("data", data);
                    screenRecorder.serviceIntent.putExtra("audio", true);
                    screenRecorder.serviceIntent.putExtra("width", 0);
                    screenRecorder.serviceIntent.putExtra("height", 0);
                    screenRecorder.serviceIntent.putExtra("density", screenRecorder.density);
                    screenRecorder.serviceIntent.putExtra("quality", true);
                    screenRecorder.serviceIntent.putExtra("path", (String) null);
                    screenRecorder.serviceIntent.putExtra("fileName", (String) null);
                    screenRecorder.serviceIntent.putExtra("orientation", 0);
                    screenRecorder.serviceIntent.putExtra("audioBitrate", 0);
                    screenRecorder.serviceIntent.putExtra("audioSamplingRate", 0);
                    screenRecorder.serviceIntent.putExtra("notificationSmallBitmap", (byte[]) null);
                    screenRecorder.serviceIntent.putExtra("notificationTitle", (String) null);
                    screenRecorder.serviceIntent.putExtra("notificationDescription", (String) null);
                    screenRecorder.serviceIntent.putExtra("notificationButtonText", (String) null);
                    screenRecorder.serviceIntent.putExtra("enableCustomSettings", false);
                    screenRecorder.serviceIntent.putExtra("audioSource", "MIC");
                    screenRecorder.serviceIntent.putExtra("videoEncoder", "DEFAULT");
                    screenRecorder.serviceIntent.putExtra("videoFrameRate", 30);
                    screenRecorder.serviceIntent.putExtra("videoBitrate", 40000000);
                    screenRecorder.serviceIntent.putExtra("outputFormat", "DEFAULT");
                    // The receiver's Handler is created on the main thread here, so results from
                    // the service are delivered on that thread.
                    screenRecorder.serviceIntent.putExtra("listener", 
                        new RecordingResultReceiver(screenRecorder, new Handler()));
                    screenRecorder.serviceIntent.putExtra("maxFileSize", 0L);
                    
                    screenRecorder.context.startService(screenRecorder.serviceIntent);
                } catch (Exception e) {
                    ((BackgroundChangerActivity) screenRecorder.listener).showError(
                        0, 
                        Log.getStackTraceString(e)
                    );
                }
                
                // This runs after the try block, so the countdown starts even when building or
                // starting the service threw and showError was called.
                recordingController.start(miniCounterText, counterMillis, 
                    new TimerCallback(this));
            } else if (resultCode == RESULT_CANCELED) {
                // The holder exists only once a countdown has been started, so it is checked for
                // null before its timer is cancelled.
                CountdownHolder holder = recordingController.holder;
                if (holder != null) {
                    holder.timer.cancel();
                }
                // With false, setRecordingState only restores the controls that hideControls
                // removed. It does not stop a recorder, because none was started.
                setRecordingState(false);
                ToastUtils.showLong(StringUtils.getString(R.string.media_projection_cancel));
            }
        } else {
            // The picked image or video comes back through ResultCallback, which receives this
            // activity.
            mediaPicker.handleResult(requestCode, resultCode, data, this, new ResultCallback(this));
        }
    }
    
    @Override
    public void onBackPressed() {
        // The first back press closes an open camera menu and brings back the buttons hidden
        // behind it. Only when the menu is not visible does back finish the activity.
        if (cameraMenu.getVisibility() == View.VISIBLE) {
            menuButton.setVisibility(View.VISIBLE);
            // The scale changer comes back only when it is disabled and no video background is
            // showing, which matches the handler hiding it in video mode.
            if (!scaleChangerEnabled && videoView.getVisibility() != View.VISIBLE) {
                scaleChangerButton.setVisibility(View.VISIBLE);
            }
            cameraMenu.setVisibility(View.GONE);
        } else {
            finish();
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is added before setContentView, so the layout is inflated fullscreen
        // from the start.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_background_changer);
        
        recordingController = new RecordingController();
        
        lensPreview = findViewById(R.id.preview);
        graphicOverlay = findViewById(R.id.graphic);
        videoViewHolder = findViewById(R.id.videoViewHolder);
        switchCameraButton = findViewById(R.id.switchCamera);
        videoView = findViewById(R.id.video);
        scaleChangerButton = findViewById(R.id.scaleChanger);
        // Starts invisible; it is shown only by paths that check scaleChangerEnabled is false.
        scaleChangerButton.setVisibility(View.INVISIBLE);
        backgroundImage = findViewById(R.id.background);
        addMediaButton = findViewById(R.id.addMedia);
        mediaPicker = new MediaPicker();
        interstitialAd = new InterstitialAd(getApplicationContext(), this, false);
        menuButton = findViewById(R.id.menu);
        progressDialog = new LoadingDialog(getApplicationContext(), this);
        appOpenAd = new AppOpenAd(getApplicationContext(), this);
        cameraMenu = findViewById(R.id.cameraMenu);
        timeSlider = findViewById(R.id.timeSlider);
        miniCounterLayout = findViewById(R.id.miniCounter);
        // This activity is both the context and the error listener, so recorder failures end up in
        // showError.
        screenRecorder = new ScreenRecorder(this, this);
        timeViewer = findViewById(R.id.timeViewer);
        handFreeRecordButton = findViewById(R.id.recordHandFree);
        miniCounterLayout = findViewById(R.id.miniCounter);
        startCounterText = findViewById(R.id.startCounter);
        bannerAdManager = new BannerAdManager(this);
        
        modeSwitcher = findViewById(R.id.modeSwitcher);
        // The typeface is loaded from the app's assets and used only for the mode switcher's
        // labels.
        Typeface typeface = Typeface.createFromAsset(
            getApplicationContext().getAssets(), 
            "base/ITC Avant Garde Gothic LT Demi Regular.otf"
        );
        modeSwitcher.setTypeFace(typeface);
        
        ratingDialog = new RatingDialog(getApplicationContext(), this);
        
        // The counter service starts on every create, but onDestroy stops it only when a recording
        // is still running at that point.
        startService(new Intent(this, CounterService.class));
        miniCounterText = findViewById(R.id.miniCounterTextView);
        redIndicatorLayout = findViewById(R.id.redIndicator);
        
        // The loading dialog stays up while the first background loads; onDestroy dismisses it if
        // it is still showing.
        progressDialog.show(
            StringUtils.getString(R.string.preparing),
            StringUtils.getString(R.string.loading)
        );
        
        MLImageSegmentationSetting settings = new MLImageSegmentationSetting.Factory()
            .setExact(false)
            .setAnalyzerType(0)
            .setScene(2)
            .create();
        
        // This local variable shadows the field. The raw analyzer gets the transactor, which draws
        // results on graphicOverlay, and only the composite wrapping it is stored in the field.
        MLAnalyzer segmentationAnalyzer = MLAnalyzerFactory.getInstance()
            .getImageSegmentationAnalyzer(settings);
        
        analyzerTransactor = new AnalyzerTransactor(this, graphicOverlay);
        segmentationAnalyzer.setTransactor(analyzerTransactor);
        
        this.segmentationAnalyzer = new MLCompositeAnalyzer.Creator()
            .add(segmentationAnalyzer)
            .create();
        
        // Must come after the field assignment above, because LensEngine.Creator takes
        // this.segmentationAnalyzer. Run earlier, the engine would be built with null.
        createLensEngine();
        
        // The mode task runs on the worker scheduler, and its result reaches
        // FirstBackgroundCallback on the callback scheduler.
        ModeListener modeTask = new ModeListener(this, 1);
        CallableRunner loader = new CallableRunner<>(modeTask);
        loader.resultScheduler = Schedulers.mainThread();
        loader.workScheduler = Schedulers.io();
        loader.execute(new FirstBackgroundCallback(this));
        
        menuButton.setOnClickListener(new MenuClickListener(this));
        
        // The slider range is 0 to 600000 ms, shown as 00:00 to 10:00, and it starts at
        // counterMillis, which is 60000 or 01:00.
        timeSlider.setMax(600000);
        timeSlider.setProgress((int) counterMillis);
        timeSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every move writes counterMillis directly. Formatting as mm:ss in UTC turns
                // milliseconds into minutes and seconds, for example 90500 becomes 01:30, with no
                // time-zone offset.
                long millis = counterMillis = progress;
                DateFormat format = new SimpleDateFormat("mm:ss", Locale.US);
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                timeViewer.setText(format.format(new Date(millis)));
            }
            
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        
        addMediaButton.setOnClickListener(new IndexedClickListener(this, 0));
        switchCameraButton.setOnClickListener(new SwitchCameraListener(this));
        scaleChangerButton.setOnClickListener(new ScaleChangerListener(this));
        
        findViewById(R.id.gl_layout).setOnClickListener(new GlLayoutClickListener(this));
        
        handFreeRecordButton.setOnClickListener(new ActivityClickListener(this));
        
        modeSwitcher.setOnSelectedChangeListener(new ModeListener(this, 0));
        
        redIndicatorLayout.setOnClickListener(new IndexedClickListener(this, 1));
    }
    
    /**
     * Stops an active recording and its counter service, dismisses dialogs and releases ads before
     * super. Afterwards it tears down video playback, the camera engine and the analyzer.
     */
    @Override
    public void onDestroy() {
        if (screenRecorder != null && screenRecorder.isRecording()) {
            screenRecorder.stop();
            stopService(new Intent(this, CounterService.class));
        }
        
        if (ratingDialog != null && ratingDialog.isReady()) {
            if (ratingDialog.dialog != null && ratingDialog.dialog.isShowing()) {
                ratingDialog.dialog.dismiss();
            }
        }
        
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        
        if (interstitialAd != null && interstitialAd.isReady()) {
            interstitialAd.destroy();
        }
        
        if (appOpenAd != null && appOpenAd.isReady()) {
            appOpenAd.destroy();
        }
        
        super.onDestroy();
        
        // Playback is torn down through the view's own fields, paused or not: onPause has paused
        // it by now. Audio focus is given back only when shouldRequestAudioFocus is set.
        if (videoView.mediaPlayer != null) {
            TextureVideoView player = videoView;
            MediaPlayer mediaPlayer = player.mediaPlayer;
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                player.mediaPlayer.release();
                player.mediaPlayer = null;
                player.currentState = 0;
                player.targetState = 0;
                if (player.shouldRequestAudioFocus) {
                    ((AudioManager) player.getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE))
                        .abandonAudioFocus(null);
                }
            }
            // Clears the video surface to black
            if (player.surface != null) {
                EGL10 egl = (EGL10) EGLContext.getEGL();
                EGLDisplay eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
                egl.eglInitialize(eglDisplay, null);
                // Asks for an RGBA8888 config that can render OpenGL ES 2.0. The context below is
                // created for client version 2 to match.
                int[] configAttributes = {EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8,
                    EGL10.EGL_ALPHA_SIZE, 8, EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE, 0,
                    EGL10.EGL_NONE};
                EGLConfig[] configs = new EGLConfig[1];
                // Only the first matching config is requested and used.
                egl.eglChooseConfig(eglDisplay, configAttributes, configs, 1, new int[1]);
                EGLConfig config = configs[0];
                EGLContext eglCurrentContext = egl.eglCreateContext(eglDisplay, config, EGL10.EGL_NO_CONTEXT,
                    new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE});
                // The temporary window surface wraps the video view's own surface, so the clear
                // color lands on that surface.
                EGLSurface eglCurrentSurface = egl.eglCreateWindowSurface(eglDisplay, config, player.surface, new int[]{EGL10.EGL_NONE});
                egl.eglMakeCurrent(eglDisplay, eglCurrentSurface, eglCurrentSurface, eglCurrentContext);
                GLES20.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                // Swapping buffers posts the cleared black frame before the surface is destroyed.
                egl.eglSwapBuffers(eglDisplay, eglCurrentSurface);
                egl.eglDestroySurface(eglDisplay, eglCurrentSurface);
                // The context is unbound before it is destroyed, and the display is terminated
                // last.
                egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                egl.eglDestroyContext(eglDisplay, eglCurrentContext);
                egl.eglTerminate(eglDisplay);
            }
        }
        
        // The camera engine is released before the analyzer it feeds is destroyed.
        if (lensEngine != null) {
            lensEngine.release();
        }
        
        if (segmentationAnalyzer != null) {
            segmentationAnalyzer.destroy();
        }
    }
    
    /**
     * Delivered only while registered between onStart and onStop. Passing true stops the recorder,
     * saves the video and restores the full set of controls.
     */
    @Subscribe
    public void onEventReceived(RecordingEvent event) {
        setRecordingState(true);
    }
    
    /**
     * Closes rather than releases the camera engine, so onResume can start the same engine again
     * through restartLensEngine.
     */
    @Override
    public void onPause() {
        super.onPause();
        
        recordingController.pause();
        
        // Sends the pause action only when there is a running recording with a built intent. The
        // paused flag lets onResume and onWindowFocusChanged know a resume action is owed.
        if (screenRecorder != null && screenRecorder.isRecording() && screenRecorder.serviceIntent != null) {
            screenRecorder.paused = true;
            screenRecorder.serviceIntent.setAction("pause");
            screenRecorder.context.startService(screenRecorder.serviceIntent);
        }
        
        // The position is saved only while the video background is showing. Otherwise
        // savedPosition keeps its last value.
        if (videoView != null && videoView.getVisibility() == View.VISIBLE) {
            savedPosition = videoView.getCurrentPosition();
            if (videoView != null && videoView.isPlaying()) {
                videoView.pause();
            }
        }
        
        // The engine is read from the preview, which holds whichever engine restartLensEngine last
        // gave it.
        LensEngine lensEngine = this.lensPreview.lensEngine;
        if (lensEngine != null) {
            lensEngine.close();
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        
        recordingController.resume();
        
        // Resumes only what onPause or a focus loss paused. Clearing the flag first means a later
        // focus change will not send a second resume.
        if (screenRecorder != null && screenRecorder.paused && screenRecorder.serviceIntent != null) {
            screenRecorder.paused = false;
            screenRecorder.serviceIntent.setAction("resume");
            screenRecorder.context.startService(screenRecorder.serviceIntent);
        }
        
        // Seeks to the position saved in onPause before starting, so playback continues from there
        // rather than from the beginning.
        if (videoView != null && videoView.getVisibility() == View.VISIBLE) {
            if (videoView != null && !videoView.isPlaying()) {
                videoView.seekTo(savedPosition);
                videoView.start();
            }
        }
        
        // Hands the current engine back to the preview and asks it to start.
        restartLensEngine();
    }
    
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }
    
    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
    
    /**
     * Losing focus while recording pauses both the service and the countdown. Regaining focus
     * resumes them only if the paused flag is set, and that flag is shared with onPause and
     * onResume.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        
        if (!hasFocus) {
            if (screenRecorder != null && screenRecorder.isRecording()) {
                if (screenRecorder.serviceIntent != null) {
                    screenRecorder.paused = true;
                    screenRecorder.serviceIntent.setAction("pause");
                    screenRecorder.context.startService(screenRecorder.serviceIntent);
                }
                recordingController.pause();
            }
        } else if (screenRecorder != null && screenRecorder.paused) {
            if (screenRecorder.serviceIntent != null) {
                screenRecorder.paused = false;
                screenRecorder.serviceIntent.setAction("resume");
                screenRecorder.context.startService(screenRecorder.serviceIntent);
            }
            recordingController.resume();
        }
    }
    
    /**
     * Builds the engine around the composite analyzer using the current lensType and fps, with
     * continuous-video focus and automatic focus turned off.
     */
    public final void createLensEngine() {
        boolean isPortrait = Utils.getApp()
            .getResources()
            .getConfiguration()
            .orientation == Configuration.ORIENTATION_PORTRAIT;
        
        // The two display dimensions are passed in swapped order depending on orientation: height
        // first in portrait, width first in landscape.
        if (isPortrait) {
            lensEngine = new LensEngine.Creator(this, segmentationAnalyzer)
                .setLensType(lensType)
                .applyDisplayDimension(DisplaySettings.displayHeight, DisplaySettings.displayWidth)
                .applyFps(DisplaySettings.fps)
                .setFocusMode("continuous-video")
                .enableAutomaticFocus(false)
                .create();
        } else {
            lensEngine = new LensEngine.Creator(this, segmentationAnalyzer)
                .setLensType(lensType)
                .applyDisplayDimension(DisplaySettings.displayWidth, DisplaySettings.displayHeight)
                .applyFps(DisplaySettings.fps)
                .setFocusMode("continuous-video")
                .enableAutomaticFocus(false)
                .create();
        }
    }
    
    /**
     * Removes every control before screen capture starts; setRecordingState puts them back. The
     * menu and the hands-free button are hidden only if they are currently visible.
     */
    public final void hideControls() {
        modeSwitcher.setVisibility(View.GONE);
        addMediaButton.setVisibility(View.GONE);
        switchCameraButton.setVisibility(View.GONE);
        menuButton.setVisibility(View.GONE);
        scaleChangerButton.setVisibility(View.GONE);
        
        if (cameraMenu.getVisibility() == View.VISIBLE) {
            cameraMenu.setVisibility(View.GONE);
        }
        
        if (handFreeRecordButton.getVisibility() == View.VISIBLE) {
            handFreeRecordButton.setVisibility(View.GONE);
        }
    }
    
    /**
     * With true, it stops the recorder, announces the save, refreshes the output file and restores
     * all controls including the mode switcher, then loads a banner ad. With false, it only
     * restores the controls and leaves the mode switcher as it is.
     */
    public void setRecordingState(boolean isRecording) {
        if (isRecording) {
            screenRecorder.stop();
            ToastUtils.showShort(StringUtils.getString(R.string.video_saved));
            
            // The file is refreshed using the output path the service stores statically. The 200
            // ms sleep then blocks the calling thread before the controls return.
            StringChecks.refreshFile(ScreenRecordService.savedOutput);
            SystemClock.sleep(200L);
            
            addMediaButton.setVisibility(View.VISIBLE);
            switchCameraButton.setVisibility(View.VISIBLE);
            if (recordingMode == 2) {
                menuButton.setVisibility(View.VISIBLE);
            }
            miniCounterLayout.setVisibility(View.GONE);
            modeSwitcher.setVisibility(View.VISIBLE);
            handFreeRecordButton.setVisibility(View.VISIBLE);
            if (!scaleChangerEnabled) {
                scaleChangerButton.setVisibility(View.VISIBLE);
            }
            bannerAdManager.loadAd(new RecordingCallback(this, true));
        } else {
            addMediaButton.setVisibility(View.VISIBLE);
            switchCameraButton.setVisibility(View.VISIBLE);
            if (recordingMode == 2) {
                menuButton.setVisibility(View.VISIBLE);
            }
            miniCounterLayout.setVisibility(View.GONE);
            handFreeRecordButton.setVisibility(View.VISIBLE);
            if (!scaleChangerEnabled) {
                scaleChangerButton.setVisibility(View.VISIBLE);
            }
        }
    }
    
    /**
     * handleMessage reads activity.imageMode rather than message.obj, so imageMode must already
     * hold the wanted mode before this is called.
     */
    public void sendModeMessage(boolean isImageMode) {
        Message message = this.uiHandler.obtainMessage();
        message.obj = isImageMode;
        message.arg1 = 0;
        this.uiHandler.sendMessage(message);
    }
    
    /**
     * Does nothing once lensEngine is null. If starting throws an IOException, the engine is
     * released and the field is cleared, so later resumes skip the restart.
     */
    public void restartLensEngine() {
        if (this.lensEngine != null) {
            try {
                LensEnginePreview preview = this.lensPreview;
                LensEngine lensEngine = this.lensEngine;
                if (lensEngine == null) {
                    LensEngine previousEngine = preview.lensEngine;
                    if (previousEngine != null) {
                        previousEngine.close();
                    }
                }
                // The preview starts only when its own readiness check passes. Setting
                // startRequested first lets it start later once it becomes ready.
                preview.lensEngine = lensEngine;
                if (lensEngine != null) {
                    preview.startRequested = true;
                    preview.startIfReady();
                }
            } catch (IOException e) {
                this.lensEngine.release();
                this.lensEngine = null;
            }
        }
    }
    
    /**
     * Swaps the visible background on the handler's looper, using whatever state the activity
     * holds when the message arrives.
     */
    public static class WeakActivityHandler extends Handler {
        public final WeakReference<BackgroundChangerActivity> activityRef;
        
        public WeakActivityHandler(BackgroundChangerActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }
        
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            
            // Messages that arrive after the activity has been collected are dropped.
            if (this.activityRef.get() == null) {
                return;
            }
            
            BackgroundChangerActivity activity = this.activityRef.get();
            
            // Image mode hides the video views and loads backgroundBitmap through Glide into a
            // 1500x1500 target bound to backgroundImage.
            if (activity.imageMode) {
                activity.backgroundImage.setVisibility(View.VISIBLE);
                activity.videoView.setVisibility(View.GONE);
                activity.videoViewHolder.setVisibility(View.GONE);
                
                com.bumptech.glide.Glide.with(activity)
                    .asBitmap()
                    .load(activity.backgroundBitmap)
                    .into(new BackgroundImageTarget(this, 1500, 1500, activity.backgroundImage));
            } else {
                // Video mode hides the scale changer and the image, then points the video view at
                // videoPath. Playback is left to VideoPreparedListener once the video is prepared.
                activity.scaleChangerButton.setVisibility(View.GONE);
                activity.backgroundImage.setVisibility(View.GONE);
                activity.videoView.setVisibility(View.VISIBLE);
                activity.videoViewHolder.setVisibility(View.VISIBLE);
                
                if (activity.videoView != null) {
                    activity.videoView.setVideoPath(activity.videoPath);
                    activity.videoView.setOnPreparedListener(new VideoPreparedListener(activity));
                }
            }
        }
    }
}
