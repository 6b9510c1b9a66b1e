/*
 * Parsed answer of requestDefaultGame: code, msg and one DefaultGame.
 */
package com.dalsalor.guardian.mvp.model.entity;

/**
 * Answer of requestDefaultGame: the game preselected when posting to the circle.
 */
public class FriendDefaultGameResult {
    private int code;
    private String msg;
    private DefaultGame data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DefaultGame getData() {
        return data;
    }

    /**
     * DefaultGame is also the item type of SearchGameResult, so its three string fields are shared
     * by both answers.
     */
    public static class DefaultGame {
        private String gameid;
        private String gamename;
        private String gameicon;

        public String getGameid() {
            return gameid;
        }

        public String getGamename() {
            return gamename;
        }

        public String getGameicon() {
            return gameicon;
        }
    }
}
