/*
 * Confirmation dialog made through a nested builder. The builder inflates a layout with account,
 * service ID and role name rows, plus cancel and ensure buttons. The setters write straight into
 * the inflated views. build() wires the buttons so that a tap first dismisses the dialog and then
 * forwards the click to the caller's listener. Calling build() again returns the same dialog and
 * view.
 */
package com.dalsalor.guardian.mvp.ui.popup;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsalor.guardian.R;

public class ConfirmDialog extends Dialog {

    private Context context;

    public ConfirmDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public static class Builder {

        private ConfirmDialog dialog;
        private View contentView;
        private TextView accountText;
        private TextView serviceIdText;
        private TextView roleNameText;
        private TextView cancelButton;
        private TextView ensureButton;
        private View.OnClickListener cancelListener;
        private View.OnClickListener ensureListener;

        public Builder(Context context) {
            dialog = new ConfirmDialog(context, R.style.dialog_custom2);
            // The layout is inflated with no parent, so its size comes from the MATCH_PARENT width
            // and WRAP_CONTENT height passed to addContentView below.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = inflater.inflate(R.layout.dialog_confirm, null, false);
            dialog.addContentView(contentView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            accountText = (TextView) contentView.findViewById(R.id.tv_apply_fan_acc);
            serviceIdText = (TextView) contentView.findViewById(R.id.tv_apply_service_id);
            roleNameText = (TextView) contentView.findViewById(R.id.tv_apply_role_name);
            cancelButton = (TextView) contentView.findViewById(R.id.btn_apply_cancel);
            ensureButton = (TextView) contentView.findViewById(R.id.btn_apply_ensure);

            cancelButton.setClickable(true);
            ensureButton.setClickable(true);


        }

        /**
         * The text is written at once, so the setters may be called before or after build(). Each
         * one returns the builder for chaining.
         */
        public Builder setAccount(String account) {
            accountText.setText(account);
            return this;
        }

        public Builder setServiceId(String serviceId) {
            serviceIdText.setText(serviceId);
            return this;
        }

        public Builder setRoleName(String roleName) {
            roleNameText.setText(roleName);
            return this;
        }

        /**
         * The listener is only stored here. The wrapper installed in build() reads this field when
         * the button is tapped, so a listener set after build() still takes effect. Both listeners
         * must be set before their button is tapped, because the wrappers call them without a null
         * check.
         */
        public Builder setCancelListener(View.OnClickListener cancelListener){
            this.cancelListener = cancelListener;
            return this;
        }

        public Builder setEnsureListener(View.OnClickListener ensureListener) {
            this.ensureListener = ensureListener;
            return this;
        }

        /**
         * Each wrapper dismisses first, so the caller's listener runs with the dialog already
         * closed.
         */
        public ConfirmDialog build() {

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    cancelListener.onClick(v);
                }
            });

            ensureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    ensureListener.onClick(v);
                }
            });

            dialog.setContentView(contentView);
            // Back cancels the dialog but taps outside it are ignored, so only the buttons or Back
            // close it.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }
}
