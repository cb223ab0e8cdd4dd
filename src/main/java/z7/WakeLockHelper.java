/*
 * Creates one screen-bright wake lock from the application's PowerManager and acquires or releases
 * it with no timeout.
 */
package z7;

import android.content.Context;
import android.os.PowerManager;

import com.blankj.utilcode.util.Utils;

/**
 * Keeps the screen on while the older camera screen is in front: acquired on resume, released on
 * pause.
 */
public class WakeLockHelper {
    public final PowerManager.WakeLock wakeLock;

    @SuppressWarnings("deprecation")
    public WakeLockHelper() {
        PowerManager powerManager = (PowerManager) Utils.getApp().getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "background_changer:camera");
    }

    public void acquire() {
        // The isHeld checks keep the reference-counted lock from being acquired twice, or released
        // when not held, which throws.
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    public void release() {
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
