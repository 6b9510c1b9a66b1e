package com.dalsalor.guardian.mvp.model.entity;

/**
 * One row of the comment list: the comment and its row type (0 with images, 1 without).
 */
public class CommentItem {
    private final AllGameCommentResult.Result.Comment comment;
    private int type;

    public CommentItem(AllGameCommentResult.Result.Comment comment) {
        this.comment = comment;
    }

    public AllGameCommentResult.Result.Comment getComment() {
        return comment;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
