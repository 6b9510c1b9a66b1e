/*
 * Network error notice for callers that hold only a Context. show() fills and shows the stored
 * dialog. The close label, Back or dismiss() can close it.
 */
package com.dalsalor.guardian.mvp.ui.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalsalor.guardian.R;

/**
 * Shared network error dialog held in static fields, with a close button. show() rebuilds it
 * unless it is still showing.
 */
public class NetworkErrorDialog {

    private static Context context;
    private static Dialog dialog;
    private static View view;
    private static TextView contentText;
    private static TextView closeText;
    public static boolean enabled = false;

    /**
     * Every static field is overwritten, so show() calls this only when no stored dialog is
     * showing. The views stored here belong to the newly created dialog.
     */
    private static void create(Context context) {
        NetworkErrorDialog.context = context;
        dialog = new Dialog(context, R.style.dialog_custom);
        view = LayoutInflater.from(context).inflate(R.layout.dialog_network_err, null);
        contentText = (TextView) view.findViewById(R.id.tv_network_content);
        closeText = (TextView) view.findViewById(R.id.tv_network_close);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        // The close label also clears the static reference, so the next show() builds a fresh
        // dialog.
        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });
        // Back on its first press closes the dialog and returns false, and all other keys are
        // consumed. This path leaves the static field set. show() and isShowing() cope with that
        // because they ask the dialog whether it is showing.
        DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    if (dialog != null) dialog.dismiss();
                    return false;
                } else {
                    return true;
                }
            }
        };
        dialog.setOnKeyListener(keylistener);
    }



    public static void show(Context context, String message) {
        if (dialog == null || !dialog.isShowing()) {
            create(context);
        }
        if (dialog != null && !dialog.isShowing()) {
            // Turned off after create() allowed it, so Back closes the dialog only through the key
            // listener.
            dialog.setCancelable(false);
            dialog.show();
            // A dialog that is already showing keeps its text. A null or empty message keeps the
            // layout's default text.
            if (!TextUtils.isEmpty(message)) {
                contentText.setText(message);
            }
        }

    }

    /**
     * Acts only on a showing dialog. Callers must catch the declared checked Exception.
     */
    public static void dismiss() throws Exception {


        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public static boolean isShowing() {
        return dialog != null ? dialog.isShowing() : false;
    }
}
