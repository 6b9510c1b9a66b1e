/*
 * Dialog with a fixed layout and a single button. The button only calls the listener with confirm
 * true and never dismisses the dialog itself, so closing it is left to the listener.
 */
package com.dalsalor.pay.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dalsalor.guardian.R;

/**
 * Shown after the first game download: charging that game can earn a gift. The button reports
 * confirm = true.
 */
public class ChargeTipsDialog extends Dialog {

    private final OnCloseListener mListener;

    public ChargeTipsDialog(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_dialog_charge_tips);
        // Views are looked up in onCreate, which runs when the dialog is first created or shown.
        findViewById(R.id.btn_charge_tips_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener the button does nothing and the dialog stays open.
                if (mListener != null) {
                    mListener.onClick(ChargeTipsDialog.this, true);
                }
            }
        });
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
