/*
 * Holds one row of COMMIT_REBATE: a game id key plus four nullable text fields. CommitRebateDao
 * copies these fields one by one.
 */
package com.dalsalor.common.db.entity;

/**
 * The last welfare application details entered for one game (one row per game,
 * keyed by classifygameId). Stored through CommitRebateDao.
 */
public class CommitRebate {

    /**
     * The field is primitive, so it is never null. A value of 0 is an ordinary key to SQLite, not
     * a missing one.
     */
    private long classifygameId;
    private String account;
    private String phoneAccount;
    private String roleName;
    private String server;

    /**
     * Builds an empty entity; classifygameId starts at 0 until it is set.
     */
    public CommitRebate() {
    }

    /**
     * The argument order is the table's column order. CommitRebateDao.readEntity relies on it when
     * it passes the cursor values by position.
     */
    public CommitRebate(long classifygameId, String account, String phoneAccount, String roleName, String server) {
        this.classifygameId = classifygameId;
        this.account = account;
        this.phoneAccount = phoneAccount;
        this.roleName = roleName;
        this.server = server;
    }

    public long getClassifygameId() {
        return classifygameId;
    }

    public void setClassifygameId(long classifygameId) {
        this.classifygameId = classifygameId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPhoneAccount() {
        return phoneAccount;
    }

    public void setPhoneAccount(String phoneAccount) {
        this.phoneAccount = phoneAccount;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }
}
