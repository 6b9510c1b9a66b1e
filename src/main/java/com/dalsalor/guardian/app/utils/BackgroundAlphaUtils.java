package com.dalsalor.guardian.app.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Dims or restores an activity's window while a popup is shown.
 */
public class BackgroundAlphaUtils {

    public static void setBackgroundAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }
}
