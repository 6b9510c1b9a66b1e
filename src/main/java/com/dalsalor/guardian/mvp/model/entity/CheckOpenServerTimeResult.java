package com.dalsalor.guardian.mvp.model.entity;

/**
 * Answer of checkOpenServerTime: code 0 with the window (epoch seconds) of choosable charge
 * dates, or 1031 for a wrong open-server date.
 */
public class CheckOpenServerTimeResult {
    private int code;
    private long canChoiceBeginTime;
    private long canChoiceEndTime;

    public int getCode() {
        return code;
    }

    public long getCanChoiceBeginTime() {
        return canChoiceBeginTime;
    }

    public long getCanChoiceEndTime() {
        return canChoiceEndTime;
    }
}
