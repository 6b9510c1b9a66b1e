package com.dalsalor.guardian.mvp.model.entity;

/**
 * Plain answer {code, message, data}; data carries a url for the avatar upload.
 */
public class BaseEntity {
    private int code;
    private String message;
    private String data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
