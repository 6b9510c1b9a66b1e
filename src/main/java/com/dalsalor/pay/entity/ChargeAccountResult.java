/*
 * Parsed answer of the charge-account check: a code, a message and the matching accounts.
 * DiscountChargeActivity reads an account's channel, channel name and account name to finish a
 * game that has no channel; the other fields are carried along without being read.
 */
package com.dalsalor.pay.entity;

import java.util.List;

/**
 * Answer of checkAccountToPay: the charge accounts (with their channel) matching the typed one.
 */
public class ChargeAccountResult {
    private int code;
    private String msg;
    /**
     * DiscountChargeActivity pays directly with a single entry and offers any other count in the
     * account picker.
     */
    private List<Account> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<Account> getData() {
        return data;
    }

    public static class Account {
        /**
         * Written onto the game as its packageChannel before submit.
         */
        private String channel;
        private String account;
        private String channelname;
        private String gameid;
        private String platform;
        private String isofficial;

        public String getChannel() {
            return channel;
        }

        public String getAccount() {
            return account;
        }

        public String getChannelname() {
            return channelname;
        }

        public String getGameid() {
            return gameid;
        }

        public String getPlatform() {
            return platform;
        }

        public String getIsofficial() {
            return isofficial;
        }
    }
}
