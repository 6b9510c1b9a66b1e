package com.dalsalor.guardian.app.utils;

import android.webkit.URLUtil;

public class DownloadUtils {

    /** True while the version answer carries no downloadable http(s) address yet, so it must be fetched again. */
    public static boolean needsRecheck(String downUrl) {
        return !URLUtil.isNetworkUrl(downUrl);
    }
}
