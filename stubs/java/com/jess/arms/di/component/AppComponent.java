// Stands in for MVPArms' AppComponent: the app-wide objects the activity components draw on.
package com.jess.arms.di.component;

import android.app.Application;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

import com.jess.arms.integration.IRepositoryManager;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public interface AppComponent {
    Application application();

    RxErrorHandler rxErrorHandler();

    AppManager appManager();

    ImageLoader imageLoader();

    IRepositoryManager repositoryManager();
}
