// Stands in for PictureSelector's PictureFileUtils: the picker's cache folder, where the compressed
// copies of picked images go.
package com.luck.picture.lib.tools;

import android.content.Context;

import java.io.File;

public final class PictureFileUtils {
    private static final String CACHE_FOLDER = "picture_cache";

    // the application, remembered for results that arrive without a context
    private static Context appContext;

    private PictureFileUtils() {
    }

    public static void deleteCacheDirFile(Context context) {
        File[] files = getCacheDir(context).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /** The cache folder of the given context's app (created if missing); remembers the app. */
    public static File getCacheDir(Context context) {
        appContext = context.getApplicationContext();
        File dir = new File(appContext.getCacheDir(), CACHE_FOLDER);
        dir.mkdirs();
        return dir;
    }

    /** The application seen last by getCacheDir, or null before any call. */
    public static Context getAppContext() {
        return appContext;
    }
}
