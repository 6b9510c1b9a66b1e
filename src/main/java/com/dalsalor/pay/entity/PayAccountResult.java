package com.dalsalor.pay.entity;

/**
 * Answer of getPayGameaccount: the game-account id (gaid) and its platform game (pfgameid) to draw a discount account from.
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
        private String pfgameid;

        public String getGaid() {
            return gaid;
        }

        public String getPfgameid() {
            return pfgameid;
        }
    }
}
