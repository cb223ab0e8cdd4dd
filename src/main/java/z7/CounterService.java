/*
 * A started service that stays idle until the task is swiped away, then stops ScreenRecordService
 * and itself.
 */
package z7;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import maa.greenscreen_effect.background_changer.utils.hbrecorder.ScreenRecordService;

/**
 * Runs while the background changer screen is open, so that when the app's task is swiped away a
 * screen recording still going is stopped (and its file closed) instead of outliving the app.
 */
public class CounterService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Not sticky: if the system kills the process, the service is not recreated.
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        stopService(new Intent(this, ScreenRecordService.class));
        stopSelf();
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; the service is only started.
        return null;
    }
}
