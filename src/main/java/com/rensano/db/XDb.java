/*
 * Process-wide holder for greenDAO sessions: one shared app database, plus per-user and
 * per-user-per-dialogue databases that are opened lazily and cached. The static helpers reach
 * their DAOs through the singleton. The user and dialogue lookups read the current user id from
 * FUser on every call, so DAOs fetched after the user changes point at that user's databases.
 */
package com.rensano.db;

import android.util.ArrayMap;
import android.util.LongSparseArray;

import com.cq.lib.appcompat.AppExtKt;
import com.cq2.user.lib.FUser;
import com.rensano.db.impl.AppDaoMaster;
import com.rensano.db.impl.DialogueDaoMaster;
import com.rensano.db.impl.IMDialogueInfoDao;
import com.rensano.db.impl.IMSessionInfoDao;
import com.rensano.db.impl.IMUserInfoDao;
import com.rensano.db.impl.LoginHistoryInfoDao;
import com.rensano.db.impl.MsgCacheDbEntityDao;
import com.rensano.db.impl.UserDaoMaster;

public class XDb {

    /**
     * Lazily creates the single instance, checking again under the class lock so that two racing
     * threads build only one.
     */
    public static XDb getInstance() {
        if (instance == null) {
            synchronized (XDb.class) {
                if (instance == null) instance = new XDb();
            }
        }
        return instance;
    }
    public static XDb instance;

    /**
     * Returns the dialogue DAO for the current user, using sessionId as the dialogue id.
     */
    public static IMDialogueInfoDao getDialogueInfoDao(String sessionId) {
        return getInstance().getDialogueSession(sessionId).getImDialogueInfoDao();
    }
    public static IMUserInfoDao getImUserInfoDao() {
        return getInstance().getAppSession().getImUserInfoDao();
    }
    public static LoginHistoryInfoDao getLoginHistoryInfoDao() {
        return getInstance().getAppSession().getLoginHistoryInfoDao();
    }
    public static MsgCacheDbEntityDao getMsgCacheDbEntityDao() {
        return getInstance().getAppSession().getMsgCacheDbEntityDao();
    }
    public static IMSessionInfoDao getImSessionInfoDao() {
        return getInstance().getUserSession().getIMSessionInfoDao();
    }


    /**
     * Created together with the instance, so the first getInstance call opens the app database.
     */
    public final AppDaoMaster.DaoSession appSession = AppDaoMaster.session(AppExtKt.appContext, "wbo-db");
    public final AppDaoMaster.DaoSession getAppSession() {
        return appSession;
    }


    /** One session per logged-in user, keyed by user id. */
    public final LongSparseArray<UserDaoMaster.DaoSession> userSessions = new LongSparseArray<>();
    public final synchronized UserDaoMaster.DaoSession getUserSession() {
        // The user id is read on each call; a session is made once per user id and then reused.
        final long userId = FUser.INSTANCE.getUserId();
        UserDaoMaster.DaoSession daoSession = userSessions.get(userId);
        if (daoSession == null) {
            // The database name embeds the id, e.g. user 42 gets "wbo-db-u(42)".
            daoSession = UserDaoMaster.session(AppExtKt.appContext, String.format("wbo-db-u(%s)", userId));
            userSessions.put(userId, daoSession);
        }
        return daoSession;
    }


    /** One session per user and dialogue, keyed by "u(userId)-ses(dialogueId)". */
    public final ArrayMap<String, DialogueDaoMaster.DaoSession> dialogueSessions =
            new ArrayMap<>();
    public final synchronized DialogueDaoMaster.DaoSession getDialogueSession(String dialogueId) {
        final long userId = FUser.INSTANCE.getUserId();
        // E.g. user 42 and dialogue "abc" give the key "u(42)-ses(abc)" and the database
        // "wbo-db-u(42)-ses(abc)".
        final String key = String.format("u(%s)-ses(%s)", userId, dialogueId);
        DialogueDaoMaster.DaoSession daoSession = dialogueSessions.get(key);
        if (daoSession == null) {
            daoSession = DialogueDaoMaster.session(AppExtKt.appContext, String.format("wbo-db-%s", key));
            dialogueSessions.put(key, daoSession);
        }
        return daoSession;
    }

}
