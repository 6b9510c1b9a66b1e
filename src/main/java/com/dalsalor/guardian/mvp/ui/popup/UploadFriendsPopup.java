/*
 * Shows one shared popup menu placed just above an anchor view. It offers two publish choices and
 * a cancel. Each publish choice first sends an analytics event built from the StatisticsBean kept
 * by the singleton. It then opens UploadFriendsActivity with the "upload_friend" extra set to "0"
 * or "1" and closes the popup. The popup's size is measured before it is shown, so it can be
 * centred on the anchor. popupWindow holds the window that is open now and is cleared again when
 * that window closes.
 */
package com.dalsalor.guardian.mvp.ui.popup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalsalor.common.monitor.ReportManager;
import com.dalsalor.common.statistice.StatisticsInfo;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.mvp.ui.activity.UploadFriendsActivity;
import com.dalsalor.guardian.mvp.ui.widget.CustomPopupWindow;

public class UploadFriendsPopup {
    /**
     * The single instance is static, so it lasts beyond any one activity that shows it.
     */
    private static UploadFriendsPopup instance = null;
    private CustomPopupWindow popupWindow;
    StatisticsInfo.StatisticsBean statisticsBean;

    private UploadFriendsPopup(StatisticsInfo.StatisticsBean statisticsBean){
        this.statisticsBean=statisticsBean;
    }

    /**
     * Only the first caller's StatisticsBean is stored; the argument of every later call is
     * ignored, because the instance already exists.
     */
    public static UploadFriendsPopup getInstance(StatisticsInfo.StatisticsBean statisticsBean) {
        if (instance == null) {
            synchronized (UploadFriendsPopup.class) {
                if (instance == null) {
                    instance = new UploadFriendsPopup(statisticsBean);
                }
            }
        }
        return instance;
    }


    public void showPopup(final Activity activity, View v) {
        // The layout is inflated without a parent, so any size attributes on its root that need a
        // parent are not applied.
        View upView = LayoutInflater.from(activity).inflate(R.layout.popup_upload_friend, null);
         TextView pop_upload_friends = upView.findViewById(R.id.pop_upload_friends);
         TextView pop_upload_ask = upView.findViewById(R.id.pop_upload_ask);
         TextView pop_upload = upView.findViewById(R.id.pop_upload);
        pop_upload_friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event is sent before navigating, and its fields are set on the single shared
                // bean.
                ReportManager.sendAppEvent(statisticsBean.setHasFrom("social", "clkPublishS", "23"));
                Intent intent=new Intent(activity, UploadFriendsActivity.class);
                // "0" selects the first publish mode; the ask option below passes "1".
                intent.putExtra("upload_friend","0");
                activity.startActivity(intent);
                dismiss();
            }
        });

        pop_upload_ask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReportManager.sendAppEvent(statisticsBean.setHasFrom("social", "clkPublishA", "23"));
                Intent intent=new Intent(activity, UploadFriendsActivity.class);
                intent.putExtra("upload_friend","1");
                activity.startActivity(intent);
                dismiss();
            }
        });
        pop_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Measuring with UNSPECIFIED gives the content's natural size before the window exists;
        // that size feeds both offsets below.
        upView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        int offsetX  = upView.getMeasuredWidth();
        int offsetY  = upView.getMeasuredHeight();

        popupWindow = CustomPopupWindow.builder()
                .contentView(upView).customListener(new CustomPopupWindow.CustomPopupWindowListener() {
                    @Override
                    public void initPopupView(View contentView) {
                    }
                })
                .isHeightWrap(true).isWidthWrap(true)
                .isFocus(true)
                .isOutsideTouch(true)
                .backgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null))
                .build();

        int[] location = new int[2];

        // location[0] and location[1] become the anchor's left and top in screen pixels.
        v.getLocationOnScreen(location);

        // With integer maths, an anchor at x=100, y=800, width 60 and a popup of 200x150 give x =
        // 30+100-100 = 30 and y = 800-150+50 = 700. The popup is centred on the anchor, and its
        // lower third overlaps the anchor's top edge.
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY,v.getWidth()/2+location[0]-offsetX/2,location[1]-offsetY+offsetY/3);//控制显示的位置
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The shared instance outlives the activity, so it lets go of the closed window.
                popupWindow = null;
            }
        });
    }


    /**
     * Only the most recently shown window is closed, because each showPopup replaces popupWindow.
     * The field is null until showPopup has run and again once the window has closed.
     */
    public void dismiss(){
        // The click handlers call this on the shared instance, so it closes whichever window the
        // latest showPopup stored.
        popupWindow.dismiss();
    }

}
