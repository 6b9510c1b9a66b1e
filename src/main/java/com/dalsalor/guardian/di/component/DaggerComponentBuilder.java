/*
 * Joins an app component and an ActivityModule in a chained builder; inject has the module build
 * an AccountPresenter and stores it in the account screen's mPresenter field through Injector.
 */
package com.dalsalor.guardian.di.component;

import com.dalsalor.guardian.di.module.ActivityModule;
import com.dalsalor.guardian.mvp.ui.activity.AccountActivity;
import com.jess.arms.di.component.AppComponent;

/**
 * Hand-written component: injects the module's presenter into AccountActivity.
 */
public final class DaggerComponentBuilder {

    private final AppComponent appComponent;
    private final ActivityModule module;

    private DaggerComponentBuilder(Builder builder) {
        this.appComponent = builder.appComponent;
        this.module = builder.module;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(AccountActivity activity) {
        // Needs both builder values set, otherwise the module call or its repositoryManager lookup
        // throws NullPointerException; a fresh presenter is made each time.
        Injector.inject(activity, module.provideAccountPresenter(appComponent));
    }

    public static final class Builder {
        private AppComponent appComponent;
        private ActivityModule module;

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = appComponent;
            return this;
        }

        public Builder activityModule(ActivityModule module) {
            this.module = module;
            return this;
        }

        public DaggerComponentBuilder build() {
            return new DaggerComponentBuilder(this);
        }
    }
}
