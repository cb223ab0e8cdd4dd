/*
 * Runs one undo or redo of the drawing view's edit history as a task and reports to the
 * CancellableTask it is given.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.Path;

import maa.greenscreen_effect.background_changer.ui.views.DrawingView;

/**
 * Steps the drawing view's erase history off the main thread, by tag: 1 undo, 0 redo. An edit is
 * a (path, paint) pair drawn on the drawing layer over the base bitmap. Undo moves the last one to
 * the redo lists and redraws the layer from the base with the edits left; redo moves it back and
 * draws it again. Emits true once done.
 */
public final class DrawingViewTask implements ImageTask {
    public final DrawingView drawingView;
    public final int tag;

    public DrawingViewTask(DrawingView drawingView, int tag) {
        this.drawingView = drawingView;
        this.tag = tag;
    }

    @Override
    public void subscribe(CancellableTask task) {
        DrawingView view = drawingView;
        try {
            if (tag == 1) {
                if (!view.pathHistory.isEmpty()) {
                    // The path and paint lists stay in step by index, so both lose the same last
                    // entry.
                    int last = view.pathHistory.size() - 1;
                    view.redoPathHistory.add(view.pathHistory.remove(last));
                    view.redoPaintHistory.add(view.paintHistory.remove(last));
                    // The layer is rebuilt because an erased stroke cannot be drawn back out:
                    // clear it to transparent, draw the base, then replay the kept edits. With
                    // three edits, undo moves edit 2 away and replays edits 0 and 1.
                    view.drawingBitmap.eraseColor(0);
                    view.drawingCanvas.drawBitmap(view.baseBitmap, 0f, 0f, null);
                    for (int i = 0; i < view.pathHistory.size(); i++) {
                        view.drawingCanvas.drawPath((Path) view.pathHistory.get(i), (Paint) view.paintHistory.get(i));
                    }
                }
            } else if (!view.redoPathHistory.isEmpty()) {
                int last = view.redoPathHistory.size() - 1;
                Path path = (Path) view.redoPathHistory.remove(last);
                Paint paint = (Paint) view.redoPaintHistory.remove(last);
                view.pathHistory.add(path);
                view.paintHistory.add(paint);
                // Redo only draws the restored stroke on top, since the layer already shows every
                // earlier edit.
                view.drawingCanvas.drawPath(path, paint);
            }
            // Points at the last kept edit, or -1 when there is none; an empty history leaves the
            // layer as it is and still reports true.
            view.historyIndex = view.pathHistory.size() - 1;
            task.onSuccess(Boolean.TRUE);
        } catch (Exception e) {
            task.onError(e);
        }
    }
}
