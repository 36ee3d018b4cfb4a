/*
 * greenDAO data access object that maps IMDialogueInfo to the IMDIALOGUE_INFO table, with five
 * columns keyed by a nullable Long msgId stored in _id. Properties fixes each field's ordinal.
 * That ordinal sets the field's statement bind index (ordinal plus one) and its cursor column
 * (offset plus ordinal) in bindValues and readEntity. Table DDL goes through
 * NBSSQLiteInstrumentation when the database is a plain SQLiteDatabase.
 */
package com.rensano.db.impl;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.cq.ttim.lib_imserver.bean.IMDialogueInfo;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "IMDIALOGUE_INFO".
 */
@NBSInstrumented
public class IMDialogueInfoDao extends AbstractDao<IMDialogueInfo, Long> {

    public static final String TABLENAME = "IMDIALOGUE_INFO";

    /**
     * Properties of entity IMDialogueInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals must match the column order in createTable and the indices in bindValues and
         * readEntity; MsgId is the primary key column _id.
         */
        public final static Property MsgId = new Property(0, Long.class, "msgId", true, "_id");
        public final static Property MsgType = new Property(1, String.class, "msgType", false, "MSG_TYPE");
        public final static Property SenderId = new Property(2, long.class, "senderId", false, "SENDER_ID");
        public final static Property Time = new Property(3, long.class, "time", false, "TIME");
        public final static Property Body = new Property(4, String.class, "body", false, "BODY");
    }


    public IMDialogueInfoDao(DaoConfig config) {
        super(config);
    }
    
    public IMDialogueInfoDao(DaoConfig config, DialogueDaoMaster.DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the DDL becomes CREATE TABLE IF NOT EXISTS, so repeat calls do
        // nothing; with false a second call fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        String sql = "CREATE TABLE " + constraint + "\"IMDIALOGUE_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: msgId
                "\"MSG_TYPE\" TEXT," + // 1: msgType
                "\"SENDER_ID\" INTEGER NOT NULL ," + // 2: senderId
                "\"TIME\" INTEGER NOT NULL ," + // 3: time
                "\"BODY\" TEXT);"; // 4: body
        // Casts through Object so that a Database can be tested against SQLiteDatabase; only that
        // type is routed through the instrumentation wrapper.
        if (!((Object) db instanceof SQLiteDatabase))
            db.execSQL(sql);
        else
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMDIALOGUE_INFO\"";
        if (!((Object) db instanceof SQLiteDatabase))
            db.execSQL(sql);
        else
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, IMDialogueInfo entity) {
        // Earlier bindings are cleared because the statement is reused; a skipped null field then
        // binds as NULL rather than as the previous entity's value.
        stmt.clearBindings();
 
        Long msgId = entity.getMsgId();
        // A null id leaves _id NULL, so SQLite assigns a new row id on insert.
        if (msgId != null) {
            stmt.bindLong(1, msgId);
        }
 
        String msgType = entity.getMsgType();
        if (msgType != null) {
            stmt.bindString(2, msgType);
        }
        // senderId and time are primitives and are always bound, matching their NOT NULL columns.
        stmt.bindLong(3, entity.getSenderId());
        stmt.bindLong(4, entity.getTime());
 
        String body = entity.getBody();
        if (body != null) {
            stmt.bindString(5, body);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, IMDialogueInfo entity) {
        stmt.clearBindings();
 
        Long msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindLong(1, msgId);
        }
 
        String msgType = entity.getMsgType();
        if (msgType != null) {
            stmt.bindString(2, msgType);
        }
        stmt.bindLong(3, entity.getSenderId());
        stmt.bindLong(4, entity.getTime());
 
        String body = entity.getBody();
        if (body != null) {
            stmt.bindString(5, body);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The column at offset holds _id; NULL becomes a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public IMDialogueInfo readEntity(Cursor cursor, int offset) {
        // Reads the columns at offset plus ordinal, e.g. offset 3 reads senderId from column 5;
        // only the two primitive columns skip the null check.
        IMDialogueInfo entity = new IMDialogueInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // msgId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // msgType
            cursor.getLong(offset + 2), // senderId
            cursor.getLong(offset + 3), // time
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // body
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, IMDialogueInfo entity, int offset) {
        // Fills an existing entity in place, using the same column mapping as the constructor
        // form.
        entity.setMsgId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsgType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSenderId(cursor.getLong(offset + 2));
        entity.setTime(cursor.getLong(offset + 3));
        entity.setBody(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(IMDialogueInfo entity, long rowId) {
        // Writes the SQLite row id back as msgId, e.g. an insert with a null msgId that returns
        // row 42 leaves msgId at 42.
        entity.setMsgId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(IMDialogueInfo entity) {
        // Null for a null entity, or for one that has no id assigned yet.
        if(entity != null) {
            return entity.getMsgId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(IMDialogueInfo entity) {
        // Unlike getKey, this expects a non-null entity.
        return entity.getMsgId() != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        // Lets greenDAO run UPDATE statements for this entity by its key.
        return true;
    }
    
}
