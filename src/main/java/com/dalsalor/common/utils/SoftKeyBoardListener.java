/*
 * Detects the soft keyboard showing and hiding by reading the decor view's visible display frame
 * on every global layout. The first layout records a baseline height. Later drops or rises of more
 * than MIN_KEYBOARD_HEIGHT pixels are reported as show or hide with the difference, and the new
 * height becomes the baseline.
 */
package com.dalsalor.common.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Reports the soft keyboard showing and hiding, from changes of the decor view's visible height.
 */
public class SoftKeyBoardListener {

    /** Smallest height change taken as the keyboard. */
    private static final int MIN_KEYBOARD_HEIGHT = 200;

    private final View rootView;
    private int visibleHeight;
    private OnSoftKeyBoardChangeListener listener;

    private SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int height = r.height();
                if (visibleHeight == 0) {
                    visibleHeight = height;
                    return;
                }
                if (visibleHeight == height) {
                    return;
                }
                // Changes of 200 pixels or less are ignored and leave the baseline as it was; a
                // drop from 1800 to 1100 reports keyBoardShow(700) and makes 1100 the baseline.
                if (visibleHeight - height > MIN_KEYBOARD_HEIGHT) {
                    if (listener != null) {
                        listener.keyBoardShow(visibleHeight - height);
                    }
                    visibleHeight = height;
                } else if (height - visibleHeight > MIN_KEYBOARD_HEIGHT) {
                    if (listener != null) {
                        listener.keyBoardHide(height - visibleHeight);
                    }
                    visibleHeight = height;
                }
            }
        });
    }

    public static void initListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        // The listener is set right after construction, so layouts before that are measured but
        // reported to no one. The layout listener is not removed here, so it stays attached for as
        // long as the decor view lives.
        new SoftKeyBoardListener(activity).listener = listener;
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
