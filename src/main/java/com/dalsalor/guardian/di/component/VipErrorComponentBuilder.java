package com.dalsalor.guardian.di.component;

import com.dalsalor.guardian.di.module.VipErrorModule;
import com.dalsalor.guardian.mvp.ui.activity.VipErrorActivity;

/**
 * Hand-written component: injects the module's presenter into VipErrorActivity.
 */
public final class VipErrorComponentBuilder {

    private final com.jess.arms.di.component.AppComponent appComponent;
    private final VipErrorModule module;

    private VipErrorComponentBuilder(Builder builder) {
        this.appComponent = builder.appComponent;
        this.module = builder.module;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(VipErrorActivity activity) {
        Injector.inject(activity, module.provideVipErrorPresenter(appComponent));
    }

    public static final class Builder {
        private com.jess.arms.di.component.AppComponent appComponent;
        private VipErrorModule module;

        public Builder appComponent(com.jess.arms.di.component.AppComponent appComponent) {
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
