/*
 * greenDAO master for the shared app database at schema version 15, holding three DAOs for cached
 * messages, login history and IM user info. session() opens the database through DbOpenHelper and
 * wraps it in a DaoSession whose DAOs share that connection. createAllTables and dropAllTables
 * must stay in step with the classes registered in the constructor and with the DAO fields of
 * DaoSession.
 */
package com.rensano.db.impl;

import android.content.Context;
import android.util.Log;

import com.cq.ttim.lib_imserver.bean.IMUserInfo;
import com.galnotec.live.msg.model.MsgCacheDbEntity;
import com.galnotec.maccount.bean.LoginHistoryInfo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Master of DAO (schema version 15): knows all DAOs.
*/
public class AppDaoMaster extends AbstractDaoMaster {

    public static class DbOpenHelper extends OpenHelper {
        /**
         * Passed both to the open helper and to the master; the upgrade steps below are keyed by
         * versions below this value.
         */
        final static int Version = 15;

        public DbOpenHelper(final Context context, final String name) {
            super(context, name, Version);
        }

        /**
         * Registers per-version upgrade steps in MAP: version 6 adds the message cache table, 10
         * adds login history, and 13 rebuilds the IM user table, which discards its rows.
         */
        @Override public void configIUpgrade() {
            MAP.put(6, (db, version) -> MsgCacheDbEntityDao.createTable(db, true));
            MAP.put(10, (db, version) -> LoginHistoryInfoDao.createTable(db, true));
            MAP.put(13, (db, version) -> {
                IMUserInfoDao.dropTable(db, true);
                IMUserInfoDao.createTable(db, true);
            });
        }

        @Override public void onCreate(final Database db) {
            Log.i("greenDAO", "AppDbOpenHelper Creating tables for schema version " + Version);
            // Uses no IF NOT EXISTS, so this fails if any of the three tables already exists.
            createAllTables(db, false);
        }
    }

    /**
     * Convenience method using a {@link DbOpenHelper}
     */
    public static DaoSession session(final Context context, final String dbName) {
        // Each call opens a new helper and a new writable connection, which is why XDb keeps the
        // returned session instead of calling this again.
        return new AppDaoMaster(new DbOpenHelper(context, dbName).getWritableDb(),
                DbOpenHelper.Version).newSession();
    }

    public AppDaoMaster(final Database db, final int version) {
        // Each DAO class must be registered here so that DaoSession can find its config in
        // daoConfigMap; a missing one makes that lookup return null.
        super(db, version);
        registerDaoClass(MsgCacheDbEntityDao.class);
        registerDaoClass(LoginHistoryInfoDao.class);
        registerDaoClass(IMUserInfoDao.class);
    }

    @Override public DaoSession newSession() {
        // A Session identity scope caches loaded entities per session, keyed by primary key.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override public DaoSession newSession(final IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static void createAllTables(final Database db, final boolean ifNotExists) {
        MsgCacheDbEntityDao.createTable(db, ifNotExists);
        LoginHistoryInfoDao.createTable(db, ifNotExists);
        IMUserInfoDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(final Database db, final boolean ifExists) {
        MsgCacheDbEntityDao.dropTable(db, ifExists);
        LoginHistoryInfoDao.dropTable(db, ifExists);
        IMUserInfoDao.dropTable(db, ifExists);
    }

    public static class DaoSession extends AbstractDaoSession {

        private final MsgCacheDbEntityDao msgCacheDbEntityDao;

        private final LoginHistoryInfoDao loginHistoryInfoDao;

        private final IMUserInfoDao imUserInfoDao;

        private final DaoConfig msgCacheDbEntityDaoConfig,
                loginHistoryInfoDaoConfig,
                imUserInfoDaoConfig;

        public DaoSession(
                final Database db,
                final IdentityScopeType type,
                final Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
                        daoConfigMap) {
            super(db);
            // The configs are cloned so that each session gets its own identity scope instead of
            // sharing the master's.
            msgCacheDbEntityDaoConfig = daoConfigMap.get(MsgCacheDbEntityDao.class).clone();
            msgCacheDbEntityDaoConfig.initIdentityScope(type);
            loginHistoryInfoDaoConfig = daoConfigMap.get(LoginHistoryInfoDao.class).clone();
            loginHistoryInfoDaoConfig.initIdentityScope(type);
            imUserInfoDaoConfig = daoConfigMap.get(IMUserInfoDao.class).clone();
            imUserInfoDaoConfig.initIdentityScope(type);

            msgCacheDbEntityDao = new MsgCacheDbEntityDao(msgCacheDbEntityDaoConfig, this);
            loginHistoryInfoDao = new LoginHistoryInfoDao(loginHistoryInfoDaoConfig, this);
            imUserInfoDao = new IMUserInfoDao(imUserInfoDaoConfig, this);

            // Maps the entity classes to their DAOs so that the session's generic insert, load and
            // delete calls find the right one.
            registerDao(MsgCacheDbEntity.class, msgCacheDbEntityDao);
            registerDao(LoginHistoryInfo.class, loginHistoryInfoDao);
            registerDao(IMUserInfo.class, imUserInfoDao);
        }

        public void clear() {
            // Empties the entity caches of all three DAOs; rows in the database are left
            // untouched.
            msgCacheDbEntityDaoConfig.clearIdentityScope();
            loginHistoryInfoDaoConfig.clearIdentityScope();
            imUserInfoDaoConfig.clearIdentityScope();
        }

        public MsgCacheDbEntityDao getMsgCacheDbEntityDao() {
            return msgCacheDbEntityDao;
        }

        public LoginHistoryInfoDao getLoginHistoryInfoDao() {
            return loginHistoryInfoDao;
        }

        public IMUserInfoDao getImUserInfoDao() {
            return imUserInfoDao;
        }

    }

}
