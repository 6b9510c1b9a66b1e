/*
 * Shows a one-off popup inflated from a layout, dims the host activity while it is open, and
 * restores full opacity when it closes. A single shared instance holds the current popup. Because
 * of that, a later call and the close button both act on the newest window. The context passed in
 * must be an Activity, since it is cast both for dimming and for reading the window width.
 */
package com.dalsalor.guardian.mvp.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.dalsalor.common.utils.ScreenTools;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.app.utils.BackgroundAlphaUtils;
import com.dalsalor.guardian.mvp.ui.widget.CustomPopupWindow;

/**
 * 充值说明
 */

public class RechargeReadPopup {
    private CustomPopupWindow popup;

    private static RechargeReadPopup instance = null;

    private RechargeReadPopup() {
    }

    /**
     * Creates the shared object on the first call and returns the same one afterwards, so every
     * caller shares the popup field.
     */
    public static RechargeReadPopup getInstance() {
        if (instance == null) {
            synchronized (RechargeReadPopup.class) {
                if (instance == null) {
                    instance = new RechargeReadPopup();
                }
            }
        }
        return instance;
    }


    /**
     * 充值说明说明
     * @param context
     */
    public void showRechargeRead(final Context context) {
        // A popup still open from an earlier call is closed, as its close button only reaches
        // the newest one.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        View view = View.inflate(context, R.layout.popup_recharge_read, null);
        ImageView iv_pop_read_cancel = (ImageView) view.findViewById(R.id.pop_read_cancel);

        iv_pop_read_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the field at click time, which by then refers to the popup built below.
                popup.dismiss();
            }
        });

        // Dims the activity before the popup appears; only the dismiss listener set below returns
        // the alpha to 1.
        BackgroundAlphaUtils.setBackgroundAlpha((Activity) context, 0.5f);

        popup = CustomPopupWindow.builder()
                .animationStyle(R.style.LeftAnimation)
                .contentView(view)
                .customListener(new CustomPopupWindow.CustomPopupWindowListener() {
                    @Override
                    public void initPopupView(View contentView) {

                    }
                })
                .isHeightWrap(true)
                .isWidthWrap(true)
                .isFocus(true)
                .isOutsideTouch(true)
                .backgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null))
                .build();
        // Width is 90% of the window width in integer math, multiplying first; for example 1080 *
        // 9 / 10 = 972.
        popup.setWidth(ScreenTools.getWindowsWidth((Activity) context) * 9 / 10);
        popup.show();

        // Registered after show, and it restores the background on every kind of dismissal: the
        // close button, an outside touch or a later call closing this popup.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                BackgroundAlphaUtils.setBackgroundAlpha((Activity) context, 1f);
            }
        });
    }
}
