/*
 * Takes an app component and a SplashModule through a chained builder. inject gets a new
 * SplashPresenter from the module, built on the app component's repository manager, and Injector
 * writes it into the splash activity's mPresenter by reflection.
 */
package com.dalsalor.guardian.di.component;

import com.dalsalor.guardian.di.module.SplashModule;
import com.dalsalor.guardian.mvp.ui.activity.SplashActivity;
import com.jess.arms.di.component.AppComponent;

/**
 * Hand-written component: injects the module's presenter into SplashActivity.
 */
public final class SplashComponentBuilder {

    private final AppComponent appComponent;
    private final SplashModule module;

    private SplashComponentBuilder(Builder builder) {
        this.appComponent = builder.appComponent;
        this.module = builder.module;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(SplashActivity activity) {
        // Call only after both builder setters: a null module or app component throws
        // NullPointerException here or inside the module.
        Injector.inject(activity, module.provideSplashPresenter(appComponent));
    }

    public static final class Builder {
        private AppComponent appComponent;
        private SplashModule module;

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = appComponent;
            return this;
        }

        public Builder splashModule(SplashModule module) {
            this.module = module;
            return this;
        }

        public SplashComponentBuilder build() {
            return new SplashComponentBuilder(this);
        }
    }
}
