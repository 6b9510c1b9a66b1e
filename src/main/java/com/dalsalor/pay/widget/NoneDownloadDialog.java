/*
 * Inflates the layout in onCreate and connects the single button to the listener. The listener
 * gets this dialog so it can dismiss it; nothing here dismisses it, and a null listener leaves the
 * button inert.
 */
package com.dalsalor.pay.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dalsalor.guardian.R;

/**
 * Tells that the platform has no download for the game; the button asks for customer service.
 */
public class NoneDownloadDialog extends Dialog {

    private final OnCloseListener mListener;

    public NoneDownloadDialog(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_dialog_none_download);
        findViewById(R.id.btn_none_download_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Unlike the other dialogs in this package, no confirm flag is passed.
                    mListener.onClick(NoneDownloadDialog.this);
                }
            }
        });
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog);
    }
}
