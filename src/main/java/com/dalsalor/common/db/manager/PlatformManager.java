package com.dalsalor.common.db.manager;

import com.dalsalor.common.db.dao.PlatformDao;
import com.dalsalor.common.db.entity.Platform;

import java.util.ArrayList;
import java.util.List;

/**
 * Locally cached recharge platforms.
 */
public class PlatformManager {

    private final PlatformDao dao;

    public PlatformManager() {
        dao = DbSession.get().getPlatformDao();
    }

    /** All stored platforms, in a list the caller may change. */
    public List<Platform> loadAll() {
        return new ArrayList<>(dao.loadAll());
    }

    /** Stores the platforms, replacing those with the same id. */
    public void insertList(List<Platform> platforms) {
        dao.insertOrReplaceInTx(platforms);
    }
}
