// Stands in for MVPArms' ArmsUtils: shows a message and starts an activity from the top context.
package com.jess.arms.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.jess.arms.integration.AppManager;

public final class ArmsUtils {
    private ArmsUtils() {
    }

    // a short Toast
    public static void makeText(String message) {
        Toast.makeText(AppManager.current().getTopActivity(), message, Toast.LENGTH_SHORT).show();
    }

    // from the top activity, or as a new task from the application
    public static void startActivity(Intent intent) {
        Context context = AppManager.current().getTopActivity();
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
