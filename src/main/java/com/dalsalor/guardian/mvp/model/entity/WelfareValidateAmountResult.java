/*
 * Parsed answer of validateWelfareAmount: a code with one DataBean of two booleans and a message.
 */
package com.dalsalor.guardian.mvp.model.entity;

/**
 * Answer of validateWelfareAmount: whether the charged amount reaches the welfare.
 */
public class WelfareValidateAmountResult {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Both booleans are false when absent; amountMsg carries the server's text about the
         * amount.
         */
        private boolean activityDateApply;
        private boolean reach;
        private String amountMsg;

        public boolean isActivityDateApply() {
            return activityDateApply;
        }

        public boolean isReach() {
            return reach;
        }

        public String getAmountMsg() {
            return amountMsg;
        }
    }
}
