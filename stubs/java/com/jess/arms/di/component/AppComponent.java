// Stands in for MVPArms' AppComponent: the app-wide objects the activity components draw on.
package com.jess.arms.di.component;

import android.app.Application;

import com.jess.arms.integration.IRepositoryManager;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public interface AppComponent {
    Application application();

    RxErrorHandler rxErrorHandler();

    com.jess.arms.integration.AppManager appManager();

    com.jess.arms.http.imageloader.ImageLoader imageLoader();

    IRepositoryManager repositoryManager();
}
