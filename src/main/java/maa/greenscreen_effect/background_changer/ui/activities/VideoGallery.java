/*
 * Plays a chosen video file through a filter pipeline that swaps its background for an image, and
 * lets the user pick other backgrounds from a list or the gallery. onCreate checks the file named
 * in the intent, records its frame size and runs a background loader whose result goes to
 * VideoTaskObserver. loadVideo rebuilds the pipeline around the video and the current thumbnail
 * bitmap. Playback pauses on pause, restarts on resume when the flags allow, and the video source
 * is released on destroy, while shareVideo hands a saved file to ShareActivity.
 */
package maa.greenscreen_effect.background_changer.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import maa.greenscreen_effect.background_changer.utils.ezfilter.core.environment.SurfaceFitView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.FileUtils;

import a8.BackgroundAdapter;

import b8.BackgroundFilter;

import f.BackgroundFiles;
import unnamed.DrawableLoader;
import f.StorageUtils;
import f.VideoInfoHolder;

import maa.greenscreen_effect.background_changer.ui.activities.main.BaseActivity;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.activities.main.ShareActivity;

import o1.SessionConfigs;

import q1.ExtraFilter;
import q1.FilterPipeline;

import r1.RenderConfig;

import r7.ActionClickListener;
import r7.ActivityClickListener;
import r7.PickedBackgroundCallback;
import r7.BackgroundSelectListener;
import r7.VideoTaskObserver;
import r7.DefaultBackgroundLoader;

import s7.InterstitialAd;
import dialogs.LoadingDialog;

import v5.CallableRunner;

import unnamed.Schedulers;

import unnamed.FontContextWrapper;

import z1.MediaLoadListener;
import z1.MediaPipelineBuilder;
import z1.VideoSource;

import z7.BannerAdManager;
import maa.greenscreen_effect.background_changer.utils.bitmaputils.BitmapUtils;
import z7.MediaPicker;
import z7.VideoInfoReader;

public class VideoGallery extends BaseActivity {
    /**
     * The background bitmap that loadVideo builds its filter from; it must be set before loadVideo
     * runs.
     */
    public Bitmap thumbnail;
    public Uri videoUri;
    public String videoPath;
    /**
     * Set in onCreate to a fresh file from StorageUtils.
     */
    public String outputPath;
    public MediaPicker mediaPicker;
    /**
     * Together with playbackStarted, this gates onResume: playback restarts only when this is true
     * and playbackStarted is false.
     */
    public boolean shouldResumePlayback = false;
    public RelativeLayout motherLayout;
    public RecyclerView backgroundList;
    public ImageView addBackgroundButton;
    public FilterPipeline filterPipeline;
    public SurfaceFitView renderView;
    public InterstitialAd interstitialAd;
    public LoadingDialog progressDialog;
    public ImageView saveButton;
    public long startTime;
    public BannerAdManager bannerAdManager;
    public ImageView tempImageView;
    public boolean playbackStarted = false;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(FontContextWrapper.wrap(newBase));
    }

    /**
     * The media scanner is told of the saved video at path before it goes to ShareActivity.
     */
    public static void shareVideo(VideoGallery videoGallery, String path) {
        ToastUtils.showShort(StringUtils.getString(R.string.video_saved));
        FileUtils.notifySystemToScan(path);
        Intent shareIntent = new Intent(videoGallery, ShareActivity.class);
        // The extras give ShareActivity the file path and mark the file as a video.
        shareIntent.putExtra("savedFilePath", path);
        shareIntent.putExtra("isVideo",true);
        videoGallery.startActivity(shareIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_gallery);
        TextView title = findViewById(R.id.title);
        title.setTypeface(DrawableLoader.getTypeface(getApplicationContext()));
        renderView = findViewById(R.id.render_view);
        progressDialog = new LoadingDialog(getApplicationContext(), this);
        // FIT_CENTER shows the whole frame and leaves bars where the aspect ratios differ;
        // RENDERMODE_WHEN_DIRTY redraws only when a render is requested.
        renderView.setScaleType(unnamed.ScaleType.FIT_CENTER);
        renderView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        // Starts as an empty pipeline, so loadVideo can reset it before the first build.
        filterPipeline = new FilterPipeline();
        motherLayout = findViewById(R.id.RelativeLayoutMother);
        backgroundList = findViewById(R.id.bgRecyclerView);
        backgroundList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false));
        addBackgroundButton = findViewById(R.id.addBg);
        interstitialAd = new InterstitialAd(getApplicationContext(), this, true);
        mediaPicker = new MediaPicker();
        saveButton = findViewById(R.id.save);
        bannerAdManager = new BannerAdManager(this);
        tempImageView = findViewById(R.id.tempImageView);

        // Shown before the file check; if it is still showing, onDestroy dismisses it.
        progressDialog.show(StringUtils.getString(R.string.preparing), StringUtils.getString(R.string.loading));

        videoUri = Uri.parse(getIntent().getStringExtra("videoUri"));
        videoPath = getIntent().getStringExtra("videoPath");

        // Rejects a null or empty path, a missing file or a zero-length file. finish() only
        // schedules the close, so the rest of onCreate still runs.
        if (videoPath == null || videoPath.isEmpty() || !FileUtils.isFileExists(videoPath) || FileUtils.getFileLength(videoPath) <= 0) {
            ToastUtils.showShort(StringUtils.getString(R.string.file_not_exist));
            finish();
        } else {
            // The frame height and width go into static fields of VideoInfoHolder, shared across
            // the process.
            VideoInfoHolder.frameHeight = VideoInfoReader.read(getApplicationContext(), videoUri, videoPath).height;
            VideoInfoHolder.frameWidth = VideoInfoReader.read(getApplicationContext(), videoUri, videoPath).width;
            // run the task on the given schedulers and deliver its result to the callback
            CallableRunner requestBuilder = new CallableRunner<>(new DefaultBackgroundLoader(this, 0));
            // The loader runs on the io scheduler, and VideoTaskObserver gets its result on the
            // main thread.
            requestBuilder.workScheduler = Schedulers.io();
            requestBuilder.resultScheduler = Schedulers.mainThread();
            requestBuilder.execute(new VideoTaskObserver(this));
        }

        // The adapter lists the files from BackgroundFiles, and each selection goes to a
        // BackgroundSelectListener holding this activity.
        backgroundList.setAdapter(new BackgroundAdapter(getApplicationContext(), BackgroundFiles.list(), new BackgroundSelectListener(this, 0)));
        outputPath = StorageUtils.newVideoFile().getAbsolutePath();
        addBackgroundButton.setOnClickListener(new ActivityClickListener(this));
        saveButton.setOnClickListener(new ActionClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shouldResumePlayback && !playbackStarted && filterPipeline != null) {
            VideoSource videoSource = (VideoSource) filterPipeline.source;
            if (videoSource != null) {
                // A prepared player starts at once; otherwise resumeRequested is set so the source
                // can start once it is ready.
                if (videoSource.prepared && videoSource.player != null) {
                    videoSource.player.start();
                } else {
                    videoSource.resumeRequested = true;
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (filterPipeline != null) {
            VideoSource videoSource = (VideoSource) filterPipeline.source;
            if (videoSource != null) {
                // Pausing on every onPause stops playback while the screen is hidden.
                videoSource.pause();
            }
        }
    }

    public void loadVideo() {

        // The previous pipeline is reset before a new one is built on the same view.
        filterPipeline.reset();
        try {
            RenderConfig renderConfig = SessionConfigs.defaultRenderConfig;
            MediaPipelineBuilder mediaPipelineBuilder = new MediaPipelineBuilder(videoUri);
            // The thumbnail is flipped vertically before it becomes the background filter.
            ExtraFilter extraFilter = new BackgroundFilter(getApplicationContext(),
                    BitmapUtils.flipVertical(thumbnail));
            // add background extraFilter if it is not already present
            if (!mediaPipelineBuilder.filters.contains(extraFilter)) {
                extraFilter.renderConfig = SessionConfigs.defaultRenderConfig;
                mediaPipelineBuilder.filters.add(extraFilter);
            }
            // A MediaLoadListener holding this activity is attached before the pipeline is built.
            mediaPipelineBuilder.listener = new MediaLoadListener(this);
            filterPipeline = mediaPipelineBuilder.build(renderView);

        } catch (Exception e) {
            // On any failure only a toast is shown, and filterPipeline keeps the reset pipeline.
            ToastUtils.showShort(StringUtils.getString(R.string.something_went_wrong));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only OK results reach the picker, which passes the picked background to
            // PickedBackgroundCallback; a cancel shows a toast.
            mediaPicker.handleResult(requestCode, resultCode, data, this, new PickedBackgroundCallback(this, 0));
        } else if (resultCode == RESULT_CANCELED) {
            ToastUtils.showShort(StringUtils.getString(R.string.no_media_selected));
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onDestroy() {
        // The interstitial shows while the screen still has its window.
        if (interstitialAd!=null)
            if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            }
        super.onDestroy();
        // The source's resources are released after super.onDestroy, and then the dialog is
        // dismissed if it is still showing.
        if (filterPipeline != null) {
            VideoSource videoSource = (VideoSource) filterPipeline.source;
            // release all resources held by pipeline
            if (videoSource != null)
                videoSource.release();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
