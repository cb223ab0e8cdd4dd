package com.blankj.utilcode.util;

/**
 * R8's short name for blankj AppUtils: hands on to it. Its one use names the movies folder
 * "&lt;a()&gt;.videos", which reads as the package name.
 */
public final class a_2 {

    private a_2() {
    }

    /** AppUtils.getAppPackageName(). */
    public static String a() {
        return AppUtils.getAppPackageName();
    }
}
