package com.dalsalor.common.db.entity;

import com.google.gson.Gson;

/**
 * The logged-in user, kept as Gson JSON under SharedPreferences key "user".
 */
public class UserDataBean {

    private String id;
    private String phone;
    private String nickname;
    private String icon;
    /** "0" not verified, "1" verified (can be changed once), "2" verified. */
    private String realnameStatus;
    private String idcard;
    private String realname;
    private String balance;
    private String cid;
    private String token;
    private boolean setPayPwd;

    public String getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public String getNickname() {
        return nickname;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getRealnameStatus() {
        return realnameStatus;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getRealname() {
        return realname;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getCid() {
        return cid;
    }

    public boolean isSetPayPwd() {
        return setPayPwd;
    }

    /** The stored form: what GuardianApplication parses back from SP "user". */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
