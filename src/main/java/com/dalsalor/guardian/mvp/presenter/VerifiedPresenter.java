/*
 * Sends a user's real name and id-card number, with the stored user id, to the verifiedName
 * endpoint and reports the outcome to the view. The call runs on the io scheduler and answers on
 * the main thread. Unlike the other presenters here, it calls onRequestDone after every answer it
 * delivers (success, server error or network failure), so the view can end its waiting state
 * whatever the result.
 */
package com.dalsalor.guardian.mvp.presenter;

import com.dalsalor.common.utils.AppParamsUtils;
import com.dalsalor.guardian.app.utils.ApkInstallUtils;
import com.dalsalor.guardian.mvp.contract.VerifiedContract;
import com.dalsalor.guardian.mvp.model.api.service.CommonService;
import com.dalsalor.guardian.mvp.model.entity.BaseEntity;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BasePresenter;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class VerifiedPresenter extends BasePresenter<IRepositoryManager, VerifiedContract.View> {

    public VerifiedPresenter(IRepositoryManager repositoryManager, VerifiedContract.View view) {
        super(repositoryManager, view);
    }

    /** Submits (or changes) the real-name data of the logged-in user. */
    public void submit(String realName, String idCard) {
        // The keys name, idcard and userId are the field names the server receives, so renaming
        // any of them changes the request itself.
        Map<String, Object> map = new HashMap<>();
        map.put("name", realName);
        map.put("idcard", idCard);
        map.put("userId", AppParamsUtils.getAppUserid());
        mModel.obtainRetrofitService(CommonService.class)
                .verifiedName(ApkInstallUtils.toRequestParams(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseEntity>() {
                    @Override
                    public void accept(BaseEntity entity) throws Exception {
                        if (mRootView == null) {
                            return;
                        }
                        if (entity.getCode() == 0) {
                            // On success the view gets the whole entity, not just its message.
                            mRootView.onSubmitSuccess(entity);
                        } else {
                            mRootView.showToast(entity.getMessage());
                        }
                        // This runs after both branches, so the waiting state ends on a server
                        // error as well as on success.
                        mRootView.onRequestDone();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (mRootView != null) {
                            mRootView.showToast("网络异常");
                            // The waiting state also ends on a network failure, but only while the
                            // view is still attached.
                            mRootView.onRequestDone();
                        }
                    }
                });
    }
}
