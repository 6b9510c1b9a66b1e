/*
 * Full-screen popup asking whether to give up payment, with the caller's text as its body. The
 * confirm label reads as continue paying and only closes the popup. The cancel label reads as
 * confirm leaving; it runs the caller's listener and does not close the popup itself.
 */
package com.dalsalor.guardian.mvp.ui.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalsalor.guardian.R;

public class OrderGiveUpPayPopup extends PopupWindow {
    private View contentView;
    LinearLayout parentLayout;
    TextView confirmButton;
    TextView titleText;
    TextView contentText;
    TextView cancelButton;


    public OrderGiveUpPayPopup(Context context, View.OnClickListener onClickListener, String content) {

        contentView = LayoutInflater.from(context).inflate(R.layout.pop_order_give_up_pay, null);
        parentLayout = (LinearLayout) contentView.findViewById(R.id.ll_parent);
        confirmButton = (TextView) contentView.findViewById(R.id.tv_confirm);
        titleText = (TextView) contentView.findViewById(R.id.tv_title);
        contentText = (TextView) contentView.findViewById(R.id.tv_content);
        cancelButton = (TextView) contentView.findViewById(R.id.tv_cancel);
        titleText.setText("放弃付款吗？");
        contentText.setText(content);
        confirmButton.setText("继续支付");
        cancelButton.setText("确认离开");

        //关闭
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });

        cancelButton.setOnClickListener(onClickListener);

        //parent
        parentLayout.setOnClickListener(new View.OnClickListener() {
            // The empty handler makes the root layout clickable, so taps on it are consumed and do
            // nothing.
            @Override
            public void onClick(View v) {

            }
        });

        //将view和popwindow进行关联
        setContentView(contentView);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable, together with the background drawable set below, lets Back close the popup.
        // That background, ARGB 0xb0000000, is black at alpha 176 of 255, about 69 percent opaque,
        // so it dims what lies behind.
        setFocusable(true);

        // 背景半透明
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        setAnimationStyle(R.style.Animation);


    }
}
