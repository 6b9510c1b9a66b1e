package com.dalsalor.common.utils;

import android.app.Activity;

/**
 * Window helpers used by popups.
 */
public class AssetsUtils {

    /** Dims (alpha < 1) or restores (1) the activity window behind a popup. */
    public static void setBackgroundAlpha(Activity activity, float alpha) {
        ScreenTools.setBackgroundAlpha(activity, alpha);
    }
}
