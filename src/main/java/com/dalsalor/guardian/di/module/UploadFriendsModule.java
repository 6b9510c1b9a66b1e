/*
 * Stores the upload-friends view from its constructor; every provideUploadFriendsPresenter call
 * builds a new UploadFriendsPresenter from that view and the given app component's repository
 * manager, for UploadFriendsComponentBuilder.
 */
package com.dalsalor.guardian.di.module;

import com.dalsalor.guardian.mvp.contract.UploadFriendsContract;
import com.dalsalor.guardian.mvp.presenter.UploadFriendsPresenter;
import com.jess.arms.di.component.AppComponent;

/**
 * Holds the view and builds its presenter from the app component.
 */
public class UploadFriendsModule {

    private final UploadFriendsContract.UploadFriendsView view;

    public UploadFriendsModule(UploadFriendsContract.UploadFriendsView view) {
        this.view = view;
    }

    public UploadFriendsPresenter provideUploadFriendsPresenter(AppComponent appComponent) {
        return new UploadFriendsPresenter(appComponent.repositoryManager(), view);
    }
}
