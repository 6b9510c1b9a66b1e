package com.dalsalor.common.db.manager;

import android.app.Application;

import com.dalsalor.common.db.dao.DaoMaster;
import com.dalsalor.common.db.dao.DaoSession;
import com.dalsalor.guardian.app.GuardianApplication;

/**
 * The one greenDAO session over "dalsalor.db", opened from the application on first use
 * (and opened again if the application instance changes).
 */
final class DbSession {

    static final String DB_NAME = "dalsalor.db";

    private static Application owner;
    private static DaoSession session;

    private DbSession() {
    }

    static synchronized DaoSession get() {
        Application app = GuardianApplication.getInstance();
        if (session == null || owner != app) {
            DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(app, DB_NAME);
            session = new DaoMaster(helper.getWritableDb()).newSession();
            owner = app;
        }
        return session;
    }
}
