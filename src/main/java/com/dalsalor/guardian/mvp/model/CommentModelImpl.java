/*
 * Sends a new game comment to the server through CommonService.submitComment, which it gets from
 * the repository manager on each call. The caller's rating, text and the fields iscr, ls, gh, fmd,
 * gg and zy go out unchanged and in the same order. Only the image key list is reshaped, into a
 * single string, before the request.
 */
package com.dalsalor.guardian.mvp.model;

import android.text.TextUtils;

import com.dalsalor.guardian.mvp.contract.comment.CommentModel;
import com.dalsalor.guardian.mvp.model.api.service.CommonService;
import com.dalsalor.guardian.mvp.model.entity.BaseResult;
import com.jess.arms.integration.IRepositoryManager;

import java.util.List;

import io.reactivex.Observable;

public class CommentModelImpl implements CommentModel {
    private final IRepositoryManager repositoryManager;

    public CommentModelImpl(IRepositoryManager repositoryManager) {
        this.repositoryManager = repositoryManager;
    }

    @Override
    public Observable<BaseResult> submitComment(String userId, String gameId, String apkUserId, String gameName,
                                                String star, String content, String iscr, String ls, String gh,
                                                String fmd, String gg, String zy, List<String> imageKeys) {
        // The image keys travel as one comma-joined field; no images leave the field out.
        String keys = imageKeys == null ? null : TextUtils.join(",", imageKeys);
        // For example, keys ["k1", "k2"] are sent as "k1,k2", and a single key goes out with no
        // comma.
        return repositoryManager.obtainRetrofitService(CommonService.class)
                .submitComment(userId, gameId, apkUserId, gameName, star, content, iscr, ls, gh, fmd, gg, zy, keys);
    }
}
