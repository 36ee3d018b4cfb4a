package com.cq.ttim.lib_imserver.cache;

import com.cq.ttim.lib_imserver.bean.IMSessionInfo;
import com.rensano.db.XDb;
import com.rensano.db.impl.IMSessionInfoDao;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in user's IM sessions, kept in the user's database (IMSessionInfoDao).
 */
public final class IMSessionCache {

    private IMSessionCache() {
    }

    /** Every session, pinned ones (higher sort) first. */
    public static List<IMSessionInfo> getSessions() {
        try {
            return XDb.getImSessionInfoDao().queryBuilder()
                    .orderDesc(IMSessionInfoDao.Properties.Sort)
                    .list();
        } catch (RuntimeException e) {
            return new ArrayList<>();
        }
    }

    /** The pinned sessions (sort above 0), such as the customer service chat. */
    public static List<IMSessionInfo> getTopSessions() {
        List<IMSessionInfo> top = new ArrayList<>();
        for (IMSessionInfo info : getSessions()) {
            if (info.getSort() > 0) {
                top.add(info);
            }
        }
        return top;
    }

    /** The session with this peer, or null when there is none yet. */
    public static String getSessionIdByTargetId(long targetId) {
        try {
            IMSessionInfo info = XDb.getImSessionInfoDao().queryBuilder()
                    .where(IMSessionInfoDao.Properties.TargetId.eq(targetId))
                    .limit(1)
                    .unique();
            return info == null ? null : info.getSessionId();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static IMSessionInfo getSession(String sessionId) {
        return sessionId == null ? null : XDb.getImSessionInfoDao().load(sessionId);
    }

    public static void putSession(IMSessionInfo info) {
        XDb.getImSessionInfoDao().insertOrReplace(info);
    }

    /** Clears the unread count of a session. */
    public static void markRead(String sessionId) {
        IMSessionInfo info = getSession(sessionId);
        if (info != null && info.getUnCount() != 0) {
            info.setUnCount(0);
            putSession(info);
        }
    }

    /** The unread messages of all sessions. */
    public static int getUnreadCount() {
        int count = 0;
        for (IMSessionInfo info : getSessions()) {
            count += info.getUnCount();
        }
        return count;
    }
}
