package com.dalsalor.common.db.manager;

import com.dalsalor.common.db.dao.CommitRebateDao;
import com.dalsalor.common.db.entity.CommitRebate;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Saved welfare application details, one row per game.
 */
public class CommitRebateManager {

    private final CommitRebateDao dao;

    public CommitRebateManager() {
        dao = DbSession.get().getCommitRebateDao();
    }

    public QueryBuilder<CommitRebate> getQueryBuilder() {
        return dao.queryBuilder();
    }

    /** Replaces the row of the same game, if any. */
    public long insertOrReplace(CommitRebate commitRebate) {
        return dao.insertOrReplace(commitRebate);
    }
}
