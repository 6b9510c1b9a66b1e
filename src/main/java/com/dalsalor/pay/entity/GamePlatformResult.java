/*
 * Parsed answer with a status code, a message and a list of DataBean rows, one per platform
 * offering the game; every field is private and has only a getter, so values come from parsing
 * alone.
 */
package com.dalsalor.pay.entity;

import java.util.List;

/**
 * Answer of getGamePlatformList: the platforms offering a game, with download state and rebate.
 */
public class GamePlatformResult {
    /**
     * PayPresenter.getGamePlatformList forwards data to showGamePlatformList only when code is 0;
     * any other code sends msg to showInfo instead.
     */
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String pfgameid;
        private String gaid;
        private String platformname;
        private String platformicon;
        /** 2 = no download available. */
        private int status;
        /** Rebate fraction, e.g. "0.35". */
        private String rebate;

        public String getPfgameid() {
            return pfgameid;
        }

        public String getGaid() {
            return gaid;
        }

        public String getPlatformname() {
            return platformname;
        }

        public String getPlatformicon() {
            return platformicon;
        }

        public int getStatus() {
            return status;
        }

        public String getRebate() {
            return rebate;
        }
    }
}
