package com.blankj.utilcode.util;

import android.app.Application;

/**
 * R8's short name for blankj Utils: hands on to it.
 */
public final class h_2 {

    private h_2() {
    }

    /** Utils.getApp(). */
    public static Application a() {
        return Utils.getApp();
    }
}
