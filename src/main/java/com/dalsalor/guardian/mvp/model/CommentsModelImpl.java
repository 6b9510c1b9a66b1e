/*
 * Forwards the comments screen's requests to CommonService: loading a page of a game's comments
 * and liking one comment. Each call gets the Retrofit service through the repository manager and
 * returns its Observable untouched, so subscribing, threading and error handling stay with the
 * caller.
 */
package com.dalsalor.guardian.mvp.model;

import com.dalsalor.guardian.mvp.contract.comments.CommentsModel;
import com.dalsalor.guardian.mvp.model.api.service.CommonService;
import com.dalsalor.guardian.mvp.model.entity.AllGameCommentResult;
import com.dalsalor.guardian.mvp.model.entity.BaseResult;
import com.jess.arms.integration.IRepositoryManager;

import io.reactivex.Observable;

public class CommentsModelImpl implements CommentsModel {
    private final IRepositoryManager repositoryManager;

    public CommentsModelImpl(IRepositoryManager repositoryManager) {
        this.repositoryManager = repositoryManager;
    }

    /**
     * page, sortId and fifth are passed on as the caller's strings; nothing here counts pages or
     * checks the sort value.
     */
    @Override
    public Observable<AllGameCommentResult> getComments(String gameId, String userId, String sortId, String page, String fifth) {
        return repositoryManager.obtainRetrofitService(CommonService.class).getComments(gameId, userId, sortId, page, fifth);
    }

    @Override
    public Observable<BaseResult> likeComment(String userId, String commentId) {
        return repositoryManager.obtainRetrofitService(CommonService.class).likeComment(userId, commentId);
    }
}
