/*
 * Gathers the app component and a CommitRebateModule through a chained builder; inject asks the
 * module for a presenter wired from that app component and places it in the activity's mPresenter
 * field through Injector's reflection.
 */
package com.dalsalor.guardian.di.component;

import com.dalsalor.guardian.di.module.CommitRebateModule;
import com.dalsalor.guardian.mvp.ui.activity.CommitRebateActivity;
import com.jess.arms.di.component.AppComponent;

/**
 * Hand-written component: injects the module's presenter into CommitRebateActivity.
 */
public final class DaggerCommitRebateComponent {

    private final AppComponent appComponent;
    private final CommitRebateModule module;

    private DaggerCommitRebateComponent(Builder builder) {
        this.appComponent = builder.appComponent;
        this.module = builder.module;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Set both builder values before calling: a missing module or app component ends in
     * NullPointerException. The module builds a new presenter, with its own model, on every call.
     */
    public void inject(CommitRebateActivity activity) {
        Injector.inject(activity, module.provideCommitRebatePresenter(appComponent));
    }

    public static final class Builder {
        private AppComponent appComponent;
        private CommitRebateModule module;

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = appComponent;
            return this;
        }

        public Builder commitRebateModule(CommitRebateModule module) {
            this.module = module;
            return this;
        }

        public DaggerCommitRebateComponent build() {
            return new DaggerCommitRebateComponent(this);
        }
    }
}
