/*
 * Records accounts that have logged in to a local database through the login-history DAO, behind
 * one eagerly created shared instance. Both methods log any exception and swallow it, so callers
 * never see a database failure.
 */
package com.cq.business.loginbasic.multi;

import android.util.Log;

import com.cq.library.logger.XLog;
import com.galnotec.maccount.bean.LoginHistoryInfo;
import com.rensano.db.XDb;

public class MultiAccountCache {

    public static final MultiAccountCache instance = new MultiAccountCache();

    public static MultiAccountCache getInstance() {
        return instance;
    }

    /**
     * 缓存登录过的账号信息
     */
    public void saveLoginHistory(LoginHistoryInfo loginHistoryInfo) {
        try {
            XDb.getLoginHistoryInfoDao().insertOrReplace(loginHistoryInfo);
        } catch (Exception e) {
            XLog.logInfo(Log.getStackTraceString(e));
        }
    }

    /**
     * 更新登录历史的信息
     */
    public void updateLoginHistory(LoginHistoryInfo info) {
        try {
            // Looks up the stored row by user id, and when none exists nothing is written, so this
            // never creates a record. Otherwise info is merged into the stored row, and that row
            // is written back.
            LoginHistoryInfo temp = XDb.getLoginHistoryInfoDao().load(info.getUserId());
            if (temp != null) {
                info.mergeTo(temp);
                XDb.getLoginHistoryInfoDao().update(temp);
            }
        } catch (Exception e) {
            XLog.logInfo(Log.getStackTraceString(e));
        }
    }
}
