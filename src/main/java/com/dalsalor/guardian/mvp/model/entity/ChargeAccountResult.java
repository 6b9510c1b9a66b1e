/*
 * Parsed answer of checkChargeAccount: a code plus a list of DataBean entries, each an account
 * with its phone.
 */
package com.dalsalor.guardian.mvp.model.entity;

import java.util.List;

/**
 * Answer of checkChargeAccount: the charge accounts matching the typed one.
 */
public class ChargeAccountResult {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String account;
        private String phone;
        /**
         * Has a setter so that an entry can be marked after parsing; it is false unless the answer
         * or a caller sets it.
         */
        private boolean selected;

        public String getAccount() {
            return account;
        }

        public String getPhone() {
            return phone;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
