/*
 * One class is both a posted Runnable and a job observer. kind picks the branch in run, but
 * onSuccess and onError always treat target as RemoveVideoBackgroundActivity, so they apply only
 * to kind 4. On the cut-out path, run builds a TaskBuilder, start returns the running task, and
 * the result comes back through onSuccess or onError.
 */
package unnamed;

import maa.greenscreen_effect.background_changer.R;
import maa.greenscreen_effect.background_changer.ui.activities.media.video.RemoveVideoBackgroundActivity;

/**
 * Work posted to the main thread, told apart by kind:
 * <ul>
 * <li>4, target RemoveVideoBackgroundActivity: starts the cut-out (RemoveBgCallback) on the io
 * scheduler and is its observer: the green-screen video goes on to the background screen.</li>
 * <li>15, target VideoInputFilter: prepares its player once GL has given it a surface.</li>
 * </ul>
 */
public final class InitRunnable implements Runnable, ResultObserver {
    public final Object target;
    public final int kind;

    public InitRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 15) {
            VideoPlayer player = ((VideoInputFilter) target).mediaPlayer;
            // The guard keeps a second post from preparing a player that is already prepared or
            // absent.
            if (player != null && !player.prepared) {
                player.prepareAsync();
            }
            return;
        }
        RemoveVideoBackgroundActivity activity = (RemoveVideoBackgroundActivity) target;
        // The screen may have been left during the delay before this runs.
        if (!activity.active) {
            return;
        }
        TaskBuilder builder = new TaskBuilder(12, false);
        builder.first = new RemoveBgCallback(activity);
        builder.fourth = Schedulers.io();
        builder.third = Schedulers.mainThread();
        // Kept so onDestroy can cancel the cut-out.
        activity.sessionTask = builder.start(this);
    }

    @Override
    public void onSuccess(Object greenVideoPath) {
        RemoveVideoBackgroundActivity.launchAddVideo((RemoveVideoBackgroundActivity) target, (String) greenVideoPath);
    }

    @Override
    public void onError(Throwable error) {
        RemoveVideoBackgroundActivity activity = (RemoveVideoBackgroundActivity) target;
        ViewFinder.showToast(activity.appContext, R.string.something_went_wrong);
        // A failed cut-out ends the screen after the toast.
        activity.finish();
    }
}
