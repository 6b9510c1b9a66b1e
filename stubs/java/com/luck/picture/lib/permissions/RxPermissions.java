// Stands in for PictureSelector's RxPermissions: on subscribe, emits whether all the permissions
// are granted, and asks the user for them when they are not.
package com.luck.picture.lib.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.luck.picture.lib.tools.PictureFileUtils;

import java.util.concurrent.Callable;

import io.reactivex.Observable;

public class RxPermissions {
    private static final int REQUEST_CODE = 0x7E1;

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
        // lets PictureSelector.obtainMultipleResult find the app's cache folder
        PictureFileUtils.getCacheDir(activity);
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(activity, permission)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
                        return false;
                    }
                }
                return true;
            }
        });
    }
}
