/*
 * A click shows the saving dialog, then wraps ExportTask in a CallableRunner. The runner does the
 * export on the io scheduler and delivers its String result to SaveObserver on the main thread.
 */
package actions;

import android.view.View;

import maa.greenscreen_effect.background_changer.ui.activities.ApplyFilterActivity;
import maa.greenscreen_effect.background_changer.R;
import listeners.SaveObserver;
import unnamed.ResourceStrings;
import unnamed.Schedulers;
import tasks.ExportTask;
import v5.CallableRunner;

/**
 * ApplyFilterActivity's save-as-transparent button (tag 1): writes the cut-out alone (ExportTask
 * 1) off the main thread, then goes on as the plain save does.
 */
public final class TransparentClickListener implements View.OnClickListener {
    public final ApplyFilterActivity activity;
    public final int tag;

    public TransparentClickListener(ApplyFilterActivity activity, int tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onClick(View view) {
        // The dialog is shown before the task starts, so it covers the whole export.
        activity.progressDialog.show(ResourceStrings.getString(R.string.saving_image),
                ResourceStrings.getString(R.string.loading));
        CallableRunner<String> task = new CallableRunner<>(new ExportTask(activity, 1));
        // Both schedulers are set before execute: the file write then runs off the main thread,
        // and the result callback, which touches views, runs on it.
        task.workScheduler = Schedulers.io();
        task.resultScheduler = Schedulers.mainThread();
        task.execute(new SaveObserver(activity));
    }
}
