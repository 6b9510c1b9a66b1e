package com.dalsalor.pay.entity;

/**
 * EventBus payload of "get_game_gift": the game that was downloaded and its platform.
 */
public class DownloadRecordBean {
    private String gameid;
    private String platformid;

    public String getGameid() {
        return gameid;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public String getPlatformid() {
        return platformid;
    }

    public void setPlatformid(String platformid) {
        this.platformid = platformid;
    }
}
