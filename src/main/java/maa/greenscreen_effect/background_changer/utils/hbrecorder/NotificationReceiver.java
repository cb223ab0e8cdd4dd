/*
 * On any broadcast it receives, stops ScreenRecordService and then posts a RecordingEvent built
 * with true on the default EventBus.
 */
package maa.greenscreen_effect.background_changer.utils.hbrecorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import d8.RecordingEvent;

import org.greenrobot.eventbus.EventBus;

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.stopService(new Intent(context, ScreenRecordService.class));
        EventBus.getDefault().post(new RecordingEvent(true));
    }
}
