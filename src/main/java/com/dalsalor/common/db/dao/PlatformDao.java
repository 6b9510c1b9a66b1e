/*
 * Maps Platform objects to rows of the PLATFORM table, keyed by the platform's string id. Binding
 * and reading follow the Properties order, with id at position 0 and icon at position 1. Null
 * strings are stored and read back as SQL NULL. Unlike the game table, this key is not the SQLite
 * rowid, so the key always comes from the entity and never from the insert result.
 */
package com.dalsalor.common.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalsalor.common.db.entity.Platform;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Hand-written greenDAO DAO for table "PLATFORM" (keyed by the platform id string).
 */
public class PlatformDao extends AbstractDao<Platform, String> {

    public static final String TABLENAME = "PLATFORM";

    /** Columns in table order; read by DaoConfig through reflection. */
    public static class Properties {
        /**
         * This is the only primary-key property; readKey, getKey and hasKey all work on it.
         */
        public static final Property Id = new Property(0, String.class, "id", true, "ID");
        public static final Property Icon = new Property(1, String.class, "icon", false, "ICON");
    }

    public PlatformDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // An insert whose id is null fails on the NOT NULL constraint. A second row with an
        // existing id conflicts unless it is written with insertOrReplace.
        db.execSQL("CREATE TABLE " + constraint + "\"PLATFORM\" ("
                + "\"ID\" TEXT PRIMARY KEY NOT NULL,"
                + "\"ICON\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLATFORM\"");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, Platform entity) {
        // Clearing first means a null id or icon stays unbound, and so NULL, instead of keeping
        // the last entity's value in a reused statement.
        stmt.clearBindings();
        if (entity.getId() != null) {
            stmt.bindString(1, entity.getId());
        }
        if (entity.getIcon() != null) {
            stmt.bindString(2, entity.getIcon());
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Platform entity) {
        // This must match the DatabaseStatement overload, because greenDAO binds through this one
        // on a standard SQLiteDatabase.
        stmt.clearBindings();
        if (entity.getId() != null) {
            stmt.bindString(1, entity.getId());
        }
        if (entity.getIcon() != null) {
            stmt.bindString(2, entity.getIcon());
        }
    }

    @Override
    protected String readKey(Cursor cursor, int offset) {
        // A NULL key column is read as null, not as an empty string.
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    protected Platform readEntity(Cursor cursor, int offset) {
        return new Platform(readKey(cursor, offset),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected void readEntity(Cursor cursor, Platform entity, int offset) {
        // Refreshes an existing object in place, reading the key through readKey so both read
        // paths treat NULL the same way.
        entity.setId(readKey(cursor, offset));
        entity.setIcon(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected String updateKeyAfterInsert(Platform entity, long rowId) {
        // A TEXT key is separate from the SQLite rowid, so rowId is ignored and the entity keeps
        // the id it already has.
        return entity.getId();
    }

    @Override
    protected String getKey(Platform entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean hasKey(Platform entity) {
        // Unlike CommitRebateDao, an entity whose id is null counts as having no key.
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
