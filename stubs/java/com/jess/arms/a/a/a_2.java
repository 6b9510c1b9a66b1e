// Stands in for MVPArms' AppComponent: the app-wide objects the activity components draw on.
package com.jess.arms.a.a;

import android.app.Application;

import com.jess.arms.integration.IRepositoryManager;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public interface a_2 {
    Application application();

    RxErrorHandler rxErrorHandler();

    com.jess.arms.b.d appManager();

    // the image loader
    com.jess.arms.http.a.c_2 e();

    // the repository manager
    IRepositoryManager c();
}
