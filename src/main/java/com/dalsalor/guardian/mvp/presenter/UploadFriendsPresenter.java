/*
 * Runs three separate server calls for the post-to-friends screen and hands each result to the
 * view: the preselected game, the user's balance, and the multipart upload of the post with its
 * images. The two Retrofit calls use the repository manager's CommonService, run on the io
 * scheduler and report on the main thread. The balance call goes through RequestCenter with a
 * listener instead. Each callback first checks mRootView, so answers that arrive after the view is
 * detached are dropped. A code of 0 counts as success, and any other code shows the server's
 * message.
 */
package com.dalsalor.guardian.mvp.presenter;

import com.dalsalor.common.db.entity.UserDataBean;
import com.dalsalor.common.okhttp.RequestCenter;
import com.dalsalor.common.okhttp.listener.DisposeDataListener;
import com.dalsalor.common.utils.AppParamsUtils;
import com.dalsalor.common.utils.SpUtils;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.app.utils.ApkInstallUtils;
import com.dalsalor.guardian.mvp.contract.UploadFriendsContract;
import com.dalsalor.guardian.mvp.model.api.service.CommonService;
import com.dalsalor.guardian.mvp.model.entity.BaseEntity;
import com.dalsalor.guardian.mvp.model.entity.FriendDefaultGameResult;
import com.dalsalor.pay.entity.BaseResult;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BasePresenter;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class UploadFriendsPresenter extends BasePresenter<IRepositoryManager, UploadFriendsContract.UploadFriendsView> {

    public UploadFriendsPresenter(IRepositoryManager repositoryManager, UploadFriendsContract.UploadFriendsView view) {
        super(repositoryManager, view);
    }

    /** The game preselected for the post. */
    public void requestDefaultGame() {
        // subscribeOn moves the request onto the io scheduler, and observeOn brings both callbacks
        // back to the main thread, where the view may be touched.
        mModel.obtainRetrofitService(CommonService.class)
                .requestDefaultGame(AppParamsUtils.getAppUserid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<FriendDefaultGameResult>() {
                    @Override
                    public void accept(FriendDefaultGameResult result) throws Exception {
                        // The view can be gone by the time the answer arrives, so returning here
                        // drops the result instead of calling into a detached view.
                        if (mRootView == null) {
                            return;
                        }
                        // For example, code 0 passes getData() to showDefaultGame, while code 1
                        // shows getMsg() and leaves the game selection untouched.
                        if (result.getCode() == 0) {
                            mRootView.showDefaultGame(result.getData());
                        } else {
                            mRootView.showMessage(result.getMsg());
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

    /** Fetches the balance and saves it into the stored user before the view reads it back. */
    public void requestBalance() {
        // The response is parsed into the class passed as the last argument, and the listener then
        // runs once, with either the parsed BaseResult or a failure reason.
        RequestCenter.getBanlance(new DisposeDataListener<BaseResult>() {
            @Override
            public void onSuccess(BaseResult response) {
                // A non-zero code ends here without any message, unlike the other two requests,
                // which show the server's message on a non-zero code.
                if (response.getCode() != 0 || mRootView == null) {
                    return;
                }
                // The view reads the balance back from the saved user, so it is shown only with one.
                UserDataBean user = GuardianApplication.getUserData();
                if (user != null) {
                    user.setBalance(response.getData());
                    // The whole user, now with its new balance, is written back under "user" as
                    // its toString(), so later reads of the stored user see the updated balance.
                    SpUtils.putString(ApkInstallUtils.getContext(), "user", user.toString());
                    mRootView.showBalance(response.getData());
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                if (mRootView != null) {
                    mRootView.showMessage("网络异常");
                }
            }
        }, BaseResult.class);
    }

    /**
     * imagePaths must not be null, because its size is read for the part count. Each text value,
     * and the user id from AppParamsUtils, goes as its own text part.
     */
    public void uploadFriends(String gameName, String gameId, String content, List<String> imagePaths,
                              String uploadType, String amount) {
        mModel.obtainRetrofitService(CommonService.class)
                .uploadFriends(ApkInstallUtils.toMultipartParts(imagePaths, imagePaths.size()),
                        ApkInstallUtils.toTextPart(AppParamsUtils.getAppUserid()), ApkInstallUtils.toTextPart(gameName),
                        ApkInstallUtils.toTextPart(gameId), ApkInstallUtils.toTextPart(content),
                        ApkInstallUtils.toTextPart(uploadType), ApkInstallUtils.toTextPart(amount))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseEntity>() {
                    @Override
                    public void accept(BaseEntity entity) throws Exception {
                        if (mRootView == null) {
                            return;
                        }
                        if (entity.getCode() == 0) {
                            // On success the view only gets a signal; the entity's message is
                            // shown only for a non-zero code.
                            mRootView.onUploadSuccess();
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
