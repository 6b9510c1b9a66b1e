/*
 * Downloads the APK named by the "url" extra into Constant.DOWNLOAD_PATH, under a file name built
 * by Request.stringToMD5 from the url, then hands the file to ApkInstallUtils for installation.
 * Each start command begins its own download and stops the service with that command's startId on
 * success or on failure.
 */
package com.dalsalor.guardian.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dalsalor.common.download.Request;
import com.dalsalor.common.okhttp.CommonOkHttpClient;
import com.dalsalor.common.okhttp.listener.DisposeDataHandle;
import com.dalsalor.common.okhttp.listener.DisposeDownloadListener;
import com.dalsalor.common.utils.Constant;
import com.dalsalor.common.utils.LogUtils;
import com.dalsalor.guardian.app.utils.ApkInstallUtils;

import java.io.File;

/**
 * Downloads the optional update given in the "url" extra in the background, then opens the installer.
 */
public class UpdateService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        String url = intent.getStringExtra("url");
        // The same file name as UpdateDialog uses, so its "install" button finds the download.
        final String apkPath = Constant.DOWNLOAD_PATH + File.separator + Request.stringToMD5(url) + ".apk";
        okhttp3.Request request = new okhttp3.Request.Builder().url(url).build();
        CommonOkHttpClient.downloadFile(request, new DisposeDataHandle(new DisposeDownloadListener() {
            @Override
            public void onProgress(int progress) {
                LogUtils.d("UpdateService", "progress:" + progress);
            }

            @Override
            public void onFailure(Object error) {
                LogUtils.e("UpdateService", "download failed: " + error);
                // stopSelf(startId) stops the service only if no newer start command has arrived,
                // so a later download that is still running is not cut short.
                stopSelf(startId);
            }

            @Override
            public void onSuccess(Object response) {
                ApkInstallUtils.installApk(apkPath, UpdateService.this);
                stopSelf(startId);
            }
        }, apkPath));
        // START_NOT_STICKY: if the process is killed, the service is not restarted and the
        // download does not resume.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
