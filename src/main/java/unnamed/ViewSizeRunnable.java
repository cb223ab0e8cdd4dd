/*
 * Runnable that, when run, reads the view's current width and height and passes them to the task's
 * onLayout; the task must be a CutoutFitter, and tag and flag are not read.
 */
package unnamed;

import android.view.View;

/**
 * Work posted to a view's queue so that it runs once the view is laid out, by tag. 11: the
 * cut-out screen's frame is measured and its size handed to the display step
 * (CutoutFitter) that fits the cut-out into it.
 */
public final class ViewSizeRunnable implements Runnable {
    public final int tag;
    public final Object task;
    public final View view;
    public final boolean flag;

    public ViewSizeRunnable(int tag, Object task, View view, boolean flag) {
        this.tag = tag;
        this.task = task;
        this.view = view;
        this.flag = flag;
    }

    @Override
    public void run() {
        ((CutoutFitter) task).onLayout(view.getWidth(), view.getHeight());
    }
}
