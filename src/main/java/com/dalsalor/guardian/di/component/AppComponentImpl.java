package com.dalsalor.guardian.di.component;

import android.app.Application;

import com.dalsalor.common.utils.Constant;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.integration.RepositoryManager;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * The app component, built once by GuardianApplication.
 */
public class AppComponentImpl implements com.jess.arms.di.component.AppComponent {

    private final Application application;
    private final RxErrorHandler rxErrorHandler = new RxErrorHandler();
    private final com.jess.arms.integration.AppManager appManager;
    private final com.jess.arms.http.imageloader.ImageLoader imageLoader = new com.jess.arms.http.imageloader.ImageLoader();
    private final IRepositoryManager repositoryManager;

    public AppComponentImpl(Application application) {
        this.application = application;
        this.appManager = new com.jess.arms.integration.AppManager(application);
        // The base URL is read each time a service is built, so tests may change it.
        this.repositoryManager = new RepositoryManager(new Provider<String>() {
            @Override
            public String get() {
                return Constant.BASE_URL;
            }
        });
    }

    @Override
    public Application application() {
        return application;
    }

    @Override
    public RxErrorHandler rxErrorHandler() {
        return rxErrorHandler;
    }

    @Override
    public com.jess.arms.integration.AppManager appManager() {
        return appManager;
    }

    @Override
    public com.jess.arms.http.imageloader.ImageLoader imageLoader() {
        return imageLoader;
    }

    @Override
    public IRepositoryManager repositoryManager() {
        return repositoryManager;
    }
}
