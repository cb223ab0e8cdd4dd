/*
 * Runs one editor action per click, chosen by the toolId fixed at construction; each action reads
 * or changes the activity's shared drawing view and tools binding. Cases 4 and 7 turn editing on,
 * with the drawing view as its own touch listener, while case 6 turns editing off and hands
 * touches to a new pan listener, so whichever of these ran last decides who gets touches. Cases 3
 * and default show the progress view, then run a DrawingViewTask through a TaskBuilder whose
 * schedulers are set before execute. Case 1 wipes the drawing and its undo and redo state back to
 * the defaults.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import maa.greenscreen_effect.background_changer.ui.activities.media.image.RemoveImageBackgroundActivity;
import maa.greenscreen_effect.background_changer.ui.views.DrawingView;

// Click listener for Image Editor tools panel
public final class ImageEditorToolListener implements View.OnClickListener {

    /**
     * Read only in onClick; values 0 to 7 pick a case, and any other value runs the default
     * branch.
     */
    public final int toolId;  // Action ID to determine which tool to run
    public final RemoveImageBackgroundActivity activity;  // Reference to the activity that handles tool actions

    public ImageEditorToolListener(RemoveImageBackgroundActivity activity, int toolId) {
        this.toolId = toolId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.toolId) {

            case 0 -> {
                activity.showExitDialog();
            }

            // Reset the drawing back to the source image
            case 1 -> {
                // The slider area is shown again only while isProcessing is set; case 5 clears
                // that flag.
                if (activity.isProcessing) {
                    activity.toolsBinding.bottomLayout.setVisibility(View.VISIBLE);
                }
                activity.toolsBinding.touchView.performClick();
                DrawingView drawingView = activity.drawingView;
                // Without a source image the click does nothing beyond the touch-tool click above.
                if (drawingView.sourceImage != null) {
                    if (drawingView.baseBitmap != null) {
                        Bitmap drawingBitmap = drawingView.drawingBitmap;
                        // The canvas wipe and history reset need all three bitmaps and the canvas;
                        // if any is null they are skipped, but setImage below still runs.
                        if (drawingBitmap != null && drawingView.drawingCanvas != null) {
                            // Colour 0 is fully transparent ARGB, so the drawing bitmap is emptied
                            // before the base bitmap is copied onto it at the origin.
                            drawingBitmap.eraseColor(0);
                            drawingView.drawingCanvas.drawBitmap(drawingView.baseBitmap, 0.0F, 0.0F, null);
                            drawingView.pathHistory.clear();
                            drawingView.paintHistory.clear();
                            drawingView.redoPathHistory.clear();
                            drawingView.redoPaintHistory.clear();
                            // Index -1 goes with the four cleared history lists, so no step is
                            // left to undo.
                            drawingView.historyIndex = -1;
                            drawingView.drawPath.reset();
                            drawingView.touchPath.reset();
                            drawingView.pathStarted = false;
                            drawingView.firstTouch = true;
                            drawingView.lastPoint = null;
                            // Brush style 1 must match the first argument of createBrushPaint
                            // below, or the paint would not fit the stored style.
                            drawingView.brushStyle = 1;
                            drawingView.zoomScale = 1.0F;
                            // restore the default brush settings
                            int defaultBrushSize = drawingView.defaultBrushSize;
                            int defaultBrushOffset = drawingView.defaultBrushOffset;
                            int defaultThreshold = drawingView.defaultThreshold;
                            // Size, offset and threshold are copied from their defaults, so a
                            // later reset gives the same values.
                            drawingView.brushSize = defaultBrushSize;
                            drawingView.brushOffset = defaultBrushOffset;
                            drawingView.threshold = defaultThreshold;
                            drawingView.brushPaint = drawingView.createBrushPaint(1, defaultBrushSize);
                            UndoRedoListener historyListener = drawingView.historyListener;
                            // The listener may be null; when present, both buttons are turned off
                            // to match the emptied history.
                            if (historyListener != null) {
                                historyListener.setUndoEnabled(false);
                                historyListener.setRedoEnabled(false);
                            }
                            drawingView.invalidate();
                        }
                    }
                    // Runs whether or not the wipe above happened, reloading the source image with
                    // false as its second argument.
                    drawingView.setImage(drawingView.sourceImage, false);
                    drawingView.invalidate();
                }
            }

            case 2 -> activity.lifecycleHelper.loadInterstitial(new ExitAction(activity, 25));

            // Show progress and run the drawing view's task in the background
            case 3 -> {
                DrawingView drawingView = activity.drawingView;
                // The progress view is made visible before the task is built, so it is already
                // showing while the background work runs.
                drawingView.progressView.setVisibility(View.VISIBLE);
                DrawingViewTask task = new DrawingViewTask(drawingView, 1);
                TaskBuilder builder = new TaskBuilder(12, false);
                builder.first = task;
                builder.fourth = Schedulers.io();
                builder.third = Schedulers.mainThread();
                // The callback is given mode 1, matching the task's mode 1; the default branch
                // pairs task mode 0 with callback mode 2.
                builder.execute(new DrawingViewCallback(drawingView, 1));
            }

            // Drawing mode 1: show the touch sliders (offset, size), hide the magic ones
            case 4 -> {
                activity.setToolsEnabled(true);
                activity.toolsBinding.lnrOffsetSeek.setVisibility(View.VISIBLE);
                activity.toolsBinding.lnrThresholdSeek.setVisibility(View.GONE);
                DrawingView drawingView = activity.drawingView;
                drawingView.editing = true;
                // Setting the view as its own listener undoes case 6, which gave touches to a pan
                // listener.
                drawingView.setOnTouchListener(drawingView);
                activity.drawingView.setCurrentMode(1);
                activity.drawingView.invalidate();
                activity.selectTool(activity.toolsBinding.touchView);
            }

            case 5 -> {
                // isProcessing is cleared before removal starts, so a later reset does not show
                // the slider area.
                activity.isProcessing = false;
                activity.startRemoval();
            }

            // Mode 0: touches go to a gesture listener instead of the drawing view
            case 6 -> {
                activity.setToolsEnabled(false);
                DrawingView drawingView = activity.drawingView;
                drawingView.editing = false;
                // The old listener is removed first; a fresh pan listener with its own gesture
                // detector is made on every click, so no gesture state carries over.
                drawingView.setOnTouchListener(null);
                drawingView = activity.drawingView;
                TransformState panListener = new TransformState();
                // The pointer id is set to -1 before the listener is attached, so the first touch
                // it sees starts from that value.
                panListener.activePointerId = -1;
                // The TransformHandler wraps the same panListener, so scale gestures update the
                // state that this listener holds.
                panListener.scaleGestureDetector = new TwoFingerGestureDetector(new TransformHandler(panListener));
                drawingView.setOnTouchListener(panListener);
                activity.drawingView.setCurrentMode(0);
                activity.drawingView.invalidate();
                activity.selectTool(activity.toolsBinding.zoomView);
            }

            // Drawing mode 2: hide the touch sliders, show the magic ones (offset, threshold)
            case 7 -> {
                activity.setToolsEnabled(true);
                activity.toolsBinding.lnrOffsetSeek.setVisibility(View.GONE);
                activity.toolsBinding.lnrThresholdSeek.setVisibility(View.VISIBLE);
                DrawingView drawingView = activity.drawingView;
                drawingView.editing = true;
                drawingView.setOnTouchListener(drawingView);
                activity.drawingView.setCurrentMode(2);
                activity.drawingView.invalidate();
                activity.selectTool(activity.toolsBinding.magicView);
            }

            // Show progress and run the drawing view's other task in the background
            default -> {
                DrawingView drawingView = activity.drawingView;
                drawingView.progressView.setVisibility(View.VISIBLE);
                DrawingViewTask task = new DrawingViewTask(drawingView, 0);
                TaskBuilder builder = new TaskBuilder(12, false);
                builder.first = task;
                builder.fourth = Schedulers.io();
                builder.third = Schedulers.mainThread();
                builder.execute(new DrawingViewCallback(drawingView, 2));
            }

        }
    }
}
