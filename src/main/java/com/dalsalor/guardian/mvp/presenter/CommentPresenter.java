/*
 * Validates a new game comment, then sends it through the model on the RxJava io scheduler and
 * handles the reply on the Android main thread. The checks run in a fixed order: game name,
 * non-blank content, then login. The first check that fails stops the submission. The view's
 * submit control is turned off before the request and turned back on in both the success and the
 * error callback. A BaseResult code of 0 passes data and msg to onCommentSuccess; any other code
 * only shows msg.
 */
package com.dalsalor.guardian.mvp.presenter;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.app.utils.ApkInstallUtils;
import com.dalsalor.guardian.mvp.contract.comment.CommentModel;
import com.dalsalor.guardian.mvp.contract.comment.CommentView;
import com.dalsalor.guardian.mvp.model.entity.BaseResult;
import com.dalsalor.guardian.mvp.ui.activity.LoginActivity;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * 发表评论的presenter
 */
public class CommentPresenter extends BasePresenter<CommentModel, CommentView> {
    private RxErrorHandler errorHandler;
    private Application application;
    private ImageLoader imageLoader;
    /**
     * Supplies the top activity, which is the Context for the login Intent in submitComment.
     */
    private AppManager appManager;

    /**
     * Keeps the collaborators passed in; onDestroy() clears all four again after calling super.onDestroy().
     */
    public CommentPresenter(CommentModel model , CommentView view ,
                            RxErrorHandler errorHandler , Application application ,
                            ImageLoader imageLoader , AppManager appManager){
        super(model , view);
        this.errorHandler = errorHandler;
        this.application = application;
        this.imageLoader = imageLoader;
        this.appManager = appManager;
    }

    /**
     * 发表评论
     * @param gameName 游戏名
     * @param content 评论内容
     */
    public void submitComment(String gameName , String gameId , String star , String content , String iscr , String ls , String gh , String fmd , String gg , String zy , final List<String> imageKeys){
        //1.判断游戏名
        if (TextUtils.isEmpty(gameName)){
            // The form checks come before the login check, so a guest with an empty form gets the
            // validation message rather than the login page.
            mRootView.showMessage("游戏名不能为空");
            return;
        }

        //2.判断评论内容
        if (TextUtils.isEmpty(content.toString().trim())){
            // The content is trimmed before the check, so whitespace-only input such as "   " is
            // rejected like an empty one.
            mRootView.showMessage("评论内容不能为空");
            return;
        }

        //3.判断是否登录,没登录的话，跳到登录页
        if (!GuardianApplication.isLogin()){
            // The submission is dropped rather than queued, so after logging in the user has to
            // submit again.
            mRootView.launchActivity(new Intent(appManager.getTopActivity() , LoginActivity.class));
            return;
        }

        // Stays off while the request is pending; the success and error callbacks below are the
        // only places that turn it back on.
        mRootView.setSubmitEnabled(false);

        // Read only after isLogin() has passed above.
        String userId = GuardianApplication.getUserData().getId();
        // Two user ids go to the model: the logged-in user's id and ApkInstallUtils.getUserId()
        // turned into a String by appending "".
        mModel.submitComment(userId , gameId , ApkInstallUtils.getUserId() + ""  , gameName , star , content , iscr , ls , gh , fmd , gg , zy , imageKeys)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResult>() {
                    @Override
                    public void accept(BaseResult result) throws Exception {
                        // Re-enabled before the code is checked, so the control comes back after
                        // both a server success and a server rejection.
                        mRootView.setSubmitEnabled(true);
                        if (result.getCode() == 0){
                            mRootView.onCommentSuccess(result.getData() , result.getMsg());
                        }else {
                            mRootView.showMessage(result.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network and other thrown errors share one message, shown only while
                        // mRootView is still set.
                        if (mRootView != null){
                            mRootView.setSubmitEnabled(true);
                            mRootView.showMessage("网络异常");

                        }
                    }
                });
    }


    @Override
    public void onDestroy() {
        // The base presenter is torn down first; then the four collaborator references are
        // released.
        super.onDestroy();
        this.errorHandler = null;
        this.appManager = null;
        this.imageLoader = null;
        this.application = null;
    }
}
