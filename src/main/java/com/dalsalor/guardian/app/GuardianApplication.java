package com.dalsalor.guardian.app;

import android.app.Application;
import android.text.TextUtils;

import com.dalsalor.common.db.entity.UserDataBean;
import com.dalsalor.common.utils.SpUtils;
import com.dalsalor.guardian.app.utils.ApkInstallUtils;
import com.dalsalor.guardian.di.component.AppComponentImpl;
import com.google.gson.Gson;
import com.jess.arms.base.App;
import com.jess.arms.di.component.AppComponent;

/**
 * The application: holds the app component and reads the logged-in user saved under SP "user".
 */
public class GuardianApplication extends Application implements App {

    private static GuardianApplication instance;

    private AppComponent appComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appComponent = new AppComponentImpl(this);
        ApkInstallUtils.init();
    }

    public static GuardianApplication getInstance() {
        return instance;
    }

    @Override
    public AppComponent getAppComponent() {
        return appComponent;
    }

    /** The saved user, parsed from SP "user" on each call; null when none is saved. */
    public static UserDataBean getUserData() {
        String json = SpUtils.getString(instance, "user");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, UserDataBean.class);
    }

    public static UserDataBean getUserInfo() {
        return getUserData();
    }

    public static boolean isLogin() {
        UserDataBean user = getUserData();
        return user != null && !TextUtils.isEmpty(user.getId());
    }
}
