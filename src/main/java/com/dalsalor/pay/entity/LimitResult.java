package com.dalsalor.pay.entity;

/**
 * Answer of initLimit: the minimum charge amount and the amount it applies to.
 */
public class LimitResult {
    private int code;
    private String msg;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private int limit;
        private int amount;

        public int getLimit() {
            return limit;
        }

        public int getAmount() {
            return amount;
        }
    }
}
