/*
 * Hosts the green-screen editor. It reads the chosen video's size and rotation, then plays the
 * video in a GL render view through a BackgroundFilter built from the current background bitmap.
 * The user can swap that bitmap from a list, a bottom sheet or the media picker. The public fields
 * are state shared with the listener classes, and each background change ends in preparePlayer,
 * which cleans the old pipeline and builds a new one. Lifecycle methods pause and resume the
 * MediaPlayer and the banner ad, and shareVideo marks the video as saved so the banner loads on
 * the next resume.
 */
package maa.greenscreen_effect.background_changer.ui.activities.greenscreen;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import a8.BackgroundAdapter;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.google.android.gms.ads.AdView;
import com.ironsource.mediationsdk.IronSource;

import d5.BackClickListener;
import d5.VideoPreparedListener;

import dialogs.LoadingDialog;

import androidx.appcompat.app.AppCompatActivity;

import f6.BackgroundSelectListener;

import g6.PickedBackgroundCallback;

import filters.BackgroundFilter;

import z7.MediaPicker;

import java.io.File;

import unnamed.FontContextWrapper;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.activities.main.ShareActivity;
import maa.greenscreen_effect.background_changer.utils.bitmaputils.BitmapUtils;
import unnamed.ScaleType;
import maa.greenscreen_effect.background_changer.utils.ezfilter.core.environment.SurfaceFitView;
import maa.greenscreen_effect.background_changer.utils.modules.ISize;

import n9.SaveVideoClickListener;
import n9.AddBackgroundClickListener;
import n9.DefaultBackgroundLoader;

import o9.VideoTaskObserver;

import pipeline.RenderPipeline;

import sheets.BackgroundSheet;

import video.VideoBuilder;
import video.VideoInput;

import v5.CallableRunner;

import unnamed.Schedulers;

import z7.BannerAdManager;

import f.BackgroundFiles;
import f.VideoInfoHolder;

public class GreenScreenVideoActivity extends AppCompatActivity {
    public static final int DEFAULT_CODE = 0;
    /**
     * Path of the input video, taken from the "videoPath" intent extra in onCreate.
     */
    public String videoPath;
    /**
     * Target file for the rendered video, set once in onCreate inside Movies/green_screen.
     */
    public String outputPath;
    public SurfaceFitView renderView;
    public RenderPipeline player;
    /**
     * Current backdrop. preparePlayer passes a vertically flipped copy to the filter, so assign
     * this before calling it.
     */
    public Bitmap background;
    /**
     * tempImage is a scratch view: gradients and Glide images are drawn into it and then captured
     * as the background.
     */
    public ImageView addBgButton, saveButton, tempImage;
    public Uri videoUri;
    public RecyclerView backgroundList;
    public LoadingDialog progressDialog;
    public RelativeLayout motherLayout;
    public long startedAt;
    public MediaPicker mediaPicker;
    /**
     * onResume restarts playback only while resumeRequested is true and resumed is false.
     */
    public boolean resumeRequested = false;
    /**
     * When videoSaved is true and adLoaded is false, onResume loads the banner and onPause
     * destroys it.
     */
    public boolean resumed = false, videoSaved = false, adLoaded = false; //for admob banner
    public BannerAdManager bannerAd;
    public BackgroundSheet backgroundSheet;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_gallery);
        renderView = findViewById(R.id.render_view);
        progressDialog = new LoadingDialog(this,getApplicationContext());
        renderView.setScaleType(ScaleType.FIT_CENTER);
        // Frames are drawn only when requested, not continuously.
        renderView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        // An empty pipeline gives preparePlayer's clean call and the lifecycle checks an object
        // before the first real build.
        player = new RenderPipeline();
        motherLayout = findViewById(R.id.RelativeLayoutMother);

        backgroundList = findViewById(R.id.bgRecyclerView);
        backgroundList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        addBgButton = findViewById(R.id.addBg);
        backgroundSheet = new BackgroundSheet(this,getApplicationContext());
        mediaPicker = new MediaPicker();
        saveButton = findViewById(R.id.save);
        bannerAd = new BannerAdManager(this);
        tempImage = findViewById(R.id.tempImageView);
        // onDestroy dismisses this dialog if it is still showing.
        progressDialog.show(StringUtils.getString(R.string.preparing),StringUtils.getString(R.string.loading));

        videoPath = getIntent().getStringExtra("videoPath");
        // preparePlayer feeds this Uri to VideoBuilder each time it rebuilds.
        videoUri = UriUtils.file2Uri(FileUtils.getFileByPath(videoPath));

        ISize isize = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videoPath);
        int width = 0, height = 0, rotation = 0;
        // Width and height are parsed before the try, so only the rotation read can fall into the
        // fallback below.
        width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        try {
            rotation = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));

            // The retriever is released on both the success and the failure path.
            retriever.release();
            isize = new ISize(width, height, rotation);
        } catch (Exception e) {
            try {
                retriever.release();
            } catch (Exception ex) {
            }
            // fall back to an unrotated size when the rotation can't be read
            isize = new ISize(width, height, 0);
        }

        // store the displayed dimensions, swapped for portrait-rotated videos
        if (isize.getRotation() == 90 || isize.getRotation() == 270) {
            // Example: a 1920x1080 video with rotation 90 stores frameWidth 1080 and frameHeight
            // 1920, while rotation 0 keeps 1920 by 1080.
            VideoInfoHolder.frameHeight = isize.getWidth();
            VideoInfoHolder.frameWidth = isize.getHeight();
        } else {
            VideoInfoHolder.frameHeight = isize.getHeight();
            VideoInfoHolder.frameWidth = isize.getWidth();
        }

        DefaultBackgroundLoader backgroundLoader = new DefaultBackgroundLoader(this);
        CallableRunner requestBuilder = new CallableRunner<>(backgroundLoader);
        requestBuilder.workScheduler = Schedulers.io();
        requestBuilder.resultScheduler = Schedulers.mainThread();
        // The loader's work is scheduled on the io scheduler, and VideoTaskObserver gets its
        // result on the main-thread scheduler.
        requestBuilder.execute(new VideoTaskObserver(this));
        // A horizontal strip built from BackgroundFiles.list(), where a tap goes to
        // BackgroundSelectListener.
        backgroundList.setAdapter(new BackgroundAdapter(getApplicationContext(), BackgroundFiles.list(), new BackgroundSelectListener(this)));

        findViewById(R.id.back).setOnClickListener(new BackClickListener(this,3));

        // The output folder; each save (n9.SaveVideoClickListener) takes a new name in it.
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES + "/green_screen");
        FileUtils.createOrExistsDir(folder);
        // The timestamp is read once, when the activity is created; a clock value of 12345 gives
        // green_screen_video_12345_.mp4.
        String videoName = "green_screen_video_" + System.currentTimeMillis() + "_.mp4";
        File videoFile = new File(folder, videoName);
        outputPath = videoFile.getAbsolutePath();

        addBgButton.setOnClickListener(new AddBackgroundClickListener(this,1));

        saveButton.setOnClickListener(new SaveVideoClickListener(this,1));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results reach the picker. A cancel shows a toast, and any other result
        // code is ignored.
        if (resultCode == RESULT_OK) {
            mediaPicker.handleResult(requestCode, resultCode, data, this,new PickedBackgroundCallback(this));
        } else if (resultCode == RESULT_CANCELED) {
            ToastUtils.showShort(StringUtils.getString(R.string.no_media_selected));
        }
    }

    public final void preparePlayer() {
        // The previous pipeline is torn down before a new one is attached to renderView.
        player.clean();
        try {
            VideoBuilder builder = new VideoBuilder(videoUri);
            builder.addFilter(new BackgroundFilter(getApplicationContext(), BitmapUtils.flipVertical(background)));
            builder.listener = new VideoPreparedListener(this);
            // into returns the new pipeline, which replaces player. If any step throws, only the
            // toast shows and player keeps the cleaned previous object.
            player = builder.into(renderView);
        } catch (Exception e) {
            ToastUtils.showShort(StringUtils.getString(R.string.something_went_wrong));
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The pipeline's start stage is the VideoInput whose player is released here.
        if (player != null && player.startRender != null)
            ((VideoInput) (player.startRender)).release();
        // Open dialogs and the sheet are dismissed so they do not outlive the activity's window.
        if (backgroundSheet != null && backgroundSheet.isShowing())
            backgroundSheet.dismiss();
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        if (bannerAd != null)
            bannerAd.destroy();

    }

    @Override
    public final void onPause() {
        if (player != null && player.startRender != null) {
            VideoInput videoInput = ((VideoInput) (player.startRender));
            if (videoInput.mediaPlayer != null) {

                // MediaPlayer.pause throws IllegalStateException when the player is in a state
                // that cannot pause; the exception is logged and playback is left as it is.
                try {
                    videoInput.mediaPlayer.pause();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
        if (videoSaved && !adLoaded)
            bannerAd.destroy();

        if (bannerAd != null) {
            if (bannerAd.adView != null)
                bannerAd.adView.pause();
            // IronSource gets the pause with the banner manager's activity; onResume makes the
            // matching call.
            IronSource.onPause(bannerAd.activity);
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        if (resumeRequested && !resumed)
            if (player != null && player.startRender != null) {
                VideoInput videoInput = ((VideoInput) (player.startRender));
                // If the input is not ready or has no MediaPlayer yet, startWhenPrepared is set
                // instead of starting playback.
                if (videoInput.prepared) {
                    if (videoInput.mediaPlayer != null)
                        videoInput.mediaPlayer.start();
                    else
                        videoInput.startWhenPrepared = true;
                } else {
                    videoInput.startWhenPrepared = true;
                }
            }
        // Runs after a save. loadBannerAd copies bannerAd.loaded into adLoaded, so later resumes
        // skip this once it is true.
        if (videoSaved && !adLoaded)
            loadBannerAd();

        if (bannerAd != null) {
            if (bannerAd.adView != null)
                bannerAd.adView.resume();
            IronSource.onResume(bannerAd.activity);
        }

        super.onResume();
    }

    @Override
    public final void onBackPressed() {
        // Finishes directly instead of using the default back handling.
        finish();
    }

    public final void loadBannerAd() {
        TextView placeHolderText = findViewById(R.id.bannerPlaceHolder);
        FrameLayout bannerFrameLayout = findViewById(R.id.bannerContainer);
        AdView admobAdView = findViewById(R.id.admobAdView);
        bannerAd.loadBanner(admobAdView, bannerFrameLayout, placeHolderText);
        // adLoaded reads the manager's flag right after loadBanner returns.
        adLoaded = bannerAd.loaded;
    }

    public static void shareVideo(GreenScreenVideoActivity activity, String srcPath) {
        // Setting videoSaved before opening ShareActivity means that returning here runs
        // loadBannerAd in onResume while adLoaded is false.
        activity.videoSaved = true;
        ToastUtils.showShort(StringUtils.getString(R.string.video_saved));
        // Asks the media scanner to index the new file so gallery apps can list it.
        FileUtils.notifySystemToScan(srcPath);
        Intent intent = new Intent(activity, ShareActivity.class);
        intent.putExtra("savedFilePath", srcPath);
        intent.putExtra("isVideo", true);
        activity.startActivity(intent);
    }

    @Override
    public final void attachBaseContext(Context base) {
        // The context from FontContextWrapper becomes the activity's base context, so its
        // resources come through the wrapper.
        super.attachBaseContext(FontContextWrapper.wrap(base));
    }
}
