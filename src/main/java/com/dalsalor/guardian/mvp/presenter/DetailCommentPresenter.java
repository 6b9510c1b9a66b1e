/*
 * Fetches the comments shown on a game's detail page. loadGameComments resolves the user id, using
 * an empty string for guests, requests the comments through the model on the io scheduler, and
 * handles the reply on the main thread. The subscription goes to addDispose, and both callbacks
 * check that mRootView is still set before using it. A reply with code 0 and data goes to
 * showGameComments as the whole result. Code 0 without data, and any thrown error, show the same
 * failure message; other codes show the server's msg.
 */
package com.dalsalor.guardian.mvp.presenter;

import android.app.Application;
import android.text.TextUtils;

import com.dalsalor.common.db.entity.UserDataBean;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.mvp.contract.detailcomment.DetailCommentModel;
import com.dalsalor.guardian.mvp.contract.detailcomment.DetailCommentView;
import com.dalsalor.guardian.mvp.model.entity.GameCommentResult;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public class DetailCommentPresenter extends BasePresenter<DetailCommentModel , DetailCommentView> {
    /**
     * Held from construction and released in onDestroy.
     */
    private RxErrorHandler errorHandler;
    private Application application;
    private ImageLoader imageLoader;
    private AppManager appManager;

    public DetailCommentPresenter(DetailCommentModel model, DetailCommentView view,
                                  RxErrorHandler errorHandler , Application application ,
                                  ImageLoader imageLoader , AppManager appManager){
        super(model, view);
        this.errorHandler = errorHandler;
        this.application = application;
        this.imageLoader = imageLoader;
        this.appManager = appManager;
    }

    /**
     * 获取详情页评论
     * @param gameId 游戏id
     */
    public void loadGameComments(String gameId){
        // A guest, or a user with an empty id, is sent as "" rather than null.
        String userId = "";
        UserDataBean userDataBean = GuardianApplication.getUserData();
        if (userDataBean != null && !TextUtils.isEmpty(userDataBean.getId())){
            userId = userDataBean.getId();
        }
        // gameId is forwarded without a check, unlike CommentsPresenter.loadComments.
        addDispose(mModel.getGameComments(gameId , userId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GameCommentResult>() {
                    @Override
                    public void accept(GameCommentResult result) throws Exception {
                        // The reply can arrive after the view reference is gone; in that case it
                        // is ignored.
                        if (mRootView == null){
                            return;
                        }
                        if (result.getCode() == 0){
                            // A success code with null data is reported as a failed load.
                            if (result.getData() != null){
                                mRootView.showGameComments(result);
                            }else{
                                mRootView.showMessage("获取评论失败");
                            }
                        }else {
                            mRootView.showMessage(result.getMsg()); //展示错误信息
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The stack trace is printed, and the user sees the same message as for
                        // empty data.
                        throwable.printStackTrace();
                        if (mRootView != null){
                            mRootView.showMessage("获取评论失败");
                        }
                    }
                }));
    }

    @Override
    public void onDestroy() {
        // The base presenter is torn down first, then the collaborator references are cleared.
        super.onDestroy();
        this.errorHandler = null;
        this.appManager = null;
        this.imageLoader = null;
        this.application = null;
    }
}
