package com.dalsalor.pay.charge.submit;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Keeps a view above the soft keyboard on devices where adjustResize does not resize it: the
 * view's height follows the visible part of the window.
 */
public class AndroidBug54971Workaround {

    private final View mContent;
    private final ViewGroup.LayoutParams mParams;
    private int mUsableHeightPrevious;

    public static void assistActivity(View content) {
        new AndroidBug54971Workaround(content);
    }

    private AndroidBug54971Workaround(View content) {
        mContent = content;
        mParams = content.getLayoutParams();
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeToVisibleHeight();
            }
        });
    }

    private void resizeToVisibleHeight() {
        Rect visible = new Rect();
        mContent.getWindowVisibleDisplayFrame(visible);
        int usableHeight = visible.bottom;
        if (usableHeight != mUsableHeightPrevious) {
            mParams.height = usableHeight;
            mContent.requestLayout();
            mUsableHeightPrevious = usableHeight;
        }
    }
}
