package com.dalsalor.guardian.mvp.model.entity;

import java.util.List;

/**
 * Answer of getGameComments: the comments shown on a game's detail page.
 */
public class GameCommentResult {
    private int code;
    private String msg;
    private List<AllGameCommentResult.Result.Comment> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<AllGameCommentResult.Result.Comment> getData() {
        return data;
    }
}
