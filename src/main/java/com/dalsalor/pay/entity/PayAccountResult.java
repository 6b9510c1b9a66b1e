package com.dalsalor.pay.entity;

/**
 * Answer of getPayGameaccount: the game-account id (gaid) to draw a discount account from.
 */
public class PayAccountResult {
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
        private String gaid;

        public String getGaid() {
            return gaid;
        }
    }
}
