/*
 * Reads display size and density for an activity, hides the keyboard, dims the window behind
 * popups and converts dp to pixels. Width and height come from a new DisplayMetrics that the
 * default display fills on each call.
 */
package com.dalsalor.common.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * Screen size, density and window helpers.
 */
public class ScreenTools {

    public static int getWindowsWidth(Activity activity) {
        return metrics(activity).widthPixels;
    }

    public static int getWindowsHeight(Activity activity) {
        return metrics(activity).heightPixels;
    }

    private static DisplayMetrics metrics(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    /** Hides the soft keyboard of the focused view, if any. */
    public static void hideIputKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // Unlike KeyboardUtils.hideSoftInput, nothing happens when no view has focus.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** Dims (alpha < 1) or restores (1) the activity window behind a popup. */
    public static void setBackgroundAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        // Exactly 1 clears FLAG_DIM_BEHIND and any other value adds it; setAttributes must follow
        // for the changed alpha to take effect.
        if (alpha == 1f) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
    }

    public static int dip2px(Context context, int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to nearest before the cast truncates: 10 dp at density 2.75 gives 27.5
        // + 0.5 = 28.
        return (int) (dp * scale + 0.5f);
    }
}
