/*
 * Uploads a new avatar for the account screen and reports the result to the view. The presenter's
 * model is the repository manager itself, from which it takes CommonService directly. It wraps the
 * file and user id as multipart parts, sends the request on an io thread and handles the answer on
 * the main thread.
 */
package com.dalsalor.guardian.mvp.presenter;

import com.dalsalor.guardian.app.utils.ApkInstallUtils;
import com.dalsalor.guardian.mvp.contract.AccountContract;
import com.dalsalor.guardian.mvp.model.api.service.CommonService;
import com.dalsalor.guardian.mvp.model.entity.BaseEntity;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BasePresenter;

import java.io.File;
import java.util.Collections;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class AccountPresenter extends BasePresenter<IRepositoryManager, AccountContract.AccountView> {

    public AccountPresenter(IRepositoryManager repositoryManager, AccountContract.AccountView view) {
        super(repositoryManager, view);
    }

    /** Uploads the cropped avatar; the answer's data is the stored avatar url. */
    public void uploadAvatar(String userId, File file) {
        // The file is used only through its path, so it must be non-null; it is sent as a
        // one-element list.
        mModel.obtainRetrofitService(CommonService.class)
                .uploadAvatar(ApkInstallUtils.toMultipartParts(Collections.singletonList(file.getPath()), 1),
                        ApkInstallUtils.toTextPart(userId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseEntity>() {
                    @Override
                    public void accept(BaseEntity entity) throws Exception {
                        // The answer can arrive after the view has been released, so a missing
                        // view drops the result.
                        if (mRootView == null) {
                            return;
                        }
                        // Code 0 hands the returned url to the view; any other code shows the
                        // server's message.
                        if (entity.getCode() == 0) {
                            mRootView.onAvatarUploaded(entity.getData());
                        } else {
                            mRootView.showError(entity.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Connection and HTTP failures show one fixed text instead of the
                        // throwable's message.
                        if (mRootView != null) {
                            mRootView.showError("网络异常");
                        }
                    }
                });
    }
}
