/*
 * Persists MsgCacheDbEntity values, a text content plus a long time, in the MSG_CACHE_DB_ENTITY
 * table for greenDAO. The base AbstractDao runs the SQL and uses bindValues to fill statements and
 * readEntity to rebuild objects, both walking the three columns in the same order. The id is the
 * SQLite rowid; a null id lets the database assign one on insert, and updateKeyAfterInsert stores
 * it back on the object.
 */
package com.rensano.db.impl;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.galnotec.live.msg.model.MsgCacheDbEntity;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MSG_CACHE_DB_ENTITY".
 */
@NBSInstrumented
public class MsgCacheDbEntityDao extends AbstractDao<MsgCacheDbEntity, Long> {

    /**
     * Name used in the SQL below; both must change together.
     */
    public static final String TABLENAME = "MSG_CACHE_DB_ENTITY";

    /**
     * Properties of entity MsgCacheDbEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column position: cursor offset + ordinal, and bind index ordinal + 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
        /**
         * time is a primitive long on a NOT NULL column, so it always has a value to bind and
         * read.
         */
        public final static Property Time = new Property(2, long.class, "time", false, "TIME");
    }

    public MsgCacheDbEntityDao(DaoConfig config) {
        super(config);
    }

    public MsgCacheDbEntityDao(DaoConfig config, AppDaoMaster.DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is an INTEGER PRIMARY KEY and so an alias of the rowid, which is what allows a NULL
        // id to be filled in by SQLite.
        String sql = "CREATE TABLE " + constraint + "\"MSG_CACHE_DB_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CONTENT\" TEXT," + // 1: content
                "\"TIME\" INTEGER NOT NULL);"; // 2: time
        // An android SQLiteDatabase goes through the instrumentation helper; any other Database
        // runs execSQL itself.
        if (!((Object) db instanceof SQLiteDatabase))
            db.execSQL(sql);
        else
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Drops the table with all cached messages in it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MSG_CACHE_DB_ENTITY\"";
        if (!((Object) db instanceof SQLiteDatabase))
            db.execSQL(sql);
        else
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MsgCacheDbEntity entity) {
        // A null id or content is left unbound, so the reset here is what makes it NULL on a
        // reused statement.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
        // Bound every time because the column is NOT NULL.
        stmt.bindLong(3, entity.getTime());
    }

    /**
     * Same three bindings as the overload above, for an android SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MsgCacheDbEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
        stmt.bindLong(3, entity.getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets this entity's columns start anywhere in a wider cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MsgCacheDbEntity readEntity(Cursor cursor, int offset) {
        MsgCacheDbEntity entity = new MsgCacheDbEntity();
        // Shares the column mapping with the filling overload.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MsgCacheDbEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // getLong keeps the full range of the long time value.
        entity.setTime(cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(MsgCacheDbEntity entity, long rowId) {
        // Puts the assigned rowid into id, so a following update or delete targets this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MsgCacheDbEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MsgCacheDbEntity entity) {
        // A null id marks an entity with no key yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Entities may be modified in place, as updateKeyAfterInsert and readEntity do.
        return true;
    }

}
