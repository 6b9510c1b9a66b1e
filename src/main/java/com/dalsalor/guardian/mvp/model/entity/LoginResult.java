package com.dalsalor.guardian.mvp.model.entity;

import com.dalsalor.common.db.entity.UserDataBean;

/**
 * Answer of login; data is the user (its toString is the JSON kept under SP "user").
 */
public class LoginResult {
    private int code;
    private String msg;
    private UserDataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public UserDataBean getData() {
        return data;
    }
}
