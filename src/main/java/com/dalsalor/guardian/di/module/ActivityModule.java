/*
 * Keeps the account view fixed at construction and, on each call, returns a new AccountPresenter
 * over the app component's repository manager; DaggerComponentBuilder is the component that calls
 * it.
 */
package com.dalsalor.guardian.di.module;

import com.dalsalor.guardian.mvp.contract.AccountContract;
import com.dalsalor.guardian.mvp.presenter.AccountPresenter;
import com.jess.arms.di.component.AppComponent;

/**
 * Holds the view and builds its presenter from the app component.
 */
public class ActivityModule {

    private final AccountContract.AccountView view;

    public ActivityModule(AccountContract.AccountView view) {
        this.view = view;
    }

    public AccountPresenter provideAccountPresenter(AppComponent appComponent) {
        return new AccountPresenter(appComponent.repositoryManager(), view);
    }
}
