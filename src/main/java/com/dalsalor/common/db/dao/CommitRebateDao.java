/*
 * Maps CommitRebate objects to rows of the COMMIT_REBATE table for greenDAO. The static
 * createTable and dropTable run the table's DDL. bindValues copies an entity's five fields into a
 * prepared insert or update statement, and readKey and readEntity copy a cursor row back. The
 * Properties order, the bind indexes and the cursor offsets must agree: position n in Properties
 * is bind index n+1 and cursor column offset+n. The key is the game id itself, a primitive long,
 * so every entity counts as having a key.
 */
package com.dalsalor.common.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalsalor.common.db.entity.CommitRebate;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Hand-written greenDAO DAO for table "COMMIT_REBATE" (one row per game, keyed by classifygameId).
 */
public class CommitRebateDao extends AbstractDao<CommitRebate, Long> {

    public static final String TABLENAME = "COMMIT_REBATE";

    /** Columns in table order; read by DaoConfig through reflection. */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set: greenDAO uses this column for readKey, getKey
         * and lookups by key.
         */
        public static final Property ClassifygameId = new Property(0, long.class, "classifygameId", true, "CLASSIFYGAME_ID");
        public static final Property Account = new Property(1, String.class, "account", false, "ACCOUNT");
        public static final Property PhoneAccount = new Property(2, String.class, "phoneAccount", false, "PHONE_ACCOUNT");
        public static final Property RoleName = new Property(3, String.class, "roleName", false, "ROLE_NAME");
        public static final Property Server = new Property(4, String.class, "server", false, "SERVER");
    }

    public CommitRebateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // In SQLite, INTEGER PRIMARY KEY makes CLASSIFYGAME_ID an alias for the rowid. Saving the
        // same game id again therefore targets the one existing row: insertOrReplace replaces it,
        // and a plain insert conflicts with it.
        db.execSQL("CREATE TABLE " + constraint + "\"COMMIT_REBATE\" ("
                + "\"CLASSIFYGAME_ID\" INTEGER PRIMARY KEY NOT NULL,"
                + "\"ACCOUNT\" TEXT,"
                + "\"PHONE_ACCOUNT\" TEXT,"
                + "\"ROLE_NAME\" TEXT,"
                + "\"SERVER\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMMIT_REBATE\"");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, CommitRebate entity) {
        // greenDAO reuses statements, so the bindings are cleared first. A null text field that
        // bindText skips then stays NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        // Bind indexes are 1-based, one more than the Property ordinal.
        stmt.bindLong(1, entity.getClassifygameId());
        bindText(stmt, 2, entity.getAccount());
        bindText(stmt, 3, entity.getPhoneAccount());
        bindText(stmt, 4, entity.getRoleName());
        bindText(stmt, 5, entity.getServer());
    }

    /**
     * This must bind exactly like the DatabaseStatement overload, because greenDAO uses this one
     * when the database is a standard SQLiteDatabase.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, CommitRebate entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getClassifygameId());
        bindText(stmt, 2, entity.getAccount());
        bindText(stmt, 3, entity.getPhoneAccount());
        bindText(stmt, 4, entity.getRoleName());
        bindText(stmt, 5, entity.getServer());
    }

    /**
     * A null value is not bound, so after clearBindings the parameter goes in as NULL.
     */
    private static void bindText(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    private static void bindText(SQLiteStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset);
    }

    @Override
    protected CommitRebate readEntity(Cursor cursor, int offset) {
        // Arguments are passed by position in column order: the key at offset, then account, phone
        // account, role name and server at offset+1 to offset+4.
        return new CommitRebate(cursor.getLong(offset),
                text(cursor, offset + 1),
                text(cursor, offset + 2),
                text(cursor, offset + 3),
                text(cursor, offset + 4));
    }

    @Override
    protected void readEntity(Cursor cursor, CommitRebate entity, int offset) {
        // Refreshes an existing object in place, using the same offsets as the constructor path.
        entity.setClassifygameId(cursor.getLong(offset));
        entity.setAccount(text(cursor, offset + 1));
        entity.setPhoneAccount(text(cursor, offset + 2));
        entity.setRoleName(text(cursor, offset + 3));
        entity.setServer(text(cursor, offset + 4));
    }

    /**
     * A NULL column stays null rather than being read as a string.
     */
    private static String text(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    @Override
    protected Long updateKeyAfterInsert(CommitRebate entity, long rowId) {
        // The key column is the rowid alias, so the rowId SQLite reports equals the inserted game
        // id; inserting game 42 yields rowId 42. Writing it back keeps the object in step with its
        // row.
        entity.setClassifygameId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(CommitRebate entity) {
        // A null entity gives a null key instead of failing.
        return entity != null ? entity.getClassifygameId() : null;
    }

    @Override
    protected boolean hasKey(CommitRebate entity) {
        // The key is a primitive, so it is always present.
        return true;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
