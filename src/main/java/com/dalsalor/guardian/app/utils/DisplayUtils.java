package com.dalsalor.guardian.app.utils;

import android.content.Context;

public class DisplayUtils {

    public static float dpToPx(Context context, int dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
