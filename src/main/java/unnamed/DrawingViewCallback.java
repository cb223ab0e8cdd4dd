/*
 * Restores the drawing view's controls after an undo or redo step finishes in the background.
 */
package unnamed;

import android.view.View;

import maa.greenscreen_effect.background_changer.ui.views.DrawingView;

/**
 * Ends an undo (tag 1) or redo (tag 2) of the drawing view on the main thread: the progress bar
 * goes, the view redraws, and the undo and redo buttons follow what is left in the history.
 */
public final class DrawingViewCallback implements ResultObserver {
    public final DrawingView drawingView;
    public final int tag;

    public DrawingViewCallback(DrawingView drawingView, int tag) {
        this.drawingView = drawingView;
        this.tag = tag;
    }

    public void onSuccess(Object result) {
        finish();
    }

    /**
     * A failed step ends the same way, so the progress bar never stays on screen.
     */
    public void onError(Throwable error) {
        finish();
    }

    private void finish() {
        DrawingView view = drawingView;
        view.progressView.setVisibility(View.INVISIBLE);
        view.invalidate();
        // The history listener may be unset; then only the progress bar change and the redraw
        // happen.
        if (view.historyListener != null) {
            // Each button is enabled only while its list has entries.
            view.historyListener.setUndoEnabled(!view.pathHistory.isEmpty());
            view.historyListener.setRedoEnabled(!view.redoPathHistory.isEmpty());
        }
    }
}
