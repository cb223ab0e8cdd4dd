package com.blankj.utilcode.util;

/**
 * R8's short name for blankj UtilsBridge (package-private there, hence this class sits in the same
 * package): hands on to it.
 */
public final class l_2 {

    private l_2() {
    }

    /** UtilsBridge.isSpace(s). */
    public static boolean e(String s) {
        return UtilsBridge.isSpace(s);
    }
}
