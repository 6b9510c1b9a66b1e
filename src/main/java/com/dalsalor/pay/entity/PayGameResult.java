/*
 * Parsed search answer: a status code, a message and a list of Game rows, each naming a game and
 * the platform it belongs to.
 */
package com.dalsalor.pay.entity;

import java.util.List;

/**
 * Answer of searchGames: platform games whose name matches the keyword.
 */
public class PayGameResult {
    private int code;
    private String msg;
    private List<Game> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<Game> getData() {
        return data;
    }

    public static class Game {
        private String gameid;
        private String gamename;
        private String gameicon;
        /**
         * PaySearchActiviy1.choose copies platformid into GamePayMessage.setPid and the other
         * fields into matching setters, so each Game holds everything a chosen row needs.
         */
        private String platformid;
        private String platformname;
        private String platformicon;

        public String getGameid() {
            return gameid;
        }

        public String getGamename() {
            return gamename;
        }

        public String getGameicon() {
            return gameicon;
        }

        public String getPlatformid() {
            return platformid;
        }

        public String getPlatformname() {
            return platformname;
        }

        public String getPlatformicon() {
            return platformicon;
        }
    }
}
