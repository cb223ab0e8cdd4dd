/*
 * Shows an image loaded from a path passed in the intent and lets the user remove its background
 * on a DrawingView, using sliders and tool buttons. onCreate binds every required view, shows a
 * loading dialog and starts a Glide load whose target is a ResourceTarget. displayBitmap defers a
 * CutoutFitter onto the frame container, and setupDrawingView sizes the drawing view and puts the
 * sliders back to their starting values. startRemoval and saveEditedImage both show the dialog and
 * hand a task to a TaskBuilder with the io and main-thread schedulers. cancelLoading is the shared
 * way to hide that dialog again.
 */
package maa.greenscreen_effect.background_changer.ui.activities.media.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.activities.main.BaseActivity;
import maa.greenscreen_effect.background_changer.ui.views.DrawingView;
import maa.greenscreen_effect.background_changer.ui.views.MarqueeTextView;

import unnamed.ActivityViews;
import unnamed.ProgressDialogController;
import unnamed.AdManager;
import unnamed.CutoutFitter;
import unnamed.CheckedChangeListener;
import unnamed.SegmentationRequest;
import unnamed.MissingViewReporter;
import unnamed.ImageEditorToolListener;
import unnamed.TaggedTask;
import unnamed.FontContextWrapper;
import unnamed.ViewSizeRunnable;
import unnamed.ResourceUtils;
import unnamed.ResourceTarget;
import unnamed.ResultCallback;
import unnamed.Schedulers;
import unnamed.CutOutSeekBarListener;
import unnamed.SwitchBinding;
import unnamed.TaggedCallback;
import unnamed.TaskBuilder;
import unnamed.ToolsBinding;
import unnamed.ViewFinder;
import unnamed.WindowUtils;

public class RemoveImageBackgroundActivity extends BaseActivity {
    public Bitmap resultBitmap;
    public ActivityViews viewHolder;
    /**
     * Holds the application context, not this activity; it is set in onCreate and given to the
     * progress dialog controller.
     */
    public Context context;
    public DrawingView drawingView;
    public ProgressDialogController loadingDialog;
    public String selectedPath;
    public Bitmap originalBitmap;
    public ToolsBinding toolsBinding;
    public SwitchBinding switchBinding;
    public SegmentationRequest segmentationRequest;
    public AdManager lifecycleHelper;

    public boolean isProcessing = false;

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(FontContextWrapper.wrap(base));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window setup runs before the layout is inflated and before setContentView.
        WindowUtils.setupWindow(this);

        // Inflated with no parent and attachToRoot false, so the returned view is the layout's own
        // root; it is cast to RelativeLayout further down.
        View viewInflated = getLayoutInflater().inflate(R.layout.activity_image_background_remover, null, false);

        // Bind the activity layout, stopping at the first missing view
        ImageView backView = (ImageView) ViewFinder.findChildViewById(R.id.back, viewInflated);
        // Each check logs the missing ID and returns early. That leaves the activity with no
        // content view, no listeners and no image load, because all of those come later in this
        // method.
        if (backView == null) {
            reportMissingView(viewInflated, R.id.back);
            return;
        }
        LinearLayout toolsWrapper = (LinearLayout) ViewFinder.findChildViewById(R.id.background_remover_tools_wrapper, viewInflated);
        if (toolsWrapper == null) {
            reportMissingView(viewInflated, R.id.background_remover_tools_wrapper);
            return;
        }
        // bg_transparent is only checked for presence and is not kept in the view holder; the same
        // goes for toolbar below.
        if ((ImageView) ViewFinder.findChildViewById(R.id.bg_transparent, viewInflated) == null) {
            reportMissingView(viewInflated, R.id.bg_transparent);
            return;
        }
        FrameLayout frameWrapper = (FrameLayout) ViewFinder.findChildViewById(R.id.frameWrapper, viewInflated);
        if (frameWrapper == null) {
            reportMissingView(viewInflated, R.id.frameWrapper);
            return;
        }
        DrawingView imageWrapper = (DrawingView) ViewFinder.findChildViewById(R.id.imageWrapper, viewInflated);
        if (imageWrapper == null) {
            reportMissingView(viewInflated, R.id.imageWrapper);
            return;
        }
        RelativeLayout rootLayout = (RelativeLayout) viewInflated;
        LinearProgressIndicator loadingProgressBar =
                (LinearProgressIndicator) ViewFinder.findChildViewById(R.id.loadingProgressBar, viewInflated);
        if (loadingProgressBar == null) {
            reportMissingView(viewInflated, R.id.loadingProgressBar);
            return;
        }
        ImageView resetView = (ImageView) ViewFinder.findChildViewById(R.id.reset, viewInflated);
        if (resetView == null) {
            reportMissingView(viewInflated, R.id.reset);
            return;
        }
        ImageView saveView = (ImageView) ViewFinder.findChildViewById(R.id.save, viewInflated);
        if (saveView == null) {
            reportMissingView(viewInflated, R.id.save);
            return;
        }
        LinearLayout smoothEdgesSwitcherWrapper =
                (LinearLayout) ViewFinder.findChildViewById(R.id.smoothEdgesSwitcherWrapper, viewInflated);
        if (smoothEdgesSwitcherWrapper == null) {
            reportMissingView(viewInflated, R.id.smoothEdgesSwitcherWrapper);
            return;
        }
        if ((RelativeLayout) ViewFinder.findChildViewById(R.id.toolbar, viewInflated) == null) {
            reportMissingView(viewInflated, R.id.toolbar);
            return;
        }

        ActivityViews views = new ActivityViews();
        views.backView = backView;
        views.toolsWrapper = toolsWrapper;
        views.frameWrapper = frameWrapper;
        views.imageWrapper = imageWrapper;
        views.loadingProgressBar = loadingProgressBar;
        views.reset = resetView;
        views.save = saveView;
        views.smoothEdgesSwitcherWrapper = smoothEdgesSwitcherWrapper;
        viewHolder = views;
        // The content view is set only after every top-level view has been found, so the screen
        // never shows a partly bound layout.
        setContentView(rootLayout);
        WindowUtils.applyInsets(this);

        context = getApplicationContext();

        // Basic Managers
        lifecycleHelper = new AdManager(this);

        // Bind the tools panel
        View tools = (LinearLayout) viewHolder.toolsWrapper;
        // Tool controls are looked up inside the tools wrapper rather than the whole layout, so
        // IDs only need to be unique within that panel.
        MarqueeTextView autoView = (MarqueeTextView) ViewFinder.findChildViewById(R.id.auto, tools);
        if (autoView == null) {
            reportMissingView(tools, R.id.auto);
            return;
        }
        FrameLayout bottomLayout = (FrameLayout) ViewFinder.findChildViewById(R.id.bottomLayout, tools);
        if (bottomLayout == null) {
            reportMissingView(tools, R.id.bottomLayout);
            return;
        }
        LinearLayout offsetSeekLayout = (LinearLayout) ViewFinder.findChildViewById(R.id.lay_offset_seek, tools);
        if (offsetSeekLayout == null) {
            reportMissingView(tools, R.id.lay_offset_seek);
            return;
        }
        LinearLayout thresholdSeekLayout = (LinearLayout) ViewFinder.findChildViewById(R.id.lay_threshold_seek, tools);
        if (thresholdSeekLayout == null) {
            reportMissingView(tools, R.id.lay_threshold_seek);
            return;
        }
        MarqueeTextView magicView = (MarqueeTextView) ViewFinder.findChildViewById(R.id.magic, tools);
        if (magicView == null) {
            reportMissingView(tools, R.id.magic);
            return;
        }
        TextView offset1Value = (TextView) ViewFinder.findChildViewById(R.id.offset1Value, tools);
        if (offset1Value == null) {
            reportMissingView(tools, R.id.offset1Value);
            return;
        }
        SeekBar offsetSeekBar = (SeekBar) ViewFinder.findChildViewById(R.id.offset_seekbar, tools);
        if (offsetSeekBar == null) {
            reportMissingView(tools, R.id.offset_seekbar);
            return;
        }
        SeekBar offsetSeekBar1 = (SeekBar) ViewFinder.findChildViewById(R.id.offset_seekbar1, tools);
        if (offsetSeekBar1 == null) {
            reportMissingView(tools, R.id.offset_seekbar1);
            return;
        }
        TextView offsetValue = (TextView) ViewFinder.findChildViewById(R.id.offsetValue, tools);
        if (offsetValue == null) {
            reportMissingView(tools, R.id.offsetValue);
            return;
        }
        SeekBar radiusSeekBar = (SeekBar) ViewFinder.findChildViewById(R.id.radius_seekbar, tools);
        if (radiusSeekBar == null) {
            reportMissingView(tools, R.id.radius_seekbar);
            return;
        }
        TextView radiusValue = (TextView) ViewFinder.findChildViewById(R.id.radiusValue, tools);
        if (radiusValue == null) {
            reportMissingView(tools, R.id.radiusValue);
            return;
        }
        MarqueeTextView redoView = (MarqueeTextView) ViewFinder.findChildViewById(R.id.redo, tools);
        if (redoView == null) {
            reportMissingView(tools, R.id.redo);
            return;
        }
        SeekBar thresholdSeekBar = (SeekBar) ViewFinder.findChildViewById(R.id.threshold_seekbar, tools);
        if (thresholdSeekBar == null) {
            reportMissingView(tools, R.id.threshold_seekbar);
            return;
        }
        TextView thresholdValue = (TextView) ViewFinder.findChildViewById(R.id.thresholdValue, tools);
        if (thresholdValue == null) {
            reportMissingView(tools, R.id.thresholdValue);
            return;
        }
        MarqueeTextView touchView = (MarqueeTextView) ViewFinder.findChildViewById(R.id.touch, tools);
        if (touchView == null) {
            reportMissingView(tools, R.id.touch);
            return;
        }
        // The four caption TextViews are required to exist but are not passed to the binding.
        if ((TextView) ViewFinder.findChildViewById(R.id.txt_offset, tools) == null) {
            reportMissingView(tools, R.id.txt_offset);
            return;
        }
        if ((TextView) ViewFinder.findChildViewById(R.id.txt_offset1, tools) == null) {
            reportMissingView(tools, R.id.txt_offset1);
            return;
        }
        if ((TextView) ViewFinder.findChildViewById(R.id.txt_radius, tools) == null) {
            reportMissingView(tools, R.id.txt_radius);
            return;
        }
        if ((TextView) ViewFinder.findChildViewById(R.id.txt_threshold, tools) == null) {
            reportMissingView(tools, R.id.txt_threshold);
            return;
        }
        MarqueeTextView undoView = (MarqueeTextView) ViewFinder.findChildViewById(R.id.undo, tools);
        if (undoView == null) {
            reportMissingView(tools, R.id.undo);
            return;
        }
        MarqueeTextView zoomView = (MarqueeTextView) ViewFinder.findChildViewById(R.id.zoom, tools);
        if (zoomView == null) {
            reportMissingView(tools, R.id.zoom);
            return;
        }
        // The constructor takes the views positionally, so this argument order must match
        // ToolsBinding's parameter order.
        toolsBinding = new ToolsBinding(autoView, bottomLayout, offsetSeekLayout, thresholdSeekLayout,
                magicView, offset1Value, offsetSeekBar, offsetSeekBar1, offsetValue, radiusSeekBar,
                radiusValue, redoView, thresholdSeekBar, thresholdValue, touchView,
                undoView, zoomView);

        // Bind the smooth edges switcher
        View switchWrapper = (LinearLayout) viewHolder.smoothEdgesSwitcherWrapper;
        SwitchCompat chromeKeySwitcher = (SwitchCompat) ViewFinder.findChildViewById(R.id.chromeKeySwitcher, switchWrapper);
        if (chromeKeySwitcher == null) {
            reportMissingView(switchWrapper, R.id.chromeKeySwitcher);
            return;
        }
        if ((TextView) ViewFinder.findChildViewById(R.id.switchLabel, switchWrapper) == null) {
            reportMissingView(switchWrapper, R.id.switchLabel);
            return;
        }
        switchBinding = new SwitchBinding(chromeKeySwitcher);
        // The path comes from the "selectedPath" intent extra; getStringExtra returns null when
        // the extra is absent.
        selectedPath = getIntent().getStringExtra("selectedPath");

        loadingDialog = new ProgressDialogController(this, context);
        // The dialog goes up before the image load starts so the user sees progress while Glide
        // decodes.
        loadingDialog.show(R.string.removing_bg);

        drawingView = (DrawingView) viewHolder.imageWrapper;
        // The drawing view is given the linear progress bar from the layout.
        drawingView.setAnimationView((LinearProgressIndicator) viewHolder.loadingProgressBar);

        // Load Image, bound to this screen so that Glide clears it when the screen goes.
        RequestBuilder<Bitmap> request = Glide.with(this)
                .asBitmap()
                .load(selectedPath);
        // fitCenter scales the decoded bitmap to fit inside the target's size while keeping its
        // aspect ratio.
        request.fitCenter().into(new ResourceTarget(this, 6));

        // Interaction
        toolsBinding.offsetSeekBar.setOnSeekBarChangeListener(new CutOutSeekBarListener(this, 0));
        toolsBinding.radiusSeekBar.setOnSeekBarChangeListener(new CutOutSeekBarListener(this, 1));
        toolsBinding.offsetSeekBar1.setOnSeekBarChangeListener(new CutOutSeekBarListener(this, 2));
        toolsBinding.thresholdSeekBar.setOnSeekBarChangeListener(new CutOutSeekBarListener(this, 3));

        ((ImageView) viewHolder.backView).setOnClickListener(new ImageEditorToolListener(this, 0));
        ((ImageView) viewHolder.reset).setOnClickListener(new ImageEditorToolListener(this, 1));
        ((ImageView) viewHolder.save).setOnClickListener(new ImageEditorToolListener(this, 2));
        toolsBinding.undoView.setOnClickListener(new ImageEditorToolListener(this, 3));
        toolsBinding.touchView.setOnClickListener(new ImageEditorToolListener(this, 4));
        toolsBinding.autoView.setOnClickListener(new ImageEditorToolListener(this, 5));
        toolsBinding.zoomView.setOnClickListener(new ImageEditorToolListener(this, 6));
        toolsBinding.magicView.setOnClickListener(new ImageEditorToolListener(this, 7));
        toolsBinding.redoView.setOnClickListener(new ImageEditorToolListener(this, 8));

        ((SwitchCompat) switchBinding.chromeKeySwitcher).setOnCheckedChangeListener(new CheckedChangeListener(this, 1));
    }

    /**
     * getResourceName turns the numeric ID into its "package:type/entry" name for the log; it
     * throws Resources.NotFoundException for an ID that is not a resource.
     */
    private static void reportMissingView(View root, int id) {
        MissingViewReporter.log("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    /**
     * A null bitmap only shows a toast and returns. The drawing view is left untouched and the
     * loading dialog is not dismissed here.
     */
    public static void displayBitmap(RemoveImageBackgroundActivity parent, Bitmap bitmap, boolean isEditedBitmap) {
        if (bitmap == null) {
            ResourceUtils.showToast(parent, R.string.something_went_wrong);
            return;
        }
        FrameLayout container = (FrameLayout) parent.viewHolder.frameWrapper;
        CutoutFitter task = new CutoutFitter(parent, bitmap, isEditedBitmap);
        // The fitting work is posted to the container instead of running inline. The runnable gets
        // the container and the CutoutFitter, which carries the bitmap and the isEditedBitmap
        // flag.
        container.post(new ViewSizeRunnable(11, task, container, false));
    }

    /**
     * Clears the highlight on touch, zoom and magic, then highlights the given view. Passing one
     * of those three leaves exactly one highlighted; auto, undo and redo are never cleared here.
     */
    public final void selectTool(TextView selected) {
        toolsBinding.touchView.setBackground(null);
        toolsBinding.zoomView.setBackground(null);
        toolsBinding.magicView.setBackground(null);
        selected.setBackground(ResourceUtils.getDrawable(R.drawable.rounded_bg));
    }

    public static void saveEditedImage(RemoveImageBackgroundActivity parent) {
        // The dialog is shown with the "preparing" text only when it is not already up, so a
        // removal dialog still on screen keeps its own text.
        if (parent.loadingDialog != null && !parent.loadingDialog.isShowing()) {
            parent.loadingDialog.show(R.string.preparing);
        }
        // With no final bitmap to save, the dialog is dismissed and no task is built.
        Bitmap finalBitmap = parent.drawingView.getFinalBitmap();
        if (finalBitmap == null) {
            parent.cancelLoading();
            return;
        }

        // The bitmap to save travels inside a TaggedCallback tagged 23. The builder gets the io
        // and main-thread schedulers, and ResultCallback index 2 receives the outcome.
        TaggedCallback task = new TaggedCallback(23, parent, finalBitmap);
        TaskBuilder builder = new TaskBuilder(12, false);
        builder.first = task;
        builder.fourth = Schedulers.io();
        builder.third = Schedulers.mainThread();
        builder.execute(new ResultCallback(parent, 2));
    }

    /**
     * Called with the bitmap and the size the drawing view should take inside the frame; the view
     * is centred in the frame at exactly layoutWidth by layoutHeight.
     */
    public static void setupDrawingView(RemoveImageBackgroundActivity parent,
                                        Bitmap bitmap, boolean isObjectRemover,
                                        int layoutWidth, int layoutHeight) {
        parent.drawingView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        parent.drawingView.setImage(bitmap, isObjectRemover);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(layoutWidth, layoutHeight);
        params.gravity = Gravity.CENTER;
        parent.drawingView.setLayoutParams(params);

        if (isObjectRemover) {
            // In object-remover mode, the save button plays a fade-in animation with repeat(2) to
            // draw attention to it.
            YoYo.with(Techniques.FadeIn).repeat(2).playOn((ImageView) parent.viewHolder.save);
        }

        // Sliders are set before their values are read below, so the drawing view starts from the
        // same values the sliders show. setProgress can also fire the listeners attached in
        // onCreate when the value changes.
        parent.toolsBinding.offsetSeekBar.setProgress(300);
        parent.toolsBinding.offsetSeekBar1.setProgress(300);
        parent.toolsBinding.radiusSeekBar.setProgress(20);
        parent.toolsBinding.thresholdSeekBar.setProgress(20);

        // Offset is stored shifted by 300: progress 300 gives setOffset(0). Radius and threshold
        // are shifted by 10: progress 20 gives 30 for each. offsetSeekBar1 is reset to 300 but is
        // not passed to the drawing view here.
        parent.drawingView.setOffset(parent.toolsBinding.offsetSeekBar.getProgress() - 300);
        parent.drawingView.setRadius(parent.toolsBinding.radiusSeekBar.getProgress() + 10);
        parent.drawingView.setThreshold(parent.toolsBinding.thresholdSeekBar.getProgress() + 10);
        // The labels are fixed strings and are not computed from the progress values set above.
        parent.toolsBinding.offsetValueView.setText("50%");
        parent.toolsBinding.radiusValueView.setText("50%");
        parent.toolsBinding.offset1ValueView.setText("50%");
        parent.toolsBinding.thresholdValueView.setText("25%");
    }

    /**
     * Disabled tools are dimmed to 30% opacity and enabled ones shown at full opacity. Only the
     * two slider layouts also change their activated state; the four seek bars change just enabled
     * and alpha.
     */
    public final void setToolsEnabled(boolean enabled) {
        float alpha = enabled ? 1f : 0.3f;
        setEnabledWithAlpha(toolsBinding.lnrOffsetSeek, enabled, true, alpha);
        setEnabledWithAlpha(toolsBinding.lnrThresholdSeek, enabled, true, alpha);
        setEnabledWithAlpha(toolsBinding.offsetSeekBar, enabled, false, alpha);
        setEnabledWithAlpha(toolsBinding.radiusSeekBar, enabled, false, alpha);
        setEnabledWithAlpha(toolsBinding.offsetSeekBar1, enabled, false, alpha);
        setEnabledWithAlpha(toolsBinding.thresholdSeekBar, enabled, false, alpha);
    }

    /**
     * Sets enabled and alpha on the view. When updateActivated is true, the activated state
     * follows enabled, so state-list drawables keyed on activated change with it.
     */
    public static void setEnabledWithAlpha(View view, boolean enabled, boolean updateActivated, float alpha) {
        view.setEnabled(enabled);
        view.setAlpha(alpha);
        if (updateActivated) {
            view.setActivated(enabled);
        }
    }

    public final void startRemoval() {
        // As in saveEditedImage, the dialog is only shown when it is not already visible, so a
        // second call does not re-show it.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show(R.string.removing_bg);
        }

        // The removal runs as TaggedTask index 8 with the io and main-thread schedulers set on the
        // builder, and ResultCallback index 0 receives the result.
        TaggedTask task = new TaggedTask(this, 8);
        TaskBuilder builder = new TaskBuilder(12, false);
        builder.first = task;
        builder.fourth = Schedulers.io();
        builder.third = Schedulers.mainThread();
        builder.execute(new ResultCallback(this, 0));
    }

    /**
     * Does nothing when the dialog was never created or is already hidden, so it can be called any
     * number of times.
     */
    public final void cancelLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public final void onDestroy() {
        // The dialog is dismissed before super.onDestroy so its window is not left attached to an
        // activity being torn down.
        cancelLoading();
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The banner is paused and resumed along with the activity, and skipped when onCreate
        // returned before the ad manager was created.
        if (lifecycleHelper != null) lifecycleHelper.pauseBanner();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (lifecycleHelper != null) lifecycleHelper.resumeBanner();
    }
}
