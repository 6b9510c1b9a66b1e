/*
 * Mutable order passed between the pay screens, carrying the game, account, amount, goods, voucher
 * and role details. It is Serializable, so a whole instance can travel in an intent extra. Screens
 * read it and write to it before handing it on. DiscountChargeActivity fills account,
 * input_account and amount, and sets the channel fields after an account check.
 */
package com.dalsalor.pay.entity;

import java.io.Serializable;

/**
 * One charge order as the pay screens pass it around (also the game chosen in PaySearchActiviy1).
 */
public class GamePayMessage implements Serializable {

    /**
     * Sent, with gameid, in each discount, score and account request.
     */
    private String pid;
    private String gameid;
    private String gamename;
    private String gameIcon;
    /**
     * DiscountChargeActivity shows input_account when it is set and falls back to this, then
     * writes the final account into both fields.
     */
    private String account;
    /**
     * Account typed by the user; it takes precedence over account when the screen shows the game.
     */
    private String input_account;
    private String packageAccount;
    /**
     * An empty channel makes DiscountChargeActivity look up the account's channel before it pays.
     */
    private String packageChannel;
    private String packageChannelName;
    /**
     * Raw text of the amount field, not parsed or checked here.
     */
    private String amount;
    /**
     * Starts as an empty string rather than null.
     */
    private String gameType = "";
    private String goodsid;
    private String goodsname;
    /**
     * Ints start at 0 when unset, like voucherMoney.
     */
    private int goodsNumber;
    private String voucherCode;
    private int voucherMoney;
    private String server;
    private String password;
    private String userremark;
    private String rolename;
    private String qq;
    private String platformname;
    private String platformicon;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getGameid() {
        return gameid;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public String getGamename() {
        return gamename;
    }

    public void setGamename(String gamename) {
        this.gamename = gamename;
    }

    public String getGameIcon() {
        return gameIcon;
    }

    public void setGameIcon(String gameIcon) {
        this.gameIcon = gameIcon;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getInput_account() {
        return input_account;
    }

    public void setInput_account(String input_account) {
        this.input_account = input_account;
    }

    public String getPackageAccount() {
        return packageAccount;
    }

    public void setPackageAccount(String packageAccount) {
        this.packageAccount = packageAccount;
    }

    public String getPackageChannel() {
        return packageChannel;
    }

    public void setPackageChannel(String packageChannel) {
        this.packageChannel = packageChannel;
    }

    public String getPackageChannelName() {
        return packageChannelName;
    }

    public void setPackageChannelName(String packageChannelName) {
        this.packageChannelName = packageChannelName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getGameType() {
        return gameType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public String getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }

    /**
     * goodsname and voucherMoney have setters but no getters here.
     */
    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }

    public int getGoodsNumber() {
        return goodsNumber;
    }

    public void setGoodsNumber(int goodsNumber) {
        this.goodsNumber = goodsNumber;
    }

    public String getVoucherCode() {
        return voucherCode;
    }

    public void setVoucherCode(String voucherCode) {
        this.voucherCode = voucherCode;
    }

    public void setVoucherMoney(int voucherMoney) {
        this.voucherMoney = voucherMoney;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserremark() {
        return userremark;
    }

    public void setUserremark(String userremark) {
        this.userremark = userremark;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getPlatformname() {
        return platformname;
    }

    public void setPlatformname(String platformname) {
        this.platformname = platformname;
    }

    public String getPlatformicon() {
        return platformicon;
    }

    public void setPlatformicon(String platformicon) {
        this.platformicon = platformicon;
    }
}
