/*
 * greenDAO data access for IMSessionInfo rows in the IMSESSION_INFO table, keyed by the text
 * sessionId. Column order is fixed by the Properties ordinals 0 to 4. bindValues writes the
 * columns to statement slots 1 to 5, and readEntity reads them at offset plus 0 to 4, so all three
 * must change together. createTable and dropTable run raw SQL, routed through the instrumentation
 * wrapper when the database is a plain SQLiteDatabase.
 */
package com.rensano.db.impl;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.cq.ttim.lib_imserver.bean.IMSessionInfo;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "IMSESSION_INFO".
 */
@NBSInstrumented
public class IMSessionInfoDao extends AbstractDao<IMSessionInfo, String> {

    public static final String TABLENAME = "IMSESSION_INFO";

    /**
     * Properties of entity IMSessionInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, field name, primary-key flag and column name. The
         * ordinal is the column's position that the cursor reads below add to offset.
         */
        public final static Property SessionId = new Property(0, String.class, "sessionId", true, "SESSION_ID");
        public final static Property TargetId = new Property(1, long.class, "targetId", false, "TARGET_ID");
        public final static Property UnCount = new Property(2, int.class, "unCount", false, "UN_COUNT");
        public final static Property Sort = new Property(3, long.class, "sort", false, "SORT");
        public final static Property ChatMsg = new Property(4, String.class, "chatMsg", false, "CHAT_MSG");
    }

    public IMSessionInfoDao(DaoConfig config) {
        super(config);
    }

    public IMSessionInfoDao(DaoConfig config, UserDaoMaster.DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, which does
        // nothing when the table already exists. With false, SQLite raises an error if the table
        // is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        String sql = "CREATE TABLE " + constraint + "\"IMSESSION_INFO\" (" +
                "\"SESSION_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: sessionId
                "\"TARGET_ID\" INTEGER NOT NULL," + // 1: targetId
                "\"UN_COUNT\" INTEGER NOT NULL," + // 2: unCount
                "\"SORT\" INTEGER NOT NULL," + // 3: sort
                "\"CHAT_MSG\" TEXT);"; // 4: chatMsg
        // The cast goes through Object because Database and SQLiteDatabase are unrelated types.
        // Only a raw SQLiteDatabase goes through the wrapper; any other Database runs execSQL
        // itself.
        if (!((Object) db instanceof SQLiteDatabase))
            db.execSQL(sql);
        else
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMSESSION_INFO\"";
        if (!((Object) db instanceof SQLiteDatabase))
            db.execSQL(sql);
        else
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, IMSessionInfo entity) {
        // A statement is reused across entities, and a null sessionId or chatMsg skips its bind.
        // Without clearing first, that slot would keep the previous entity's value instead of
        // NULL.
        stmt.clearBindings();
        String sessionId = entity.getSessionId();
        if (sessionId != null) {
            stmt.bindString(1, sessionId);
        }
        // The three numeric columns are NOT NULL and come from primitives, so they are always
        // bound.
        stmt.bindLong(2, entity.getTargetId());
        stmt.bindLong(3, entity.getUnCount());
        stmt.bindLong(4, entity.getSort());
        String chatMsg = entity.getChatMsg();
        if (chatMsg != null) {
            stmt.bindString(5, chatMsg);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload, for a raw SQLiteStatement. The two overloads
     * must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, IMSessionInfo entity) {
        stmt.clearBindings();
        String sessionId = entity.getSessionId();
        if (sessionId != null) {
            stmt.bindString(1, sessionId);
        }
        stmt.bindLong(2, entity.getTargetId());
        stmt.bindLong(3, entity.getUnCount());
        stmt.bindLong(4, entity.getSort());
        String chatMsg = entity.getChatMsg();
        if (chatMsg != null) {
            stmt.bindString(5, chatMsg);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the reads work even
        // when other columns come before them.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public IMSessionInfo readEntity(Cursor cursor, int offset) {
        IMSessionInfo entity = new IMSessionInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, IMSessionInfo entity, int offset) {
        entity.setSessionId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTargetId(cursor.getLong(offset + 1));
        entity.setUnCount(cursor.getInt(offset + 2));
        entity.setSort(cursor.getLong(offset + 3));
        entity.setChatMsg(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final String updateKeyAfterInsert(IMSessionInfo entity, long rowId) {
        // The key is the entity's own sessionId rather than the SQLite row id, so the insert
        // leaves it unchanged.
        return entity.getSessionId();
    }

    @Override
    public String getKey(IMSessionInfo entity) {
        if (entity != null) {
            return entity.getSessionId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(IMSessionInfo entity) {
        // An entity whose sessionId is null counts as having no key.
        return entity.getSessionId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO to update existing rows of this table.
        return true;
    }

}
