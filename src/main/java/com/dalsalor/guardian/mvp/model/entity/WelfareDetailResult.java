/*
 * Parsed answer of getWelfareDetail: code and message around one DataBean describing the welfare
 * activity. It holds the title, game name and icon, the start and end times as strings, and
 * several int flags. The flags stay raw ints, each 0 when the answer leaves it out, so their
 * meaning is decided by whoever reads them.
 */
package com.dalsalor.guardian.mvp.model.entity;

/**
 * Answer of getWelfareDetail.
 */
public class WelfareDetailResult {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int activityType;
        private int screenshot;
        /**
         * Both activity times stay unparsed strings, so any date handling happens where they are
         * read.
         */
        private String activityTime;
        private String activityEndTime;
        private String title;
        private String gameIcon;
        private int playerRemark;
        private int activityTimeType;
        private String gameName;
        private int autoSend;
        /**
         * openserverType comes with its own text, openserverMsg, which is null when absent.
         */
        private int openserverType;
        private String openserverMsg;

        public int getActivityType() {
            return activityType;
        }

        public int getScreenshot() {
            return screenshot;
        }

        public String getActivityTime() {
            return activityTime;
        }

        public String getActivityEndTime() {
            return activityEndTime;
        }

        public String getTitle() {
            return title;
        }

        public String getGameIcon() {
            return gameIcon;
        }

        public int getPlayerRemark() {
            return playerRemark;
        }

        public int getActivityTimeType() {
            return activityTimeType;
        }

        public String getGameName() {
            return gameName;
        }

        public int getAutoSend() {
            return autoSend;
        }

        public int getOpenserverType() {
            return openserverType;
        }

        public String getOpenserverMsg() {
            return openserverMsg;
        }
    }
}
