/*
 * Fixes the welfare screen's view at construction for DaggerCommitRebateComponent to use.
 */
package com.dalsalor.guardian.di.module;

import com.dalsalor.guardian.mvp.contract.CommitRebateContract;
import com.dalsalor.guardian.mvp.model.CommitRebateModelImpl;
import com.dalsalor.guardian.mvp.presenter.CommitRebatePresenter;
import com.jess.arms.di.component.AppComponent;

/**
 * Holds the view and builds its presenter, with the model, from the app component.
 */
public class CommitRebateModule {

    private final CommitRebateContract.CommitRebateView view;

    public CommitRebateModule(CommitRebateContract.CommitRebateView view) {
        this.view = view;
    }

    /**
     * Besides the view, the presenter gets a new CommitRebateModelImpl over the repository
     * manager, along with the error handler, Application, image loader and app manager, all from
     * the passed app component.
     */
    public CommitRebatePresenter provideCommitRebatePresenter(AppComponent appComponent) {
        return new CommitRebatePresenter(new CommitRebateModelImpl(appComponent.repositoryManager()), view,
                appComponent.rxErrorHandler(), appComponent.application(), appComponent.imageLoader(), appComponent.appManager());
    }
}
