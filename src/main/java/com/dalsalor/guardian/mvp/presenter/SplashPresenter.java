/*
 * Reports the app's install channel from the splash screen. The repository manager serves as the
 * model and gives CommonService directly. The request runs on an io thread and its answer is
 * handled on the main thread. A successful answer is silent: only a non-zero code or a failed
 * request reaches the view, and then only while a view is still attached.
 */
package com.dalsalor.guardian.mvp.presenter;

import com.dalsalor.common.utils.AppParamsUtils;
import com.dalsalor.guardian.mvp.contract.SplashContract;
import com.dalsalor.guardian.mvp.model.api.service.CommonService;
import com.dalsalor.guardian.mvp.model.entity.BaseEntity;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class SplashPresenter extends BasePresenter<IRepositoryManager, SplashContract.SplashView> {

    public SplashPresenter(IRepositoryManager repositoryManager, SplashContract.SplashView view) {
        super(repositoryManager, view);
    }

    /** Reports the install channel with the logged-in user id ("" when logged out). */
    public void reportChannel(String channelId) {
        mModel.obtainRetrofitService(CommonService.class)
                .reportChannel(channelId, AppParamsUtils.getAppUserid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseEntity>() {
                    @Override
                    public void accept(BaseEntity entity) throws Exception {
                        // The code is checked first, so a successful report never touches the
                        // view.
                        if (entity.getCode() != 0 && mRootView != null) {
                            mRootView.showError(entity.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any throwable, whether from the network or from parsing, becomes the
                        // same fixed text.
                        if (mRootView != null) {
                            mRootView.showError("网络异常");
                        }
                    }
                });
    }
}
