package com.blankj.utilcode.util;

/**
 * R8's short name for blankj LogUtils: hands on to it. The code reads the config (R8 kept only a
 * null check of it) and then logs, which together are an inlined LogUtils.e.
 */
public final class b_2 {

    /** LogUtils' config. */
    public static final LogUtils.Config d = LogUtils.getConfig();

    private b_2() {
    }

    /** LogUtils.log(type, tag, contents). */
    public static void d(int type, String tag, Object... contents) {
        LogUtils.log(type, tag, contents);
    }
}
