package com.dalsalor.common.db.entity;

/**
 * A recharge platform (id and icon), as sent by the server and cached through PlatformDao.
 */
public class Platform {

    private String id;
    private String icon;

    public Platform() {
    }

    public Platform(String id, String icon) {
        this.id = id;
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
