/*
 * Keeps at most one loading dialog in a static field. Showing a dialog replaces the current one,
 * and stopping dismisses it and forgets it.
 */
package com.dalsalor.common.loader;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * One app-wide loading dialog.
 */
public class UpingLoader {

    private static ProgressDialog dialog;

    public static void showLoading(Activity activity) {
        // Nothing is shown for a missing or finishing activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Any previous dialog is dismissed first, so the static field tracks only the newest one.
        stopLoading();
        dialog = new ProgressDialog(activity);
        dialog.setMessage("加载中...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static boolean isLoading() {
        return dialog != null && dialog.isShowing();
    }

    public static void stopLoading() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
