/*
 * Opens the greenDAO database that holds the single IMSessionInfo table and hands out sessions for
 * it. session() builds a DbOpenHelper and asks it for a writable database, which creates the table
 * on first use. It then wraps that database in a master registered for IMSessionInfoDao and
 * returns a Session-scoped DaoSession. Each DaoSession clones the master's DAO config, so every
 * session keeps its own identity cache.
 */
package com.rensano.db.impl;

import android.content.Context;
import android.util.Log;

import com.cq.ttim.lib_imserver.bean.IMSessionInfo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 管理ORM过程中的数据库 的打开、升级
 */
@SuppressWarnings("unchecked")
public class UserDaoMaster extends AbstractDaoMaster {

    public static class DbOpenHelper extends OpenHelper {
        /**
         * Given to the helper as the stored database version; session() separately passes the
         * literal 1 to the master.
         */
        final static int Version = 1;

        public DbOpenHelper(Context context, String name) {
            super(context, name, Version);

        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "AppDbOpenHelper Creating tables for schema version " + Version);
            // ifNotExists is false, so this plain create runs only when the helper reports a
            // brand-new database.
            createAllTables(db, false);
        }

        @Override
        public void configIUpgrade() {

        }
    }

    public static class DaoSession extends AbstractDaoSession {

        private final DaoConfig imSessionInfoDaoConfig;

        private final IMSessionInfoDao imSessionInfoDao;

        public DaoSession(Database db, IdentityScopeType type,
                          Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
                                  daoConfigMap) {
            super(db);
            // Cloning gives this session its own identity scope; the entry exists because the
            // master's constructor registered IMSessionInfoDao.
            imSessionInfoDaoConfig = daoConfigMap.get(IMSessionInfoDao.class).clone();
            imSessionInfoDaoConfig.initIdentityScope(type);
            imSessionInfoDao = new IMSessionInfoDao(imSessionInfoDaoConfig, this);

            registerDao(IMSessionInfo.class, imSessionInfoDao);
        }

        public void clear() {
            // Empties only this session's cache of loaded entities; rows in the database are
            // untouched.
            imSessionInfoDaoConfig.clearIdentityScope();
        }

        public IMSessionInfoDao getIMSessionInfoDao() {
            return imSessionInfoDao;
        }
    }

    public UserDaoMaster(Database db, int schemaVersion) {
        super(db, schemaVersion);
        // Builds the DaoConfig that each DaoSession later clones.
        registerDaoClass(IMSessionInfoDao.class);
    }

    /**
     * 创建数据表
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        IMSessionInfoDao.createTable(db, ifNotExists);
    }

    /**
     * 删除数据表
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        IMSessionInfoDao.dropTable(db, ifExists);
    }

    /**
     * 初始化数据库
     *
     * @param context 上下文
     * @param name    数据库文件名
     */
    public static DaoSession session(Context context, String name) {
        DbOpenHelper open = new DbOpenHelper(context, name);
        // Opening the writable database is what triggers onCreate on first creation, or onUpgrade
        // when the stored version is lower.
        Database db = open.getWritableDb();
        return new UserDaoMaster(db, 1).newSession();
    }

    @Override
    public DaoSession newSession() {
        // Session scope makes repeated loads of the same key return the same object within this
        // session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }


}
