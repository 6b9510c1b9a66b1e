package com.dalsalor.guardian.mvp.presenter;

import com.dalsalor.guardian.mvp.contract.ActivityContract;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BasePresenter;

/**
 * The about screen makes no requests; the presenter only holds the view until onDestroy.
 */
public class AboutPresenter extends BasePresenter<IRepositoryManager, ActivityContract.ContractView> {

    public AboutPresenter(IRepositoryManager repositoryManager, ActivityContract.ContractView view) {
        super(repositoryManager, view);
    }
}
