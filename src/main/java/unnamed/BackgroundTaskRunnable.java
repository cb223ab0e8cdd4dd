/*
 * Runnable whose kind, fixed at construction, picks the action run performs. Kind 0 and any kind
 * other than 1 each make a different static call, and kind 1 does nothing.
 */
package unnamed;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

public final class BackgroundTaskRunnable implements Runnable {
    public final int kind;

    public BackgroundTaskRunnable(int kind) {
        this.kind = kind;
    }

    private final void doNothing() {
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                AlarmManagerSchedulerBroadcastReceiver.a();
                return;
            case 1:
                return;
            default:
                com.ironsource.ze.g();
                return;
        }
    }
}
