/*
 * Wraps android.util.Log so that info and error messages are written only while isDebug is true.
 */
package com.raltazo.iweight.utils;

import android.util.Log;

/**
 * 日志工具，只在 debug 包输出
 */
public class L {
    private static final String TAG = "iWeight";
    /**
     * Starts from the build's DEBUG flag; because it is public and not final, it can be switched
     * at runtime.
     */
    public static boolean isDebug = com.raltazo.iweight.BuildConfig.DEBUG;

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (isDebug) Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (isDebug) Log.e(tag, msg);
    }
}
