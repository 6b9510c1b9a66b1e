/*
 * Reads and writes boolean and string values in one private SharedPreferences file, which is
 * opened by name from the given context on each call.
 */
package com.dalsalor.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in the SharedPreferences file "dalsalor_sp".
 */
public class SpUtils {

    private static final String FILE_NAME = "dalsalor_sp";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    /** The stored text, "" when none. */
    public static String getString(Context context, String key) {
        // A missing key yields "" rather than null.
        return sp(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        // apply writes to disk asynchronously, but the next read through SharedPreferences already
        // sees the new value.
        sp(context).edit().putString(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }
}
