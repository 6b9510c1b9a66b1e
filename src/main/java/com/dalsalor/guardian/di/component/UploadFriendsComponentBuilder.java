/*
 * Chains an app component and an UploadFriendsModule into the builder. inject lets the module make
 * an UploadFriendsPresenter from the repository manager and the module's view, and Injector sets
 * it as the activity's mPresenter by reflection.
 */
package com.dalsalor.guardian.di.component;

import com.dalsalor.guardian.di.module.UploadFriendsModule;
import com.dalsalor.guardian.mvp.ui.activity.UploadFriendsActivity;
import com.jess.arms.di.component.AppComponent;

/**
 * Hand-written component: injects the module's presenter into UploadFriendsActivity.
 */
public final class UploadFriendsComponentBuilder {

    private final AppComponent appComponent;
    private final UploadFriendsModule module;

    private UploadFriendsComponentBuilder(Builder builder) {
        this.appComponent = builder.appComponent;
        this.module = builder.module;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(UploadFriendsActivity activity) {
        // Both builder values are required: without them the module call or
        // appComponent.repositoryManager() throws NullPointerException. A reflection failure in
        // Injector surfaces as IllegalStateException.
        Injector.inject(activity, module.provideUploadFriendsPresenter(appComponent));
    }

    public static final class Builder {
        private AppComponent appComponent;
        private UploadFriendsModule module;

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = appComponent;
            return this;
        }

        public Builder uploadFriendsModule(UploadFriendsModule module) {
            this.module = module;
            return this;
        }

        public UploadFriendsComponentBuilder build() {
            return new UploadFriendsComponentBuilder(this);
        }
    }
}
