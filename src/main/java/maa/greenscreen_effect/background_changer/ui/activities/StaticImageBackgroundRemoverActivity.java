/*
 * Lets the user remove the background from one still image: Glide decodes the image from the
 * "path" intent extra, and EditorView then shows it for touch, magic, auto and zoom editing. The
 * offset, radius and threshold seek bars feed EditorView. removeBackground sends the loaded bitmap
 * to Huawei ML Kit image segmentation, and showResultBitmap puts the result back into the editor.
 * Saving runs on a background scheduler. onCreate must finish before any other entry point,
 * because it creates the views, editor, segmenter and progressDialog that the other methods read.
 */
package maa.greenscreen_effect.background_changer.ui.activities;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.blankj.utilcode.util.ResourceUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentation;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationSetting;

import actions.ZoomClickListener;

import clicks.AutoClickListener;
import clicks.TouchClickListener;

import dialogs.LoadingDialog;

import listeners.BackClickListener;
import listeners.MagicClickListener;
import listeners.ResetClickListener;
import listeners.SaveClickListener;
import listeners.SaveResultCallback;
import listeners.SegmentationSuccessListener;
import listeners.UndoRedoStateListener;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.activities.main.BaseActivity;
import maa.greenscreen_effect.background_changer.utils.bitmaputils.BitmapUtils;
import maa.greenscreen_effect.background_changer.utils.camerasegmentationutils.SegmentationFailureListener;

import runnables.PostLoadRunnable;

import saving.SaveImageJob;

import segmentation.ImageSegmenter;

import unnamed.AdManager;
import unnamed.FontContextWrapper;
import unnamed.ResourceStrings;
import unnamed.Schedulers;
import unnamed.TaskBuilder;

import views.EditorView;

/**
 * The public fields are the state shared with the click listeners and runnables; each of them is
 * given this activity.
 */
public class StaticImageBackgroundRemoverActivity extends BaseActivity {
  public static final int DEFAULT_MODE = 0;
  public RelativeLayout mainRelLayout;
  public AdManager adManager;
  public boolean isBusy = false;
  public ImageSegmenter segmenter;
  public String imagePath;
  public LoadingDialog progressDialog = null;
  public CircularProgressIndicator progressIndicator;
  public ImageView bgTransparentView;
  public EditorView editorView;
  public ImageView zoomView;
  public ImageView touchView;
  public ImageView magicView;
  public ImageView autoView;
  public ImageView resetView;
  public ImageView saveView;

  /**
   * This stays null until Glide's onResourceReady runs. removeBackground reads it, so it must only
   * be triggered after the load completes.
   */
  public Bitmap originalBitmap;
  public LinearLayout thresholdSeekLayout;
  public LinearLayout offsetSeekLayout;
  public SeekBar offsetSeekBar;
  public SeekBar thresholdSeekBar;
  public SeekBar radiusSeekBar;
  /**
   * This bar shares one change listener with offsetSeekBar, so both set the editor offset the same
   * way.
   */
  public SeekBar offsetSeekBarAlt;

  /**
   * This shows the saving dialog, runs SaveImageJob on the background scheduler and delivers its
   * result to SaveResultCallback on the main scheduler. progressDialog is null until onCreate sets
   * it, hence the check.
   */
  public static void saveImage(StaticImageBackgroundRemoverActivity activity) {
    String message = ResourceStrings.getString(R.string.saving_image);
    LoadingDialog dialog = activity.progressDialog;
    if (dialog != null) {
      dialog.show(message, ResourceStrings.getString(R.string.loading));
    }

    SaveImageJob loader = new SaveImageJob(activity);
    TaskBuilder task = new TaskBuilder(12, false);
    task.first = loader;

    task.fourth = Schedulers.io();
    task.third = Schedulers.mainThread();

    SaveResultCallback callback = new SaveResultCallback(activity);
    task.execute(callback);
  }

  /**
   * Marks the active tool with a rounded, tinted background and 8 pixels of padding;
   * unhighlightView below clears both again.
   */
  public static void highlightView(ImageView view) {
    view.setBackground(ResourceUtils.getDrawable(R.drawable.rounded_layout));
    view.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#5CFFFFFF")));
    view.setPadding(8, 8, 8, 8);
  }

  public static void unhighlightView(ImageView view) {
    view.setBackground(null);
    view.setPadding(0, 0, 0, 0);
  }

  /**
   * Shows the loading dialog and starts ML Kit segmentation on originalBitmap, then returns at
   * once. The analysis finishes asynchronously, and either the success or the failure listener
   * reaches the callback below, so the dialog is dismissed on both paths.
   */
  public final void removeBackground() {
    String message = ResourceStrings.getString(R.string.removingBg);
    LoadingDialog dialog = progressDialog;

    if (dialog != null) {
      dialog.show(message, ResourceStrings.getString(R.string.loading));
    }

    ImageSegmenter segmenterRef = segmenter;
    Bitmap bitmap = originalBitmap;

    ImageSegmenter.Callback callback = new ImageSegmenter.Callback() {
      @Override
      public void onSuccess(Bitmap result) {
        showResultBitmap(result);
      }

      // On failure only the dialog is closed; the editor keeps whatever image it already showed.
      @Override
      public void onFailure() {
        LoadingDialog dialog = progressDialog;

        if (dialog != null) {
          dialog.dismiss();
        }
      }
    };

    // setExact(true) requests the fine-grained segmentation result.
    MLImageSegmentationSetting setting = new MLImageSegmentationSetting.Factory()
            .setExact(true)
            .setAnalyzerType(0)
            .setScene(2)
            .create();

    MLImageSegmentationAnalyzer analyzer = MLAnalyzerFactory.getInstance().getImageSegmentationAnalyzer(setting);

    MLFrame.Creator creator = new MLFrame.Creator();
    MLFrame frame = creator.setBitmap(bitmap).create();

    Task<MLImageSegmentation> taskAsync = analyzer.asyncAnalyseFrame(frame);

    // The segmenter, callback and analyzer go to both listeners, so either outcome has the same
    // objects to work with.
    SegmentationSuccessListener listener = new SegmentationSuccessListener(segmenterRef, callback, analyzer);
    taskAsync.addOnSuccessListener(listener);

    SegmentationFailureListener failListener =
            new SegmentationFailureListener(segmenterRef, callback, analyzer);

    taskAsync.addOnFailureListener(failListener);
  }

  /**
   * Scales the segmented bitmap to mainRelLayout's current size. This must run after layout,
   * because the width and height are zero before the first layout pass.
   */
  public final void showResultBitmap(Bitmap result) {
    int width = mainRelLayout.getWidth();
    int height = mainRelLayout.getHeight();

    Bitmap resized = BitmapUtils.resizeBitmap(result, width, height);

    editorView.setImage(resized, true);

    RelativeLayout parent = findViewById(R.id.main_rel_parent);
    // The parent is pinned to the width and height it has right now, using FrameLayout params, so
    // its size does not follow the new content.
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(parent.getWidth(), parent.getHeight());

    RelativeLayout layout = mainRelLayout;
    // The views are cleared before editorView is added. If editorView were still attached from an
    // earlier pass, addView would throw, because a view can have only one parent.
    layout.removeAllViews();

    // Any scale left on the layout is reset, so the resized bitmap is shown at 1:1.
    layout.setScaleX(1.0f);
    layout.setScaleY(1.0f);

    layout.addView(editorView);

    parent.setLayoutParams(layoutParams);
    editorView.invalidate();

    LoadingDialog dialog = progressDialog;

    if (dialog != null) {
      dialog.dismiss();
    }
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_background_remover);
    // Glide loads this path below; all later image work depends on that load.
    imagePath = getIntent().getStringExtra("path");
    this.autoView = findViewById(R.id.auto);
    this.adManager = new AdManager(this);
    this.resetView = findViewById(R.id.reset);

    this.mainRelLayout = findViewById(R.id.main_rel);
    this.editorView = new EditorView(this);

    this.progressIndicator = findViewById(R.id.topIndeterminateProgressBar);
    this.bgTransparentView = findViewById(R.id.bg_transparent);

    this.magicView = findViewById(R.id.magic);
    this.touchView = findViewById(R.id.touch);
    this.zoomView = findViewById(R.id.zoom);

    this.offsetSeekLayout = findViewById(R.id.lay_offset_seek);
    this.radiusSeekBar = findViewById(R.id.radius_seekbar);
    this.offsetSeekBar = findViewById(R.id.offset_seekbar);

    this.thresholdSeekLayout = findViewById(R.id.lay_threshold_seek);
    this.thresholdSeekBar = findViewById(R.id.threshold_seekbar);
    this.offsetSeekBarAlt = findViewById(R.id.offset_seekbar1);

    // progressDialog is created here, before any save or remove action can run, since those
    // methods only null-check it.
    this.editorView.setAnimationView(this.progressIndicator);
    this.progressDialog = new LoadingDialog(this, getApplicationContext());

    ImageView undo = findViewById(R.id.undo);
    // Undo and redo start disabled and dimmed to 0.3 alpha. UndoRedoStateListener is given both
    // views to update later.
    undo.setEnabled(false);
    undo.setAlpha(0.3f);
    undo.setOnClickListener(v -> editorView.undo());

    ImageView redo = findViewById(R.id.redo);
    redo.setEnabled(false);
    redo.setAlpha(0.3f);
    redo.setOnClickListener(v -> editorView.redo());

    editorView.setUndoRedoListener(new UndoRedoStateListener(this, redo, undo));

    this.saveView = findViewById(R.id.save);
    this.saveView.setOnClickListener(new SaveClickListener(this));

    this.segmenter = new ImageSegmenter();

    RequestBuilder<Bitmap> req = Glide.with(getApplicationContext())
            .asBitmap()
            .load(imagePath)
            .fitCenter();

    // The 1500 by 1500 target with fitCenter bounds the decoded bitmap while keeping its aspect
    // ratio. For example, a 3000 by 2000 photo arrives at about 1500 by 1000.
    CustomTarget<Bitmap> simpleTarget = new CustomTarget<Bitmap>(1500, 1500) {
      @Override
      public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        originalBitmap = resource;

        bgTransparentView.setVisibility(View.VISIBLE);
        progressIndicator.setVisibility(View.INVISIBLE);

        // Posting to mainRelLayout puts the runnable on the UI queue, so it runs after the work
        // already pending there.
        mainRelLayout.post(new PostLoadRunnable(StaticImageBackgroundRemoverActivity.this, 1));

        // These are the start values. The explicit setters below apply them directly, since the
        // threshold listener only acts when the user releases the bar.
        offsetSeekBar.setProgress(300);
        radiusSeekBar.setProgress(20);
        thresholdSeekBar.setProgress(20);

        // offset seek bar is centered at 300, so progress 300 means no offset
        int offset = offsetSeekBar.getProgress() - 300;
        editorView.setOffset(offset);
        editorView.invalidate();

        // Radius is progress plus 10, so progress 20 gives 30 and progress 0 gives the minimum of
        // 10.
        int radius = radiusSeekBar.getProgress() + 10;
        editorView.setRadius(radius);
        editorView.invalidate();

        // Threshold uses the same plus-10 mapping: progress 20 gives 30.
        int threshold = thresholdSeekBar.getProgress() + 10;
        editorView.setThreshold(threshold);
        editorView.invalidate();
      }

      @Override
      public void onLoadCleared(Drawable placeholder) {
      }
    };
    req.into(simpleTarget);

    findViewById(R.id.back).setOnClickListener(new BackClickListener(this, 1));
    this.resetView.setOnClickListener(new ResetClickListener(this));
    this.autoView.setOnClickListener(new AutoClickListener(this, 2));

    // Magic and zoom start inactive; touch is the only tool activated and highlighted at start.
    this.magicView.setActivated(false);
    this.magicView.setOnClickListener(new MagicClickListener(this, 1));

    this.touchView.setActivated(true);
    highlightView(this.touchView);
    this.touchView.setOnClickListener(new TouchClickListener(this, 2));

    // performClick runs TouchClickListener at once, as if the user had tapped it, so the touch
    // tool's setup is applied at start.
    this.touchView.performClick();

    this.zoomView.setActivated(false);
    this.zoomView.setOnClickListener(new ZoomClickListener(this, 2));

    // Each offset bar maps progress p to p minus 300. For example, 450 gives 150 and 100 gives
    // -200, and the editor redraws on every change.
    SeekBar.OnSeekBarChangeListener offsetListener = new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        editorView.setOffset(progress - 300);
        editorView.invalidate();
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
      }
    };

    this.offsetSeekBarAlt.setOnSeekBarChangeListener(offsetListener);
    this.offsetSeekBar.setOnSeekBarChangeListener(offsetListener);

    // Radius updates live while the user drags, unlike the threshold.
    this.radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        editorView.setRadius(progress + 10);
        editorView.invalidate();
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
      }
    });

    // the threshold is only applied once the user releases the seek bar
    this.thresholdSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
      }

      // The progress is read when the user lets go. For example, a release at 40 sets the
      // threshold to 50.
      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        editorView.setThreshold(seekBar.getProgress() + 10);
        editorView.invalidate();
      }
    });
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();

    LoadingDialog dialog = progressDialog;
    if (dialog != null) {
      if (dialog.isShowing()) {
        progressDialog.dismiss();
      }
    }
  }

  @Override
  public final void attachBaseContext(Context context) {
    super.attachBaseContext(FontContextWrapper.wrap(context));
  }
}
