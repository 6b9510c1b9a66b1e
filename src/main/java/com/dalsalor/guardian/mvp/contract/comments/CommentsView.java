/*
 * Comment list callbacks: a batch of rows with a refresh flag, an end-of-data notice, messages and
 * the like answer.
 */
package com.dalsalor.guardian.mvp.contract.comments;

import com.dalsalor.guardian.mvp.model.entity.CommentItem;

import java.util.List;

public interface CommentsView {
    void showMessage(String message);

    void showComments(List<CommentItem> items, boolean isRefresh);

    void showNoMoreData();

    void onLikeSuccess(Object data);
}
