/*
 * Adds undo and redo to DrawingView for views built in code, passing a null attribute set to the
 * parent constructor. Both go through stepHistory, which shows progressView and hands a
 * DrawingViewTask with its DrawingViewCallback to a TaskBuilder given the io and main-thread
 * schedulers.
 */
package views;

import android.content.Context;
import android.view.View;

import maa.greenscreen_effect.background_changer.ui.views.DrawingView;

import unnamed.DrawingViewCallback;
import unnamed.DrawingViewTask;
import unnamed.Schedulers;
import unnamed.TaskBuilder;

/**
 * The older photo screen's erase editor: the current DrawingView, made in code rather than from
 * a layout. Undo and redo step its history off the main thread, as the current screen's undo and
 * redo tools do, with the progress view showing meanwhile.
 */
public class EditorView extends DrawingView {

    public EditorView(Context context) {
        super(context, null);
    }

    public void undo() {
        stepHistory(1, 1);
    }

    public void redo() {
        stepHistory(0, 2);
    }

    /** Runs DrawingViewTask (1 undo, 0 redo) and ends it with DrawingViewCallback's tag. */
    private void stepHistory(int taskTag, int callbackTag) {
        progressView.setVisibility(View.VISIBLE);
        TaskBuilder builder = new TaskBuilder(12, false);
        // The task and the callback both keep this view; undo passes tags 1 and 1, redo 0 and 2.
        builder.first = new DrawingViewTask(this, taskTag);
        builder.fourth = Schedulers.io();
        builder.third = Schedulers.mainThread();
        builder.execute(new DrawingViewCallback(this, callbackTag));
    }
}
