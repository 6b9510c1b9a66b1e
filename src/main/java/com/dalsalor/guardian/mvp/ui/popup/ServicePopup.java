/*
 * Builds a contact popup from one server data bean: a phone row, up to four QQ contacts, up to
 * four WeChat contacts and a QQ group. Each section is hidden when its data is empty. List entries
 * are copied into fixed arrays of four slots, and a switch on the list size hides the unused slot
 * containers. Tapping a row hands the matching number or key to PermissionUtil. Like the recharge
 * popup, it keeps one shared popup, dims the Activity passed as context while open, and restores
 * the dimming on dismiss.
 */
package com.dalsalor.guardian.mvp.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalsalor.common.utils.LogUtils;
import com.dalsalor.common.utils.PermissionUtil;
import com.dalsalor.common.utils.ScreenTools;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.app.utils.BackgroundAlphaUtils;
import com.dalsalor.guardian.app.utils.ToastUtils;
import com.dalsalor.guardian.mvp.model.entity.UserServiceResult;
import com.dalsalor.guardian.mvp.ui.widget.CustomPopupWindow;
import com.zhy.autolayout.AutoLinearLayout;

/**
 * 客服
 */

public class ServicePopup {
    /**
     * Holds the most recently built popup; the close button reads it at click time, and the next
     * call dismisses it if it is still showing.
     */
    private CustomPopupWindow popup;

    private static ServicePopup instance = null;

    private ServicePopup() {
    }

    /**
     * Lazily creates the single shared object on first use; later calls return the same one, so
     * all callers share the popup field.
     */
    public static ServicePopup getInstance() {
        if (instance == null) {
            synchronized (ServicePopup.class) {
                if (instance == null) {
                    instance = new ServicePopup();
                }
            }
        }
        return instance;
    }


    /**
     * 客服弹框
     *
     * @param context
     */
    public void showServicePopup(final Context context, final UserServiceResult.DataBean dataBean) {
        // A null bean returns before anything is inflated or dimmed, so no popup appears and any
        // popup already open stays as it is.
        if(dataBean==null){
            return;
        }

        // Closes a still-open popup first, since the field is about to be overwritten and the old
        // window could no longer be dismissed through it.
        if (this.popup != null && this.popup.isShowing()) {
            this.popup.dismiss();
        }

        View view = View.inflate(context, R.layout.pop_kefu, null);

        final AutoLinearLayout phoneLayout = (AutoLinearLayout) view.findViewById(R.id.ll_phone);
        TextView tv_phone = (TextView) view.findViewById(R.id.tv_phone);
        final AutoLinearLayout layout_qq = (AutoLinearLayout) view.findViewById(R.id.ll_qq);
        AutoLinearLayout layout_qq1 = (AutoLinearLayout) view.findViewById(R.id.layout_qq1);
        TextView tv_qq_num1 = (TextView) view.findViewById(R.id.tv_qq_num1);
        TextView tv_qq_time1 = (TextView) view.findViewById(R.id.tv_qq_time1);
        AutoLinearLayout layout_qq2 = (AutoLinearLayout) view.findViewById(R.id.layout_qq2);
        TextView tv_qq_num2 = (TextView) view.findViewById(R.id.tv_qq_num2);
        TextView tv_qq_time2 = (TextView) view.findViewById(R.id.tv_qq_time2);
        AutoLinearLayout layout_qq_row2 = (AutoLinearLayout) view.findViewById(R.id.ll_qq2);
        AutoLinearLayout layout_qq3 = (AutoLinearLayout) view.findViewById(R.id.layout_qq3);
        TextView tv_qq_num3 = (TextView) view.findViewById(R.id.tv_qq_num3);
        TextView tv_qq_time3 = (TextView) view.findViewById(R.id.tv_qq_time3);
        AutoLinearLayout layout_qq4 = (AutoLinearLayout) view.findViewById(R.id.layout_qq4);
        TextView tv_qq_num4 = (TextView) view.findViewById(R.id.tv_qq_num4);
        TextView tv_qq_time4 = (TextView) view.findViewById(R.id.tv_qq_time4);

        final AutoLinearLayout layout_weixin = (AutoLinearLayout) view.findViewById(R.id.ll_weixin);
        TextView tv_weixin_num1 = (TextView) view.findViewById(R.id.tv_weixin_num1);
        TextView tv_weixin_num2 = (TextView) view.findViewById(R.id.tv_weixin_num2);
        TextView tv_weixin_num3 = (TextView) view.findViewById(R.id.tv_weixin_num3);
        TextView tv_weixin_num4 = (TextView) view.findViewById(R.id.tv_weixin_num4);
        TextView tv_weixin_time1 = (TextView) view.findViewById(R.id.tv_weixin_time1);
        TextView tv_weixin_time2 = (TextView) view.findViewById(R.id.tv_weixin_time2);
        TextView tv_weixin_time3 = (TextView) view.findViewById(R.id.tv_weixin_time3);
        TextView tv_weixin_time4 = (TextView) view.findViewById(R.id.tv_weixin_time4);
        AutoLinearLayout layout_weixin2 = (AutoLinearLayout) view.findViewById(R.id.ll_weixin2);
        AutoLinearLayout layout_weChat1 = (AutoLinearLayout) view.findViewById(R.id.layout_weChat1);
        AutoLinearLayout layout_weChat2 = (AutoLinearLayout) view.findViewById(R.id.layout_weChat2);
        AutoLinearLayout layout_weChat3 = (AutoLinearLayout) view.findViewById(R.id.layout_weChat3);
        AutoLinearLayout layout_weChat4 = (AutoLinearLayout) view.findViewById(R.id.layout_weChat4);

        final AutoLinearLayout layout_qq_group = (AutoLinearLayout) view.findViewById(R.id.ll_qq_group);
        TextView tv_qq_group = (TextView) view.findViewById(R.id.tv_qq_group);

        // Slot i in each array shows entry i of the matching list; entries past the fourth are
        // never displayed.
        final TextView[] qq_textviews = new TextView[]{tv_qq_num1, tv_qq_num2, tv_qq_num3, tv_qq_num4};
        final TextView[] qq_time_textviews = new TextView[]{tv_qq_time1, tv_qq_time2, tv_qq_time3, tv_qq_time4};
        final TextView[] weixin_textviews = new TextView[]{tv_weixin_num1, tv_weixin_num2, tv_weixin_num3, tv_weixin_num4};
        final TextView[] weixin_time_textviews = new TextView[]{tv_weixin_time1, tv_weixin_time2, tv_weixin_time3, tv_weixin_time4};

        // An empty or null phone hides the whole row. Otherwise the number is shown with a label
        // prefix, while the click handler below uses the raw number.
        if (TextUtils.isEmpty(dataBean.getPhone())) {
            phoneLayout.setVisibility(View.GONE);
        } else {
            tv_phone.setText("电话:" + dataBean.getPhone());
        }
        // Any exception while filling the QQ section is only logged; views changed before the
        // failure keep their state and the rest of the popup is still built.
        try {
            if(dataBean.getQqarr()!=null&&dataBean.getQqarr().size()>0){
                int size = dataBean.getQqarr().size();
                // QQ slots beyond the list size get empty text rather than being hidden; their
                // containers are hidden by the switch below.
                for (int i = 0; i < qq_textviews.length; i++) {
                    if (dataBean.getQqarr().size() > i) {
                        qq_textviews[i].setText(dataBean.getQqarr().get(i).getQq());
                    } else {
                        qq_textviews[i].setText("");
                    }
                }

                // A time label is hidden when its slot has no entry or the entry's online time is
                // empty, so the number can still show without a time.
                for (int i = 0; i < qq_time_textviews.length; i++) {
                    if (dataBean.getQqarr().size() > i && !TextUtils.isEmpty(dataBean.getQqarr().get(i).getOnlinetime())) {
                        qq_time_textviews[i].setText(dataBean.getQqarr().get(i).getOnlinetime());
                    } else {
                        qq_time_textviews[i].setVisibility(View.GONE);
                    }
                }

                // Uses the size taken before the loops. Size 1 hides slot 2 and the second row;
                // size 2 hides the second row and slot 4; size 3 hides only slot 4; size 4 or more
                // hides nothing.
                switch (size){
                    case 1:
                        layout_qq2.setVisibility(View.GONE);
                        layout_qq_row2.setVisibility(View.GONE);
                        break;
                    case 2:
                        layout_qq_row2.setVisibility(View.GONE);
                        layout_qq4.setVisibility(View.GONE);
                        break;
                    case 3:
                        layout_qq4.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }

            }else{
                // A null or empty QQ list hides both QQ rows.
                layout_qq.setVisibility(View.GONE);
                layout_qq_row2.setVisibility(View.GONE);
            }
        }catch (Exception e){
            LogUtils.d("","获取QQ客服异常");
        }

        try {
            // Same pattern as the QQ block, but unused WeChat number views are hidden instead of
            // blanked.
            if(dataBean.getWechatarr()!=null&&dataBean.getWechatarr().size()>0){
                int size = dataBean.getWechatarr().size();
                // For a list of 2, for example, slots 1 and 2 show numbers and the number views in
                // slots 3 and 4 are set to GONE.
                for (int i = 0; i < weixin_textviews.length; i++) {
                    if (dataBean.getWechatarr().size() > i) {
                        weixin_textviews[i].setText(dataBean.getWechatarr().get(i).getWechat());
                    } else {
                        weixin_textviews[i].setVisibility(View.GONE);
                    }
                }

                for (int i = 0; i < weixin_time_textviews.length; i++) {
                    if (dataBean.getWechatarr().size() > i && !TextUtils.isEmpty(dataBean.getWechatarr().get(i).getOnlinetime())) {
                        weixin_time_textviews[i].setText(dataBean.getWechatarr().get(i).getOnlinetime());
                    } else {
                        weixin_time_textviews[i].setVisibility(View.GONE);
                    }
                }

                // Size 1 hides slot 2 and the second row; size 2 hides only the second row; size 3
                // hides only slot 4 container; size 4 or more shows all.
                switch (size){
                    case 1:
                        layout_weChat2.setVisibility(View.GONE);
                        layout_weixin2.setVisibility(View.GONE);
                        break;
                    case 2:
                        layout_weixin2.setVisibility(View.GONE);
                        break;
                    case 3:
                        layout_weChat4.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }

            }else{
                // A null or empty WeChat list hides both WeChat rows.
                layout_weixin.setVisibility(View.GONE);
                layout_weixin2.setVisibility(View.GONE);
            }
        }catch (Exception e){
            LogUtils.d("","获取微信客服异常");
        }


        // The displayed group text comes from the qqgroup field, while joining uses a separate
        // group key in the click handler below.
        if (TextUtils.isEmpty(dataBean.getQqgroup())) {
            layout_qq_group.setVisibility(View.GONE);
        } else {
            tv_qq_group.setText(dataBean.getQqgroup());
        }


        // Dismisses through the field, which at click time is the popup created further down in
        // this call.
        view.findViewById(R.id.btn_service_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
            }
        });

        // Each QQ slot listener reads its fixed list index (0 to 3) when tapped, not when built,
        // and passes that QQ number with the activity to PermissionUtil.
        layout_qq1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加QQ
                PermissionUtil.initQQ((Activity) context, dataBean.getQqarr().get(0).getQq());
            }
        });

        layout_qq2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加QQ
                PermissionUtil.initQQ((Activity) context, dataBean.getQqarr().get(1).getQq());
            }
        });

        layout_qq3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加QQ
                PermissionUtil.initQQ((Activity) context, dataBean.getQqarr().get(2).getQq());
            }
        });

        layout_qq4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加QQ
                PermissionUtil.initQQ((Activity) context, dataBean.getQqarr().get(3).getQq());
            }
        });

        // Passes the unprefixed phone number, not the labelled text shown in the row.
        view.findViewById(R.id.ll_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtil.initPhone((Activity) context, dataBean.getPhone());
            }
        });


        // Joining needs the group key; when it is empty only a toast is shown and nothing else
        // happens.
        view.findViewById(R.id.ll_qq_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(dataBean.getGoupkey())) {
                    PermissionUtil.joinQQGroup((Activity) context, dataBean.getGoupkey());
                } else {
                    ToastUtils.show(context.getApplicationContext(), "添加QQ群失败");
                }
            }
        });

        // The WeChat slot listeners mirror the QQ ones, reading list index 0 to 3 at tap time and
        // passing that WeChat ID.
        layout_weChat1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加微信，传递 微信号
                PermissionUtil.initWeChat((Activity) context, dataBean.getWechatarr().get(0).getWechat());
            }
        });


        layout_weChat2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加微信，传递 微信号
                PermissionUtil.initWeChat((Activity) context, dataBean.getWechatarr().get(1).getWechat());
            }
        });

        layout_weChat3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加微信，传递 微信号
                PermissionUtil.initWeChat((Activity) context, dataBean.getWechatarr().get(2).getWechat());
            }
        });

        layout_weChat4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加微信，传递 微信号
                PermissionUtil.initWeChat((Activity) context, dataBean.getWechatarr().get(3).getWechat());
            }
        });

        // The activity is dimmed to half opacity before showing; only the dismiss listener below
        // undoes it.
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
        // Integer math gives 90% of the window width; for example, 720 becomes 648.
        popup.setWidth(ScreenTools.getWindowsWidth((Activity) context) * 9 / 10);
        popup.show();

        // Restores full opacity whether the popup closes by button, by outside touch or by a later
        // call replacing it.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                BackgroundAlphaUtils.setBackgroundAlpha((Activity) context, 1f);
            }
        });
    }
}
