/*
 * Keeps the values given to the constructor and binds them to the layout in onCreate. The icon is
 * loaded from its url with Glide, or a bundled default image is used when no url is given. Name
 * and message are set as passed. The OK button only calls the listener with confirm true and
 * leaves dismissing to it.
 */
package com.dalsalor.pay.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalsalor.guardian.R;

/**
 * Shows the gift answer of checkGameGift for one platform game (icon, name and the message;
 * gameid and platformid only identify the game). The button reports confirm = true.
 */
public class GetGiftDialog extends Dialog {

    private final String gameicon;
    private final String pfgamename;
    private final String msg;
    private final OnCloseListener mListener;

    public GetGiftDialog(Context context, int themeResId, String gameid, String platformid, String gameicon,
                         String pfgamename, String msg, OnCloseListener listener) {
        super(context, themeResId);
        this.gameicon = gameicon;
        this.pfgamename = pfgamename;
        this.msg = msg;
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_dialog_get_gift);
        ImageView icon = findViewById(R.id.iv_gift_game_icon);
        // TextUtils.isEmpty treats null and an empty string alike, so both fall back to the
        // default icon.
        if (!TextUtils.isEmpty(gameicon)) {
            // Glide loads the image asynchronously and sets it on the view when it arrives.
            Glide.with(getContext()).load(gameicon).into(icon);
        } else {
            icon.setImageResource(R.mipmap.icon_game_default);
        }
        ((TextView) findViewById(R.id.tv_gift_game_name)).setText(pfgamename);
        ((TextView) findViewById(R.id.tv_gift_msg)).setText(msg);
        findViewById(R.id.btn_gift_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener the button does nothing and the dialog stays open.
                if (mListener != null) {
                    mListener.onClick(GetGiftDialog.this, true);
                }
            }
        });
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
