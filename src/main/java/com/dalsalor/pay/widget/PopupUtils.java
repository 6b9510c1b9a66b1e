/*
 * One shared instance holds the current popup and a pending dismiss callback. show builds a fresh
 * popup from the data on each call, closing any open one first. It dims the activity to half alpha
 * while the popup is showing and restores full alpha when the popup closes. Rows with empty values
 * are hidden, and the phone row is also hidden when the data marks it hidden.
 */
package com.dalsalor.pay.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalsalor.common.utils.PermissionUtil;
import com.dalsalor.common.utils.ScreenTools;
import com.dalsalor.guardian.R;
import com.dalsalor.pay.entity.UserServiceResult;

/**
 * Shows the customer-service contacts (phone, QQ, WeChat) in a centred popup; tapping a row opens
 * the dialer, QQ or WeChat. The dismiss callback runs once, when the popup it was set for closes.
 */
public class PopupUtils {

    /**
     * Created lazily under the class lock in getInstance, so the popup and callback fields are
     * shared by every caller.
     */
    private static PopupUtils sInstance;
    /**
     * Cleared by the dismiss listener when it is read, so it has to be set again before each popup
     * whose close should be reported.
     */
    private DismissCallBack mDismissCallBack;
    private PopupWindow mPopupWindow;

    public static synchronized PopupUtils getInstance() {
        if (sInstance == null) {
            sInstance = new PopupUtils();
        }
        return sInstance;
    }

    public void setDismissCallBack(DismissCallBack dismissCallBack) {
        this.mDismissCallBack = dismissCallBack;
    }

    public void show(final Activity activity, final UserServiceResult.DataBean data) {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            // Replaced without running the callback set for the next popup.
            mPopupWindow.setOnDismissListener(null);
            mPopupWindow.dismiss();
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.pay_popup_service, null);
        bindRow(view.findViewById(R.id.ll_service_phone), (TextView) view.findViewById(R.id.tv_service_phone),
                data.isHide() ? null : data.getPhone(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PermissionUtil.initPhone(activity, data.getPhone());
                    }
                });
        bindRow(view.findViewById(R.id.ll_service_qq), (TextView) view.findViewById(R.id.tv_service_qq),
                data.getQq(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PermissionUtil.initQQ(activity, data.getQq());
                    }
                });
        bindRow(view.findViewById(R.id.ll_service_wechat), (TextView) view.findViewById(R.id.tv_service_wechat),
                data.getWechat(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PermissionUtil.initWeChat(activity, data.getWechat());
                    }
                });
        // Width is 80 percent of the window width, for example 864 px on a 1080 px screen. The
        // last argument makes the popup focusable, so it gets the back key.
        final PopupWindow popup = new PopupWindow(view, (int) (ScreenTools.getWindowsWidth(activity) * 0.8),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        view.findViewById(R.id.btn_service_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        // A background drawable is set as well, so taps outside dismiss the popup on older Android
        // versions too.
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.5 dim applied before the popup was shown.
                ScreenTools.setBackgroundAlpha(activity, 1f);
                // The callback is read and cleared before it runs. A callback that calls
                // setDismissCallBack therefore keeps its new callback instead of having it wiped
                // afterwards.
                DismissCallBack callBack = mDismissCallBack;
                mDismissCallBack = null;
                if (callBack != null) {
                    callBack.dismiss();
                }
            }
        });
        // Stored so the next call to show can find this popup and replace it.
        mPopupWindow = popup;
        ScreenTools.setBackgroundAlpha(activity, 0.5f);
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * A null or empty value hides the whole row and gives it no click handler. Otherwise the value
     * is shown and a tap runs the matching action.
     */
    private static void bindRow(View row, TextView text, String value, View.OnClickListener onClick) {
        if (TextUtils.isEmpty(value)) {
            row.setVisibility(View.GONE);
        } else {
            text.setText(value);
            row.setOnClickListener(onClick);
        }
    }

    public interface DismissCallBack {
        void dismiss();
    }
}
