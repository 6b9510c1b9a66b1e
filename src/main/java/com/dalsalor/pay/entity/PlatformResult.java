package com.dalsalor.pay.entity;

import com.dalsalor.common.db.entity.Platform;

import java.util.List;

/**
 * Answer of getPlatforms: every charge platform {id, name, icon}, stored locally by PlatformManager.
 */
public class PlatformResult {
    private int code;
    private String msg;
    private List<Platform> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<Platform> getData() {
        return data;
    }
}
