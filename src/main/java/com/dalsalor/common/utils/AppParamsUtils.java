package com.dalsalor.common.utils;

import android.app.Application;

import com.dalsalor.common.db.entity.UserDataBean;
import com.dalsalor.guardian.app.GuardianApplication;

/**
 * The application and the logged-in user's values, read through GuardianApplication.
 */
public class AppParamsUtils {

    public static Application getApplication() {
        return GuardianApplication.getInstance();
    }

    public static UserDataBean getUserData() {
        return GuardianApplication.getUserData();
    }

    public static boolean isLogin() {
        return GuardianApplication.isLogin();
    }

    /** The user's id, "" when logged out. */
    public static String getAppUserid() {
        UserDataBean user = getUserData();
        return user != null && user.getId() != null ? user.getId() : "";
    }

    /** The user's cid, "" when there is none. */
    public static String getCid() {
        UserDataBean user = getUserData();
        return user != null && user.getCid() != null ? user.getCid() : "";
    }

    /** The user's phone, "" when there is none. */
    public static String getPhone() {
        UserDataBean user = getUserData();
        return user != null && user.getPhone() != null ? user.getPhone() : "";
    }

    public static boolean isSetPayPwd() {
        UserDataBean user = getUserData();
        return user != null && user.isSetPayPwd();
    }
}
