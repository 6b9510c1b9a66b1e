/*
 * Holds the app component and VipErrorModule set through the chained builder. inject has the
 * module build a VipErrorPresenter over the repository manager and hands it to Injector, which
 * puts it into the activity's mPresenter field.
 */
package com.dalsalor.guardian.di.component;

import com.dalsalor.guardian.di.module.VipErrorModule;
import com.dalsalor.guardian.mvp.ui.activity.VipErrorActivity;
import com.jess.arms.di.component.AppComponent;

/**
 * Hand-written component: injects the module's presenter into VipErrorActivity.
 */
public final class VipErrorComponentBuilder {

    private final AppComponent appComponent;
    private final VipErrorModule module;

    private VipErrorComponentBuilder(Builder builder) {
        this.appComponent = builder.appComponent;
        this.module = builder.module;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(VipErrorActivity activity) {
        // Requires both builder values; an unset one leads to NullPointerException. Every call
        // replaces the activity's presenter with a newly built one.
        Injector.inject(activity, module.provideVipErrorPresenter(appComponent));
    }

    public static final class Builder {
        private AppComponent appComponent;
        private VipErrorModule module;

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = appComponent;
            return this;
        }

        public Builder vipErrorModule(VipErrorModule module) {
            this.module = module;
            return this;
        }

        public VipErrorComponentBuilder build() {
            return new VipErrorComponentBuilder(this);
        }
    }
}
