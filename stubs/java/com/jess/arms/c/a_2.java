// Stands in for MVPArms' ArmsUtils: shows a message and starts an activity from the top context.
package com.jess.arms.c;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.jess.arms.b.d;

public final class a_2 {
    private a_2() {
    }

    // makeText: a short Toast
    public static void a(String message) {
        Toast.makeText(d.current().b(), message, Toast.LENGTH_SHORT).show();
    }

    // startActivity: from the top activity, or as a new task from the application
    public static void a(Intent intent) {
        Context context = d.current().b();
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
