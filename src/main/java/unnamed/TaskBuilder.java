/*
 * A general-purpose holder of four untyped slots whose meaning depends on the constructor and the
 * tag. It runs an ImageTask on schedulers, shows and dismisses a confirm dialog, and acts as the
 * ActionListener for the home screen's trim question. Every method casts the slots to the types
 * its use expects, so calling a method on a builder made for another use throws
 * ClassCastException. The dialog built by showDialog is kept in third, which is what isShowing and
 * dismiss look at.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.activities.main.HomePageActivity;

/**
 * One builder for several small jobs, told apart by how it is made (the int tag):
 * <ul>
 * <li>(12, false): a task. first is the ImageTask, fourth the scheduler it runs on, third the
 * scheduler its result is delivered on; execute and start run it.</li>
 * <li>(7, 14 or 17, false): a dialog holder. first is the Context, second the Activity, third the
 * dialog once built, fourth the views it shows.</li>
 * <li>(Context, Activity): the confirm dialog of showDialog, kept in third.</li>
 * <li>(four values, tag): a holder of four values, such as a dialog's views (tag 18). Tag 11 is
 * the home screen's trim dialog answer: first the ActivityRef of the screen, second the picked
 * video's path, third its Uri, fourth its File.</li>
 * </ul>
 */
public final class TaskBuilder implements ActionListener {
    public final int tag;
    /**
     * Untyped slots that are read by casting. Which types they hold depends on the constructor
     * used, and nothing here checks it.
     */
    public Object first, second, third, fourth;

    /**
     * The flag only tells this form from the others; nothing reads it.
     */
    public TaskBuilder(int tag, boolean flag) {
        this.tag = tag;
    }

    public TaskBuilder(Context context, Activity activity) {
        this.tag = 0;
        this.first = context;
        this.second = activity;
    }

    public TaskBuilder(Object first, Object second, Object third, Object fourth, int tag) {
        this.tag = tag;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * Runs the ImageTask in first on the scheduler in fourth and hands its result to observer on
     * the scheduler in third. The returned task cancels the run and a result not yet delivered.
     */
    public CancellableTask start(ResultObserver observer) {
        // onSubscribe hands the result stage its CancellableTask before the work is scheduled. The
        // stage is therefore wired up before any result or error can reach it.
        SuccessObserver resultStage = new SuccessObserver(observer, (TaskScheduler) third);
        CancellableTask task = new CancellableTask(resultStage);
        resultStage.onSubscribe(task);
        ImageTask work = (ImageTask) first;
        ((TaskScheduler) fourth).schedule(() -> {
            // The run was cancelled before the executor reached it: the work is skipped, and no
            // result or error is produced.
            if (task.cancelled) {
                return;
            }
            // A throw from the work ends the run like a reported error.
            try {
                work.subscribe(task);
            } catch (Throwable e) {
                task.onError(e);
            }
        });
        return task;
    }

    public void execute(ResultObserver observer) {
        // Same as start, but the CancellableTask is dropped, so the caller has no way to cancel
        // the run.
        start(observer);
    }

    public boolean isShowing() {
        // False whenever third holds no Dialog, for example on a task builder or before showDialog
        // has run.
        return third instanceof Dialog && ((Dialog) third).isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            ((Dialog) third).dismiss();
        }
    }

    /**
     * Shows a dialog with an icon, a title, a message and two buttons. The positive button calls
     * listener.onAction and the negative one listener.onRelease, each after the dialog is
     * dismissed, so the listener may open another dialog or finish the activity.
     */
    public void showDialog(int title, int message, int icon, int positiveIcon, int negativeIcon, int positiveText,
                           int negativeText, ActionListener listener) {
        // second must hold an Activity, or this line throws ClassCastException.
        Activity activity = (Activity) second;
        // A finishing activity has no window left to attach the dialog to.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // Inflated without a parent; the root is handed whole to AppDialog.
        View root = activity.getLayoutInflater().inflate(R.layout.dialog_confirm, null, false);
        ((ImageView) root.findViewById(R.id.dialogIcon)).setImageResource(icon);
        ((TextView) root.findViewById(R.id.dialogTitle)).setText(title);
        ((TextView) root.findViewById(R.id.dialogMessage)).setText(message);
        ((ImageView) root.findViewById(R.id.positiveIcon)).setImageResource(positiveIcon);
        ((TextView) root.findViewById(R.id.positiveText)).setText(positiveText);
        ((ImageView) root.findViewById(R.id.negativeIcon)).setImageResource(negativeIcon);
        ((TextView) root.findViewById(R.id.negativeText)).setText(negativeText);
        AppDialog dialog = new AppDialog(activity, root);
        root.findViewById(R.id.positiveButton).setOnClickListener(view -> {
            dialog.dismiss();
            listener.onAction();
        });
        root.findViewById(R.id.negativeButton).setOnClickListener(view -> {
            dialog.dismiss();
            listener.onRelease();
        });
        // Stored before show, so dismiss and isShowing on this builder reach the new dialog. A
        // later showDialog on the same builder overwrites it.
        third = dialog;
        dialog.show();
    }

    /**
     * Tag 11, Trim: the video goes to the trim screen once probed.
     */
    @Override
    public void onAction() {
        openVideo(true);
    }

    /**
     * Tag 11, Keep: the whole video goes to the background removal once probed.
     */
    @Override
    public void onRelease() {
        openVideo(false);
    }

    private void openVideo(boolean trim) {
        // first must be an ActivityRef whose target is the home screen. third, fourth and second
        // are passed as the Uri, the File and the path, so a tag 11 builder must be made with the
        // four-value constructor in that order.
        HomePageActivity activity = (HomePageActivity) ((ActivityRef) first).target;
        HomePageActivity.startVideoProcessing((Uri) third, (File) fourth, (String) second, activity, trim);
    }
}
