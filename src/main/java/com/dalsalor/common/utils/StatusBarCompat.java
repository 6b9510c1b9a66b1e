/*
 * Colours an activity's status bar with the theme's colorPrimaryDark, and does nothing below API
 * 21 or when the theme lacks that attribute.
 */
package com.dalsalor.common.utils;

import android.app.Activity;
import android.os.Build;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar with the theme's colorPrimaryDark (API 21 and later).
 */
public class StatusBarCompat {

    public static void compat(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        TypedValue value = new TypedValue();
        if (!activity.getTheme().resolveAttribute(android.R.attr.colorPrimaryDark, value, true)) {
            return;
        }
        Window window = activity.getWindow();
        // setStatusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and the
        // translucent status flag cleared.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(value.data);
    }
}
