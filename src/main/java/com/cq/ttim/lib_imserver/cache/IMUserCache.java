package com.cq.ttim.lib_imserver.cache;

import android.util.LongSparseArray;

import com.cq.ttim.lib_imserver.bean.IMUserInfo;
import com.rensano.db.XDb;

/**
 * IM peers' profiles: in memory, backed by the app database (IMUserInfoDao).
 */
public final class IMUserCache {

    private static final LongSparseArray<IMUserInfo> USERS = new LongSparseArray<>();

    private IMUserCache() {
    }

    /** The stored profile of the user, or null when it was never fetched. */
    public static synchronized IMUserInfo getUserInfo(long userId) {
        IMUserInfo info = USERS.get(userId);
        if (info == null) {
            try {
                info = XDb.getImUserInfoDao().load(userId);
            } catch (RuntimeException e) {
                info = null;
            }
            if (info != null) {
                USERS.put(userId, info);
            }
        }
        return info;
    }

    public static synchronized void putUserInfo(IMUserInfo info) {
        if (info == null || info.getUserId() == null) {
            return;
        }
        USERS.put(info.getUserId(), info);
        XDb.getImUserInfoDao().insertOrReplace(info);
    }
}
