/*
 * Maps IMUserInfo objects to rows of the IMUSER_INFO SQLite table for greenDAO's AbstractDao,
 * which runs the inserts, queries and updates and calls back into the methods here. createTable
 * and dropTable manage the schema. bindValues writes an entity's fields into a prepared statement
 * in column order, and readEntity reads a cursor row back in the same order. The Properties
 * ordinals, the CREATE TABLE column list, the bind indices (ordinal plus one) and the cursor
 * offsets must therefore stay aligned. The userId doubles as the SQLite rowid, and the medal list
 * is flattened into one text column through MedalsConverter.
 */
package com.rensano.db.impl;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.cq.ttim.lib_imserver.bean.IMUserInfo;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.converter.PropertyConverter;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * DAO for table "IMUSER_INFO".
 */
@NBSInstrumented
public class IMUserInfoDao extends AbstractDao<IMUserInfo, Long> {

    /**
     * Must match the quoted table name written into the SQL of createTable and dropTable.
     */
    public static final String TABLENAME = "IMUSER_INFO";

    /**
     * Properties of entity IMUserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal, which is also the column's position in createTable
         * and its cursor offset in readEntity; plus one, it is the bind index in bindValues. For
         * example, Nick is ordinal 1, bind index 2 and offset + 1. userId is flagged as the
         * primary key and lives in the _id column.
         */
        public final static Property UserId = new Property(0, Long.class, "userId", true, "_id");
        public final static Property Nick = new Property(1, String.class, "nick", false, "NICK");
        public final static Property Avatar = new Property(2, String.class, "avatar", false, "AVATAR");
        /**
         * These int properties sit on NOT NULL columns, so bindValues binds them without a null
         * check and readEntity reads them with getInt directly.
         */
        public final static Property Online = new Property(3, int.class, "online", false, "ONLINE");
        public final static Property IsLive = new Property(4, int.class, "isLive", false, "IS_LIVE");
        public final static Property NobleLevel = new Property(5, int.class, "nobleLevel", false, "NOBLE_LEVEL");
        public final static Property Level = new Property(6, int.class, "level", false, "LEVEL");
        public final static Property BroadLevel = new Property(7, int.class, "broadLevel", false, "BROAD_LEVEL");
        public final static Property Role = new Property(8, int.class, "role", false, "ROLE");
        public final static Property Ident = new Property(9, int.class, "ident", false, "IDENT");
        public final static Property MedalsList = new Property(10, String.class, "medalsList", false, "MEDALS_LIST");
    }

    /** The medal names are kept as one text column, joined by commas. */
    private final MedalsConverter medalsConverter = new MedalsConverter();

    /**
     * Converts between the list and the single comma-joined column value, for example ["a", "b"]
     * to "a,b" and back.
     */
    public static class MedalsConverter implements PropertyConverter<List<String>, String> {
        @Override
        public List<String> convertToEntityProperty(String databaseValue) {
            List<String> list = new ArrayList<>();
            // A null or empty column yields an empty, modifiable list. The empty string must be
            // skipped because splitting "" gives one empty element.
            if (databaseValue != null && !databaseValue.isEmpty()) {
                list.addAll(Arrays.asList(databaseValue.split(",")));
            }
            return list;
        }

        @Override
        public String convertToDatabaseValue(List<String> entityProperty) {
            // An empty list is stored as "", which reads back as an empty list. bindValues checks
            // for a null list before calling, so null stays a NULL column and reads back as null.
            return TextUtils.join(",", entityProperty);
        }
    }

    public IMUserInfoDao(DaoConfig config) {
        super(config);
    }

    public IMUserInfoDao(DaoConfig config, AppDaoMaster.DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing on an existing table; without it, a second
        // call fails because the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        String sql = "CREATE TABLE " + constraint + "\"IMUSER_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: userId
                "\"NICK\" TEXT," + // 1: nick
                "\"AVATAR\" TEXT," + // 2: avatar
                "\"ONLINE\" INTEGER NOT NULL," + // 3: online
                "\"IS_LIVE\" INTEGER NOT NULL," + // 4: isLive
                "\"NOBLE_LEVEL\" INTEGER NOT NULL," + // 5: nobleLevel
                "\"LEVEL\" INTEGER NOT NULL," + // 6: level
                "\"BROAD_LEVEL\" INTEGER NOT NULL," + // 7: broadLevel
                "\"ROLE\" INTEGER NOT NULL," + // 8: role
                "\"IDENT\" INTEGER NOT NULL," + // 9: ident
                "\"MEDALS_LIST\" TEXT);"; // 10: medalsList
        // An android SQLiteDatabase goes through the instrumentation helper's execSQL; any other
        // Database implementation runs the SQL itself.
        if (!((Object) db instanceof SQLiteDatabase))
            db.execSQL(sql);
        else
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping removes every stored user row; ifExists avoids an error when the table was
        // never created.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMUSER_INFO\"";
        if (!((Object) db instanceof SQLiteDatabase))
            db.execSQL(sql);
        else
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, IMUserInfo entity) {
        // The statement can be reused for several entities, and null fields below are simply left
        // unbound. Clearing first makes those parameters NULL instead of keeping the previous
        // entity's values.
        stmt.clearBindings();
        Long userId = entity.getUserId();
        // A null userId leaves _id NULL, so SQLite assigns a new rowid on insert, because an
        // INTEGER PRIMARY KEY column is the rowid; updateKeyAfterInsert then copies it back.
        if (userId != null) {
            stmt.bindLong(1, userId);
        }
        String nick = entity.getNick();
        if (nick != null) {
            stmt.bindString(2, nick);
        }
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(3, avatar);
        }
        stmt.bindLong(4, entity.getOnline());
        stmt.bindLong(5, entity.getIsLive());
        stmt.bindLong(6, entity.getNobleLevel());
        stmt.bindLong(7, entity.getLevel());
        stmt.bindLong(8, entity.getBroadLevel());
        stmt.bindLong(9, entity.getRole());
        stmt.bindLong(10, entity.getIdent());
        List<String> medalsList = entity.getMedalsList();
        if (medalsList != null) {
            stmt.bindString(11, medalsConverter.convertToDatabaseValue(medalsList));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, IMUserInfo entity) {
        stmt.clearBindings();
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(1, userId);
        }
        String nick = entity.getNick();
        if (nick != null) {
            stmt.bindString(2, nick);
        }
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(3, avatar);
        }
        stmt.bindLong(4, entity.getOnline());
        stmt.bindLong(5, entity.getIsLive());
        stmt.bindLong(6, entity.getNobleLevel());
        stmt.bindLong(7, entity.getLevel());
        stmt.bindLong(8, entity.getBroadLevel());
        stmt.bindLong(9, entity.getRole());
        stmt.bindLong(10, entity.getIdent());
        List<String> medalsList = entity.getMedalsList();
        if (medalsList != null) {
            stmt.bindString(11, medalsConverter.convertToDatabaseValue(medalsList));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor: 0 for a plain query, or
        // further right when other columns come before them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public IMUserInfo readEntity(Cursor cursor, int offset) {
        IMUserInfo entity = new IMUserInfo();
        // Fills a new entity through the three-argument overload, so both reading paths share one
        // column mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, IMUserInfo entity, int offset) {
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNick(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAvatar(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOnline(cursor.getInt(offset + 3));
        entity.setIsLive(cursor.getInt(offset + 4));
        entity.setNobleLevel(cursor.getInt(offset + 5));
        entity.setLevel(cursor.getInt(offset + 6));
        entity.setBroadLevel(cursor.getInt(offset + 7));
        entity.setRole(cursor.getInt(offset + 8));
        entity.setIdent(cursor.getInt(offset + 9));
        // A NULL column gives a null list and a stored "" gives an empty list, mirroring what
        // bindValues wrote.
        entity.setMedalsList(cursor.isNull(offset + 10) ? null : medalsConverter.convertToEntityProperty(cursor.getString(offset + 10)));
    }

    @Override
    protected final Long updateKeyAfterInsert(IMUserInfo entity, long rowId) {
        // Copies the rowid SQLite assigned into the entity, so later updates and deletes address
        // the same row; it is also returned to the base class as the key.
        entity.setUserId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(IMUserInfo entity) {
        if (entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(IMUserInfo entity) {
        // A null userId here is what lets an insert have the key assigned by the database.
        return entity.getUserId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Entities of this type are mutable, as updateKeyAfterInsert and the filling readEntity
        // overload write into them.
        return true;
    }

}
