/*
 * Static access to the Application that utilcode holds, for code with no Context at hand.
 */
package unnamed;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

/**
 * The Application that BaseApplication handed to utilcode at start.
 */
public final class AppContextHolder {

    private AppContextHolder() {
    }

    public static Application getAppContext() {
        return Utils.getApp();
    }
}
