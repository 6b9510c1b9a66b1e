package com.dalsalor.pay.entity;

/**
 * Answer of getScoreTips: the score a charge earns and the tip text.
 */
public class ScoreResult {
    private int code;
    private String msg;
    private Score data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Score getData() {
        return data;
    }

    public static class Score {
        private String msg;
        private int score;

        public String getMsg() {
            return msg;
        }

        public int getScore() {
            return score;
        }
    }
}
