package com.dalsalor.pay.entity;

/**
 * Answer of getDiscount: whether this is a first charge and the discount factor ("0.45").
 */
public class AccountDiscountResult {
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
        private int isFirst;
        private String discount;

        public int getIsFirst() {
            return isFirst;
        }

        public String getDiscount() {
            return discount;
        }
    }
}
