/*
 * Submits a VIP-level correction for one game. The screenshot paths become multipart parts, and
 * the user id, game id and text go as separate text parts to the vipError endpoint. The request
 * runs on the io scheduler, and the main-thread callback passes the server's message to
 * onSubmitSuccess on code 0 or to showMessage otherwise. A network failure shows a fixed message,
 * and a view detached before the answer arrives is not called.
 */
package com.dalsalor.guardian.mvp.presenter;

import com.dalsalor.common.utils.AppParamsUtils;
import com.dalsalor.guardian.app.utils.ApkInstallUtils;
import com.dalsalor.guardian.mvp.contract.VipErrorContract;
import com.dalsalor.guardian.mvp.model.api.service.CommonService;
import com.dalsalor.guardian.mvp.model.entity.BaseEntity;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BasePresenter;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class VipErrorPresenter extends BasePresenter<IRepositoryManager, VipErrorContract.View> {

    public VipErrorPresenter(IRepositoryManager repositoryManager, VipErrorContract.View view) {
        super(repositoryManager, view);
    }

    /** Sends the VIP-level correction with its screenshots. */
    public void submit(String gameId, String content, List<String> imagePaths) {
        // imagePaths must not be null, because its size is passed as the part count.
        mModel.obtainRetrofitService(CommonService.class)
                .vipError(ApkInstallUtils.toMultipartParts(imagePaths, imagePaths.size()),
                        ApkInstallUtils.toTextPart(AppParamsUtils.getAppUserid()), ApkInstallUtils.toTextPart(gameId),
                        ApkInstallUtils.toTextPart(content))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseEntity>() {
                    @Override
                    public void accept(BaseEntity entity) throws Exception {
                        if (mRootView == null) {
                            return;
                        }
                        if (entity.getCode() == 0) {
                            // On success the view gets the server's message rather than a fixed
                            // text, so the confirmation wording comes from the server.
                            mRootView.onSubmitSuccess(entity.getMessage());
                        } else {
                            mRootView.showMessage(entity.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (mRootView != null) {
                            mRootView.showMessage("网络异常");
                        }
                    }
                });
    }
}
