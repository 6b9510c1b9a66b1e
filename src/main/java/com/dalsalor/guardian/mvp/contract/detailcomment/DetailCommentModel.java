/*
 * Declares the request for a game's detail-page comments, answered as an Observable
 * GameCommentResult keyed by game id and user id.
 */
package com.dalsalor.guardian.mvp.contract.detailcomment;

import com.dalsalor.guardian.mvp.model.entity.GameCommentResult;
import com.jess.arms.mvp.IModel;

import io.reactivex.Observable;

public interface DetailCommentModel extends IModel {
    Observable<GameCommentResult> getGameComments(String gameId, String userId);
}
