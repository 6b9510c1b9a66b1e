/*
 * Stores the splash view given at construction; each provideSplashPresenter call returns a new
 * SplashPresenter over the passed app component's repository manager, as SplashComponentBuilder
 * requests.
 */
package com.dalsalor.guardian.di.module;

import com.dalsalor.guardian.mvp.contract.SplashContract;
import com.dalsalor.guardian.mvp.presenter.SplashPresenter;
import com.jess.arms.di.component.AppComponent;

/**
 * Holds the view and builds its presenter from the app component.
 */
public class SplashModule {

    private final SplashContract.SplashView view;

    public SplashModule(SplashContract.SplashView view) {
        this.view = view;
    }

    public SplashPresenter provideSplashPresenter(AppComponent appComponent) {
        return new SplashPresenter(appComponent.repositoryManager(), view);
    }
}
