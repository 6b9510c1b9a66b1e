package com.dalsalor.pay.entity;

/**
 * Answer of getGameAccount: the discount account handed out for a platform game.
 */
public class GameAccountResult {
    private int code;
    private String msg;
    private Account data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Account getData() {
        return data;
    }

    public static class Account {
        private String account;
        private String password;

        public String getAccount() {
            return account;
        }

        public String getPassword() {
            return password;
        }
    }
}
