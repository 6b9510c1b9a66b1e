/*
 * Forwards messages to Logcat through static methods; each message goes through String.valueOf, so
 * a null message logs as the text "null" and e accepts any object, not just a String.
 */
package com.dalsalor.common.utils;

import android.util.Log;

/**
 * Logcat wrapper.
 */
public class LogUtils {

    private static final LogUtils INSTANCE = new LogUtils();

    private LogUtils() {
    }

    public static LogUtils getInstance() {
        return INSTANCE;
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /** Takes any value; one caller logs an int. */
    public static void e(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
