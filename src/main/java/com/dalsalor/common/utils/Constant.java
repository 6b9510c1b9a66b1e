package com.dalsalor.common.utils;

import android.app.Application;

import com.dalsalor.guardian.app.GuardianApplication;

import java.io.File;

/**
 * App-wide settings and session values.
 */
public class Constant {

    /** Server address, ends with '/'. Read at call time; tests may assign it. */
    public static String BASE_URL = System.getProperty("dalsalor.server", "http://127.0.0.1:8765/");

    /** The channel id from the DALSALOR_CHANNEL meta-data (set by SplashActivity). */
    public static int channelId;

    /** Session token from the last successful login; null before one. */
    public static String token;

    public static int subChannelId;

    /** Folder for downloaded update packages (no trailing separator). */
    public static String DOWNLOAD_PATH = downloadPath();

    /** 1: Alipay orders are created through the API and paid with the Alipay SDK; else web pay. */
    public static int ALIPAY_TYPE = 1;

    /** 1: WeChat orders are created through the API and paid with the SDK; else web pay. */
    public static int WECHAT_TYPE = 1;

    /** "download" under the app's external cache dir (internal cache when there is none). */
    private static String downloadPath() {
        Application app = GuardianApplication.getInstance();
        if (app == null) {
            return null;
        }
        File base = app.getExternalCacheDir() != null ? app.getExternalCacheDir() : app.getCacheDir();
        return new File(base, "download").getAbsolutePath();
    }
}
