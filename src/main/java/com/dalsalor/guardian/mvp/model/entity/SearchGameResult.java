package com.dalsalor.guardian.mvp.model.entity;

import java.util.List;

/**
 * Answer of searchGames: the games whose name matches the keyword.
 */
public class SearchGameResult {
    private int code;
    private String msg;
    private List<FriendDefaultGameResult.DefaultGame> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<FriendDefaultGameResult.DefaultGame> getData() {
        return data;
    }
}
