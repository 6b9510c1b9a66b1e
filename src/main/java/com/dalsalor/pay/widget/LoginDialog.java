/*
 * Both buttons go to one onClick, which reports confirm as whether the clicked view was the
 * register button, so any other id reports false. Touches outside do not cancel the dialog, though
 * the back key still can by Dialog's default. Nothing here dismisses the dialog, so the listener
 * decides what closes it.
 */
package com.dalsalor.pay.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dalsalor.guardian.R;

/**
 * Asks a logged-out user to log in: login reports confirm = false, register confirm = true.
 */
public class LoginDialog extends Dialog implements View.OnClickListener {

    private final OnCloseListener mListener;

    public LoginDialog(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_dialog_login);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.btn_dialog_login).setOnClickListener(this);
        findViewById(R.id.btn_dialog_register).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onClick(this, v.getId() == R.id.btn_dialog_register);
        }
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
