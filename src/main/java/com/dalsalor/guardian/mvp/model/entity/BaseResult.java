package com.dalsalor.guardian.mvp.model.entity;

/**
 * Answer {code, msg, data} of the comment calls.
 */
public class BaseResult {
    private int code;
    private String msg;
    private Object data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
