/*
 * Stores LoginHistoryInfo records in the LOGIN_HISTORY_INFO table through greenDAO's AbstractDao,
 * which drives insert, load and update and calls back into these hooks. Each record holds a user's
 * display data, login type and identifiers, the refresh token and a login time. userId is the
 * primary key, so the table holds at most one row per user. bindValues and readEntity walk the
 * eight columns in the same order as the Properties ordinals and the CREATE TABLE list, and
 * changing one without the others misplaces data.
 */
package com.rensano.db.impl;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.galnotec.maccount.bean.LoginHistoryInfo;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LOGIN_HISTORY_INFO".
 */
@NBSInstrumented
public class LoginHistoryInfoDao extends AbstractDao<LoginHistoryInfo, Long> {

    /**
     * Used as the table name; the SQL strings below repeat it literally and must agree.
     */
    public static final String TABLENAME = "LOGIN_HISTORY_INFO";

    /**
     * Properties of entity LoginHistoryInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal gives the cursor offset and, plus one, the bind index; userId is the key and
         * is stored in _id.
         */
        public final static Property UserId = new Property(0, Long.class, "userId", true, "_id");
        public final static Property UserNick = new Property(1, String.class, "userNick", false, "USER_NICK");
        public final static Property UserAvatar = new Property(2, String.class, "userAvatar", false, "USER_AVATAR");
        /**
         * loginType and loginTime are primitives on NOT NULL columns, so they are never skipped
         * when binding and never null-checked when reading.
         */
        public final static Property LoginType = new Property(3, int.class, "loginType", false, "LOGIN_TYPE");
        public final static Property LoginObj = new Property(4, String.class, "loginObj", false, "LOGIN_OBJ");
        public final static Property RefreshToken = new Property(5, String.class, "refreshToken", false, "REFRESH_TOKEN");
        public final static Property LoginId = new Property(6, String.class, "loginId", false, "LOGIN_ID");
        public final static Property LoginTime = new Property(7, long.class, "loginTime", false, "LOGIN_TIME");
    }

    public LoginHistoryInfoDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session variant lets the base class work with the session owning this DAO.
     */
    public LoginHistoryInfoDao(DaoConfig config, AppDaoMaster.DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists makes the call harmless when the table is already present.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        String sql = "CREATE TABLE " + constraint + "\"LOGIN_HISTORY_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: userId
                "\"USER_NICK\" TEXT," + // 1: userNick
                "\"USER_AVATAR\" TEXT," + // 2: userAvatar
                "\"LOGIN_TYPE\" INTEGER NOT NULL," + // 3: loginType
                "\"LOGIN_OBJ\" TEXT," + // 4: loginObj
                "\"REFRESH_TOKEN\" TEXT," + // 5: refreshToken
                "\"LOGIN_ID\" TEXT," + // 6: loginId
                "\"LOGIN_TIME\" INTEGER NOT NULL);"; // 7: loginTime
        // An android SQLiteDatabase is routed through the instrumentation helper; any other
        // Database executes the statement directly.
        if (!((Object) db instanceof SQLiteDatabase))
            db.execSQL(sql);
        else
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Deletes all saved login history; without ifExists, a missing table makes the statement
        // fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOGIN_HISTORY_INFO\"";
        if (!((Object) db instanceof SQLiteDatabase))
            db.execSQL(sql);
        else
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LoginHistoryInfo entity) {
        // Because null text fields below stay unbound, clearing first turns them into NULL instead
        // of values left over from a previous use of the statement.
        stmt.clearBindings();
        Long userId = entity.getUserId();
        // With no userId, _id is bound as NULL and SQLite picks the rowid. A plain INSERT with an
        // already stored userId fails on the primary key.
        if (userId != null) {
            stmt.bindLong(1, userId);
        }
        String userNick = entity.getUserNick();
        if (userNick != null) {
            stmt.bindString(2, userNick);
        }
        String userAvatar = entity.getUserAvatar();
        if (userAvatar != null) {
            stmt.bindString(3, userAvatar);
        }
        stmt.bindLong(4, entity.getLoginType());
        String loginObj = entity.getLoginObj();
        if (loginObj != null) {
            stmt.bindString(5, loginObj);
        }
        String refreshToken = entity.getRefreshToken();
        if (refreshToken != null) {
            stmt.bindString(6, refreshToken);
        }
        String loginId = entity.getLoginId();
        if (loginId != null) {
            stmt.bindString(7, loginId);
        }
        // loginTime is bound as a long, so the full millisecond-sized value fits the INTEGER
        // column without truncation.
        stmt.bindLong(8, entity.getLoginTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LoginHistoryInfo entity) {
        // Mirrors the DatabaseStatement overload for an android SQLiteStatement; both must bind
        // the same indices.
        stmt.clearBindings();
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(1, userId);
        }
        String userNick = entity.getUserNick();
        if (userNick != null) {
            stmt.bindString(2, userNick);
        }
        String userAvatar = entity.getUserAvatar();
        if (userAvatar != null) {
            stmt.bindString(3, userAvatar);
        }
        stmt.bindLong(4, entity.getLoginType());
        String loginObj = entity.getLoginObj();
        if (loginObj != null) {
            stmt.bindString(5, loginObj);
        }
        String refreshToken = entity.getRefreshToken();
        if (refreshToken != null) {
            stmt.bindString(6, refreshToken);
        }
        String loginId = entity.getLoginId();
        if (loginId != null) {
            stmt.bindString(7, loginId);
        }
        stmt.bindLong(8, entity.getLoginTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key at the start of this entity's column block; a NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LoginHistoryInfo readEntity(Cursor cursor, int offset) {
        LoginHistoryInfo entity = new LoginHistoryInfo();
        // Delegates to the filling overload, so there is one place that maps columns to fields.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LoginHistoryInfo entity, int offset) {
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserNick(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserAvatar(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLoginType(cursor.getInt(offset + 3));
        entity.setLoginObj(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRefreshToken(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLoginId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Read with getLong, matching the long binding; getInt would cut off large times.
        entity.setLoginTime(cursor.getLong(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(LoginHistoryInfo entity, long rowId) {
        // Writes the rowid assigned on insert back into userId, so the entity now refers to its
        // stored row.
        entity.setUserId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LoginHistoryInfo entity) {
        if (entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LoginHistoryInfo entity) {
        // True once the entity carries a userId, either set by the caller or by
        // updateKeyAfterInsert.
        return entity.getUserId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // The entity can be written to after insert and reload, as the two methods above require.
        return true;
    }

}
