package com.dalsalor.pay.entity;

/**
 * Plain pay answer {code, msg, data}; data is a string (balance, flag or web-pay url).
 */
public class BaseResult {
    private int code;
    private String msg;
    private String data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
