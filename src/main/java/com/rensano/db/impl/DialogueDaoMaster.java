/*
 * greenDAO master for a per-dialogue database at schema version 1, holding only the IMDialogueInfo
 * table. XDb calls session() once per user and dialogue. The resulting DaoSession exposes the
 * single DAO with a session-scoped entity cache.
 */
package com.rensano.db.impl;

import android.content.Context;
import android.util.Log;

import com.cq.ttim.lib_imserver.bean.IMDialogueInfo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Master of DAO (schema version 1): knows all DAOs.
*/
public class DialogueDaoMaster extends AbstractDaoMaster {

    public static class DbOpenHelper extends OpenHelper {
        /**
         * Schema version 1; configIUpgrade registers no steps, so databases at this version get no
         * migrations.
         */
        final static int Version = 1;

        public DbOpenHelper(final Context context, final String name) {
            super(context, name, Version);
        }

        @Override public void configIUpgrade() {
        }

        @Override public void onCreate(final Database db) {
            Log.i("greenDAO", "AppDbOpenHelper Creating tables for schema version " + Version);
            // Plain CREATE TABLE, which fails if the dialogue table already exists.
            createAllTables(db, false);
        }
    }

    /**
     * Convenience method using a {@link DbOpenHelper}
     */
    public static DaoSession session(final Context context, final String dbName) {
        // Opens a fresh helper and writable connection on each call; XDb caches the result per
        // dialogue key.
        return new DialogueDaoMaster(new DbOpenHelper(context, dbName).getWritableDb(),
                DbOpenHelper.Version).newSession();
    }

    public DialogueDaoMaster(final Database db, final int version) {
        super(db, version);
        // This is the only registered DAO; DaoSession looks up its config by this class.
        registerDaoClass(IMDialogueInfoDao.class);
    }

    @Override public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override public DaoSession newSession(final IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static void createAllTables(final Database db, final boolean ifNotExists) {
        IMDialogueInfoDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(final Database db, final boolean ifExists) {
        IMDialogueInfoDao.dropTable(db, ifExists);
    }

    public static class DaoSession extends AbstractDaoSession {

        private final IMDialogueInfoDao imDialogueInfoDao;

        private final DaoConfig imDialogueInfoDaoConfig;

        public DaoSession(
                final Database db,
                final IdentityScopeType type,
                final Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
                        daoConfigMap) {
            super(db);
            // Cloned so that the identity scope belongs to this session alone.
            imDialogueInfoDaoConfig = daoConfigMap.get(IMDialogueInfoDao.class).clone();
            imDialogueInfoDaoConfig.initIdentityScope(type);

            imDialogueInfoDao = new IMDialogueInfoDao(imDialogueInfoDaoConfig, this);

            // Lets the session's generic entity calls route IMDialogueInfo objects to this DAO.
            registerDao(IMDialogueInfo.class, imDialogueInfoDao);
        }

        public void clear() {
            // Drops cached entities only; database rows stay.
            imDialogueInfoDaoConfig.clearIdentityScope();
        }

        public IMDialogueInfoDao getImDialogueInfoDao() {
            return imDialogueInfoDao;
        }

    }

}
