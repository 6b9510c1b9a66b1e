package com.dalsalor.guardian.di.module;

import com.dalsalor.guardian.mvp.contract.VipErrorContract;
import com.dalsalor.guardian.mvp.presenter.VipErrorPresenter;

/**
 * Holds the view and builds its presenter from the app component.
 */
public class VipErrorModule {

    private final VipErrorContract.View view;

    public VipErrorModule(VipErrorContract.View view) {
        this.view = view;
    }

    public VipErrorPresenter provideVipErrorPresenter(com.jess.arms.di.component.AppComponent appComponent) {
        return new VipErrorPresenter(appComponent.repositoryManager(), view);
    }
}
