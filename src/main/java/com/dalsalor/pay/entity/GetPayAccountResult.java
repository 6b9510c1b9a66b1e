/*
 * Parsed answer holding a status code, a message and one Data object with a download flag, a type
 * number and an account and password pair; all fields are private and read through getters, with
 * no setters or constructors.
 */
package com.dalsalor.pay.entity;

/**
 * Answer of getPayAccount: what to offer when the typed account is not a discount account.
 */
public class GetPayAccountResult {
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
        private int show_download;
        private int type;
        private String account;
        private String password;

        public int getShow_download() {
            return show_download;
        }

        public int getType() {
            return type;
        }

        public String getAccount() {
            return account;
        }

        public String getPassword() {
            return password;
        }
    }
}
