package com.dalsalor.guardian.di.binding;

import com.dalsalor.guardian.di.component.Injector;
import com.dalsalor.guardian.mvp.contract.VerifiedContract;
import com.dalsalor.guardian.mvp.presenter.VerifiedPresenter;
import com.dalsalor.guardian.mvp.ui.activity.VerifiedActivity;
import com.jess.arms.di.component.AppComponent;

/**
 * Hand-written component: builds VerifiedPresenter for the given view and injects it into VerifiedActivity.
 */
public final class VerifiedComponentBuilder {

    private final AppComponent appComponent;
    private final VerifiedContract.View view;

    private VerifiedComponentBuilder(Builder builder) {
        this.appComponent = builder.appComponent;
        this.view = builder.view;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(VerifiedActivity activity) {
        Injector.inject(activity, new VerifiedPresenter(appComponent.repositoryManager(), view));
    }

    public static final class Builder {
        private AppComponent appComponent;
        private VerifiedContract.View view;

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = appComponent;
            return this;
        }

        public Builder view(VerifiedContract.View view) {
            this.view = view;
            return this;
        }

        public VerifiedComponentBuilder build() {
            return new VerifiedComponentBuilder(this);
        }
    }
}
