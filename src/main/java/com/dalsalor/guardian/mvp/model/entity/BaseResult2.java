package com.dalsalor.guardian.mvp.model.entity;

/**
 * Answer {code, message, data} of the welfare calls; data is the apply result id.
 */
public class BaseResult2 {
    private int code;
    private String message;
    private int data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getData() {
        return data;
    }
}
