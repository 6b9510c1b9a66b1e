/*
 * Declares the comment list request, whose sort and page values all go as strings, and the like
 * request, each answered through an RxJava Observable.
 */
package com.dalsalor.guardian.mvp.contract.comments;

import com.dalsalor.guardian.mvp.model.entity.AllGameCommentResult;
import com.dalsalor.guardian.mvp.model.entity.BaseResult;
import com.jess.arms.mvp.IModel;

import io.reactivex.Observable;

public interface CommentsModel extends IModel {
    Observable<AllGameCommentResult> getComments(String gameId, String userId, String sortId, String page, String fifth);

    Observable<BaseResult> likeComment(String userId, String commentId);
}
