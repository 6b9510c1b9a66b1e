/*
 * Declares the one comment-submit request: every field goes as a string, images as a list of keys,
 * and the {code, msg, data} answer comes back as an RxJava Observable.
 */
package com.dalsalor.guardian.mvp.contract.comment;

import com.dalsalor.guardian.mvp.model.entity.BaseResult;
import com.jess.arms.mvp.IModel;

import java.util.List;

import io.reactivex.Observable;

public interface CommentModel extends IModel {
    Observable<BaseResult> submitComment(String userId, String gameId, String apkUserId, String gameName,
                                         String star, String content, String iscr, String ls, String gh,
                                         String fmd, String gg, String zy, List<String> imageKeys);
}
