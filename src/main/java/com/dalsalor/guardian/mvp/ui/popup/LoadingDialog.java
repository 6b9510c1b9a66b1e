/*
 * Static helpers around the one loading dialog. show() updates the message even on a dialog that
 * is already showing, dismiss() closes it and drops the reference, and isShowing() reports its
 * state without creating anything.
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
 * Keeps one loading dialog in static fields. show() builds a fresh dialog and replaces the stored
 * references unless the stored one is still showing.
 */
public class LoadingDialog {

    private static Context context;
    private static Dialog dialog;
    private static View view;
    private static TextView messageText;
    public static boolean enabled = false;

    /**
     * Overwrites the static dialog, so it is called only when no stored dialog is showing.
     */
    private static void create(Context context) {
        LoadingDialog.context = context;
        dialog = new Dialog(context, R.style.dialog_custom);
        view = LayoutInflater.from(context).inflate(R.layout.dialog_game_loading, null);
        messageText = (TextView) view.findViewById(R.id.tv_game_loading);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        // Back on its first press dismisses the dialog and returns false; every other key is
        // consumed by returning true. A Back dismissal keeps the static field set, which
        // isShowing() still handles because it asks the dialog.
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
        }
        // A null or empty message keeps the text already shown.
        if (!TextUtils.isEmpty(message)) {
            messageText.setText(message);
        }
    }

    /**
     * Does nothing unless a dialog is showing. Callers must handle the declared checked Exception.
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
