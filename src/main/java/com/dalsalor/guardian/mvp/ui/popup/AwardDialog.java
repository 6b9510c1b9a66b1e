/*
 * Shows a reward dialog with an amount formatted to two decimals, a message, and a share button
 * that appears only when share text is given. The constructor just stores its inputs; onCreate
 * inflates the layout, fills it and wires both buttons to onClick. That method reports the user's
 * choice to the AwardClickListener as a boolean and then closes the dialog.
 */
package com.dalsalor.guardian.mvp.ui.popup;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsalor.common.utils.LogUtils;
import com.dalsalor.guardian.R;

import java.text.DecimalFormat;

public class AwardDialog extends Dialog implements View.OnClickListener{


    TextView moneyText;
    TextView contentText;
    TextView shareButton;
    ImageView closeButton;
    private AwardClickListener listener;
    private String money;
    private String content;
    private String shareText;
    /**
     * The pattern always gives two decimals: "3.5" becomes "3.50" and "12" becomes "12.00".
     */
    DecimalFormat decimalFormat=new DecimalFormat("0.00");

    public AwardDialog(@NonNull Context context, @StyleRes int themeResId,String money,String content,String shareText, AwardClickListener listener) {
        super(context, themeResId);
        this.listener=listener;
        this.money=money;
        this.content=content;
        this.shareText=shareText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.popup_award);

        // Only taps outside the dialog are blocked. A back-key cancel still closes the dialog
        // without calling the listener.
        setCanceledOnTouchOutside(false);
        moneyText = (TextView) findViewById(R.id.tv_awrad_money);
        contentText = (TextView) findViewById(R.id.tv_awrad_content);
        shareButton = (TextView) findViewById(R.id.btn_award_share);
        closeButton = (ImageView) findViewById(R.id.img_awrad_close);

        try {
            // An empty amount leaves the layout's text in place. A non-numeric amount throws; the
            // catch below then also skips the share visibility and the content text.
            if(!TextUtils.isEmpty(money)){
                double money_double=Double.parseDouble(money);
                // The field is overwritten with the formatted string, so a later onCreate would
                // parse "3.50" rather than the raw input.
                money=decimalFormat.format(money_double);
                moneyText.setText(money);
            }
            // shareText is only tested for emptiness; its own text is not put on screen here.
            if(!TextUtils.isEmpty(shareText)){
                shareButton.setVisibility(View.VISIBLE);
            }
            contentText.setText(content);
        } catch (Exception e) {
            LogUtils.d("","金额转换异常");
        }

        shareButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_award_share:
                if (listener != null) {
                    // Share reports true and close reports false. The listener runs before
                    // dismiss, so the dialog is still showing during the callback.
                    listener.onClick(this, true);
                }
                dismiss();

                break;
            case R.id.img_awrad_close:
                if (listener != null) {
                    listener.onClick(this, false);
                }
                dismiss();

                break;
            default:
                break;
        }
    }

    /**
     * GiftDialog reuses this interface for its own two buttons.
     */
    public interface AwardClickListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
