/*
 * Parsed answer of checkApplyInfo: a code with one DataBean of application flags.
 */
package com.dalsalor.guardian.mvp.model.entity;

/**
 * Answer of checkApplyInfo: whether this welfare was already applied for.
 */
public class CheckApplyInfoResult {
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
         * todayApplied and haveApplied are separate flags, both false when absent; applyResultId
         * is an int, 0 when absent.
         */
        private boolean todayApplied;
        private boolean haveApplied;
        private String applyMsg;
        private int applyResultId;

        public boolean isTodayApplied() {
            return todayApplied;
        }

        public boolean isHaveApplied() {
            return haveApplied;
        }

        public String getApplyMsg() {
            return applyMsg;
        }

        public int getApplyResultId() {
            return applyResultId;
        }
    }
}
