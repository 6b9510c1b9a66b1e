/*
 * Builds one DAO per table for a session. Each DAO gets its own copy of the DaoConfig that
 * DaoMaster prepared, set to the identity scope chosen for this session. Each DAO is then
 * registered under its entity class, so the session's generic entity methods can find it.
 */
package com.dalsalor.common.db.dao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Hand-written greenDAO session holding one DAO per table.
 */
public class DaoSession extends AbstractDaoSession {

    private final CommitRebateDao commitRebateDao;
    private final PlatformDao platformDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Working on a clone means the identity scope initialized next belongs to this session
        // alone, not to the shared map entry.
        DaoConfig commitRebateConfig = daoConfigMap.get(CommitRebateDao.class).clone();
        commitRebateConfig.initIdentityScope(type);
        DaoConfig platformConfig = daoConfigMap.get(PlatformDao.class).clone();
        platformConfig.initIdentityScope(type);

        commitRebateDao = new CommitRebateDao(commitRebateConfig, this);
        platformDao = new PlatformDao(platformConfig, this);

        // Maps the entity class to its DAO; the session's generic insert, load and delete calls
        // find the DAO through this mapping.
        registerDao(com.dalsalor.common.db.entity.CommitRebate.class, commitRebateDao);
        registerDao(com.dalsalor.common.db.entity.Platform.class, platformDao);
    }

    public CommitRebateDao getCommitRebateDao() {
        return commitRebateDao;
    }

    public PlatformDao getPlatformDao() {
        return platformDao;
    }
}
