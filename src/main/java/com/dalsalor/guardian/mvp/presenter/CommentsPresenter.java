/*
 * Loads a game's comments page by page and sends likes on comments. Both requests go through the
 * model on the io scheduler, with results delivered on the main thread. Each subscription is
 * registered with addDispose. The user id is the logged-in user's id, or an empty string when
 * there is no user data or the id is empty, so both requests are still sent for guests. Each
 * loaded comment is wrapped in a CommentItem whose type tells the view whether it has images.
 */
package com.dalsalor.guardian.mvp.presenter;

import android.app.Application;
import android.text.TextUtils;

import com.dalsalor.common.db.entity.UserDataBean;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.mvp.contract.comments.CommentsModel;
import com.dalsalor.guardian.mvp.contract.comments.CommentsView;
import com.dalsalor.guardian.mvp.model.entity.AllGameCommentResult;
import com.dalsalor.guardian.mvp.model.entity.BaseResult;
import com.dalsalor.guardian.mvp.model.entity.CommentItem;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public class CommentsPresenter extends BasePresenter<CommentsModel , CommentsView> {
    /**
     * Held from construction and released in onDestroy.
     */
    private RxErrorHandler errorHandler;
    private Application application;
    private ImageLoader imageLoader;
    private AppManager appManager;

    public CommentsPresenter(CommentsModel model , CommentsView view ,
                             RxErrorHandler errorHandler , Application application ,
                             ImageLoader imageLoader , AppManager appManager){
        super(model , view);
        this.errorHandler = errorHandler;
        this.application = application;
        this.imageLoader = imageLoader;
        this.appManager = appManager;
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

    /**
     * page is forwarded to the model as given. isRefresh is not used here and is passed unchanged
     * to showComments, so the view decides whether to replace the list or append to it.
     */
    public void loadComments(String gameId , String sortId , final String page , final boolean isRefresh){
        // An empty or null game id stops before any request is made.
        if (TextUtils.isEmpty(gameId)){
            mRootView.showMessage("游戏id不能为空");
            return;
        }

        //判断是否登录
        String userId = "";
        // A guest ends up with userId "" rather than null, and the request still goes out.
        UserDataBean userDataBean = GuardianApplication.getUserData();
        if (userDataBean != null && !TextUtils.isEmpty(userDataBean.getId())){
            userId = userDataBean.getId();
        }
        // Argument order for the model is gameId, userId, sortId, page, then a fixed "0".
        addDispose(mModel.getComments(gameId , userId , sortId , page , "0")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AllGameCommentResult>() {
                    @Override
                    public void accept(AllGameCommentResult result) throws Exception {
                        if (result.getCode() == 0){
                            AllGameCommentResult.Result data = result.getData();
                            // An empty page is how the end of the list is detected: for example,
                            // asking for a page past the last one yields zero comments, and the
                            // view gets showNoMoreData instead of showComments.
                            if (data.getData().size() > 0){
                                List<CommentItem> commentItems = new ArrayList<>();
                                for (AllGameCommentResult.Result.Comment comment : data.getData()){
                                    CommentItem commentItem = new CommentItem(comment);
                                    // Type 0 marks a comment with at least one image; a null or
                                    // empty image list gives type 1. For example, a comment with 3
                                    // images gets 0 and one with none gets 1.
                                    if (comment.getImglist() != null && comment.getImglist().size() > 0){
                                        commentItem.setType(0);
                                    }else {
                                        commentItem.setType(1);
                                    }
                                    commentItems.add(commentItem);
                                }
                                // Only reached with a non-empty list, so showComments never
                                // receives an empty page.
                                mRootView.showComments(commentItems , isRefresh);
                            }else {
                                //没有更多数据
                                mRootView.showNoMoreData();
                            }
                        }else {
                            mRootView.showMessage(result.getMsg()); //展示错误信息
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The stack trace is printed for debugging; the user sees a generic
                        // network message only if the view is still attached.
                        throwable.printStackTrace();
                        if (mRootView != null){
                            mRootView.showMessage("网络异常");
                        }
                    }
                }));
    }

    /**
     * Sends a like for the comment with the given id. The user id follows the same guest fallback
     * as loadComments, so a guest sends "".
     */
    public void likeComment(String id){
        //判断是否登录
        String userId = "";
        UserDataBean userDataBean = GuardianApplication.getUserData();
        if (userDataBean != null && !TextUtils.isEmpty(userDataBean.getId())){
            userId = userDataBean.getId();
        }
        addDispose(mModel.likeComment(userId , id)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResult>() {
                    @Override
                    public void accept(BaseResult result) throws Exception {
                        if (result.getCode() == 0){
                            // The server's data is handed to the view as is; a non-zero code shows
                            // the server's msg instead.
                            mRootView.onLikeSuccess(result.getData());
                        }else {
                            mRootView.showMessage(result.getMsg()); //展示错误信息
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        if (mRootView != null){
                            // Any thrown error, network or otherwise, is reported as a failed
                            // like.
                            mRootView.showMessage("点赞失败");
                        }
                    }
                }));

    }
}
