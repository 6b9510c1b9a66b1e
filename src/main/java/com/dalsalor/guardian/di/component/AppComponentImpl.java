/*
 * Creates one error handler, app manager, image loader and repository manager together with the
 * component, and every accessor hands out those same instances, so all presenters and models built
 * from one component share them.
 */
package com.dalsalor.guardian.di.component;

import android.app.Application;

import com.dalsalor.common.utils.Constant;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.integration.RepositoryManager;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * The app component, built once by GuardianApplication.
 */
public class AppComponentImpl implements AppComponent {

    private final Application application;
    /**
     * Field initialisers run before the constructor body, so these two need no argument and exist
     * before appManager and repositoryManager are assigned.
     */
    private final RxErrorHandler rxErrorHandler = new RxErrorHandler();
    private final AppManager appManager;
    private final ImageLoader imageLoader = new ImageLoader();
    private final IRepositoryManager repositoryManager;

    public AppComponentImpl(Application application) {
        this.application = application;
        // appManager gets the same Application that application() later returns; it is built once
        // here, not per call.
        this.appManager = new AppManager(application);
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
    public AppManager appManager() {
        return appManager;
    }

    @Override
    public ImageLoader imageLoader() {
        return imageLoader;
    }

    @Override
    public IRepositoryManager repositoryManager() {
        return repositoryManager;
    }
}
