/*
 * Fetches the comments shown on a game's detail page by passing the game id and user id to
 * CommonService.getGameComments, which it gets from the repository manager on each call. The
 * Observable is returned unsubscribed, so the caller picks the threads and handles errors.
 */
package com.dalsalor.guardian.mvp.model;

import com.dalsalor.guardian.mvp.contract.detailcomment.DetailCommentModel;
import com.dalsalor.guardian.mvp.model.api.service.CommonService;
import com.dalsalor.guardian.mvp.model.entity.GameCommentResult;
import com.jess.arms.integration.IRepositoryManager;

import io.reactivex.Observable;

public class DetailCommentModelImpl implements DetailCommentModel {
    private final IRepositoryManager repositoryManager;

    public DetailCommentModelImpl(IRepositoryManager repositoryManager) {
        this.repositoryManager = repositoryManager;
    }

    @Override
    public Observable<GameCommentResult> getGameComments(String gameId, String userId) {
        return repositoryManager.obtainRetrofitService(CommonService.class).getGameComments(gameId, userId);
    }
}
