/*
 * Keeps the last shown dialog in a static field and dismisses it before building a new one, so a
 * second call replaces the notice instead of stacking a second one. Each dialog closes itself from
 * its OK button.
 */
package com.dalsalor.pay.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.dalsalor.guardian.R;

/**
 * One network-error notice at a time, with the message and an OK button.
 */
public class NetWorkDialog {

    private static Dialog sDialog;

    public static void showDialog(Activity activity, String msg) {
        // Skips null or finishing activities, where adding a dialog window can fail.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (sDialog != null && sDialog.isShowing()) {
            sDialog.dismiss();
        }
        final Dialog dialog = new Dialog(activity, R.style.dialog_custom1);
        dialog.setContentView(R.layout.pay_dialog_network);
        ((TextView) dialog.findViewById(R.id.tv_network_msg)).setText(msg);
        dialog.findViewById(R.id.btn_network_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sDialog = dialog;
        dialog.show();
    }
}
