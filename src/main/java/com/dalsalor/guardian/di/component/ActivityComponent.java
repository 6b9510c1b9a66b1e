/*
 * Collects the app component and the about screen's view through a chained builder; inject then
 * makes an AboutPresenter from the app component's repository manager and that view. It passes the
 * presenter to Injector, which writes it into the activity's mPresenter field by reflection and
 * wraps any reflection failure in IllegalStateException.
 */
package com.dalsalor.guardian.di.component;

import com.dalsalor.guardian.mvp.contract.ActivityContract;
import com.dalsalor.guardian.mvp.presenter.AboutPresenter;
import com.dalsalor.guardian.mvp.ui.activity.AboutActivity;
import com.jess.arms.di.component.AppComponent;

/**
 * Hand-written component: builds AboutPresenter for the given view and injects it into AboutActivity.
 */
public final class ActivityComponent {

    private final AppComponent appComponent;
    private final ActivityContract.ContractView view;

    private ActivityComponent(Builder builder) {
        this.appComponent = builder.appComponent;
        this.view = builder.view;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Both builder values must be set first: an unset app component makes repositoryManager()
     * throw NullPointerException. Each call makes a new presenter.
     */
    public void inject(AboutActivity activity) {
        Injector.inject(activity, new AboutPresenter(appComponent.repositoryManager(), view));
    }

    public static final class Builder {
        private AppComponent appComponent;
        private ActivityContract.ContractView view;

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = appComponent;
            return this;
        }

        public Builder view(ActivityContract.ContractView view) {
            this.view = view;
            return this;
        }

        public ActivityComponent build() {
            return new ActivityComponent(this);
        }
    }
}
