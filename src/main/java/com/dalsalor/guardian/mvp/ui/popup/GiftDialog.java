/*
 * Shows a gift dialog with a title, a message, a get button and a close button. It follows the
 * same sequence as AwardDialog: the constructor stores its inputs, onCreate inflates popup_gift
 * and fills it, and onClick reports the choice to an AwardDialog.AwardClickListener before
 * closing. Get reports true and close reports false.
 */
package com.dalsalor.guardian.mvp.ui.popup;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsalor.common.utils.LogUtils;
import com.dalsalor.guardian.R;

import java.text.DecimalFormat;

public class GiftDialog extends Dialog implements View.OnClickListener{

    TextView titleText;
    TextView contentText;
    TextView getButton;
    ImageView closeButton;
    private AwardDialog.AwardClickListener listener;
    private String title;
    private String content;
    DecimalFormat decimalFormat=new DecimalFormat("0.00");

    public GiftDialog(@NonNull Context context, @StyleRes int themeResId,String title,String content, AwardDialog.AwardClickListener listener) {
        super(context, themeResId);
        this.listener=listener;
        this.title=title;
        this.content=content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.popup_gift);

        // Outside taps do not close the dialog, but the back key can still cancel it without
        // notifying the listener.
        setCanceledOnTouchOutside(false);
        titleText = (TextView) findViewById(R.id.tv_gift_title);
        contentText = (TextView) findViewById(R.id.tv_gift_content);
        getButton = (TextView) findViewById(R.id.btn_gift_get);
        closeButton = (ImageView) findViewById(R.id.img_gift_close);

        try {
            // A null title or content shows as empty text rather than failing.
            titleText.setText(title);
            contentText.setText(content);
        } catch (Exception e) {
            LogUtils.d("","金额转换异常");
        }

        getButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_gift_get:
                if (listener != null) {
                    // The dialog itself is passed along, so a caller that shares one listener
                    // between dialogs can tell them apart.
                    listener.onClick(this, true);
                }
                dismiss();

                break;
            case R.id.img_gift_close:
                if (listener != null) {
                    listener.onClick(this, false);
                }
                dismiss();

                break;
            default:
                break;
        }
    }
}
