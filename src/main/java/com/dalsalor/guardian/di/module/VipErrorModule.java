/*
 * Keeps the view passed at construction and returns a new VipErrorPresenter over the given app
 * component's repository manager on each call, as VipErrorComponentBuilder needs.
 */
package com.dalsalor.guardian.di.module;

import com.dalsalor.guardian.mvp.contract.VipErrorContract;
import com.dalsalor.guardian.mvp.presenter.VipErrorPresenter;
import com.jess.arms.di.component.AppComponent;

/**
 * Holds the view and builds its presenter from the app component.
 */
public class VipErrorModule {

    private final VipErrorContract.View view;

    public VipErrorModule(VipErrorContract.View view) {
        this.view = view;
    }

    public VipErrorPresenter provideVipErrorPresenter(AppComponent appComponent) {
        return new VipErrorPresenter(appComponent.repositoryManager(), view);
    }
}
