/*
 * Manages the login token: it loads the token lazily from shared preferences into an in-memory
 * cache, and it stores new tokens with an absolute expiry time. When the token has less than ten
 * minutes left, it is refreshed from the server. Callers on a worker thread read tokenOrFallback,
 * which runs validToken on a single-thread pool, so refreshes started that way run one at a time.
 * A successful refresh saves the new token and then records a login history entry built from the
 * cached user. Failures return "AndroidOutToken" instead of throwing.
 */
package com.cq.business.loginbasic.login

import androidx.annotation.WorkerThread
import com.android.frame.utils.VLSharedPreferences
import com.cq.business.loginbasic.UserModel
import com.cq.business.loginbasic.multi.MultiAccountCache
import com.cq.lib.env.constants.UrlDomainConstants
import com.cq.library.http.okx.XOk
import com.cq.library.http.okx.api.ApiResultParser
import com.cq.library.http.okx.api.XiuExceptions
import com.cq.library.http.okx.encrypt.XiuMap
import com.cq.library.json.JsonUtils
import com.cq2.app.FApp
import com.galnotec.maccount.bean.LoginHistoryInfo
import com.rensano.base.errorprocess.ErrorUtils
import java.util.concurrent.Callable
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * @Describe token v3管理Model
 */
class TokenV3Model {

    companion object


    /**
     * Null means the token is not loaded yet or has been cleared; loginToken reloads from
     * preferences whenever this is null.
     */
    var loginTokenBean: LoginTokenBean? = null

    // 登陆者ID
    val loginId: String
        get() {
            val loginToken = this.loginToken
            // Returns an empty string when no token is stored.
            return if (loginToken?.loginId != null) {
                loginToken.loginId
            } else ""
        }

    // 登陆者openId
    val openId: String
        get() {
            val loginToken = this.loginToken
            // Unlike loginId, a missing openId returns "0".
            return if (loginToken?.openId != null) {
                loginToken.openId
            } else "0"
        }

    // 滚动刷新的token
    val tokenOrFallback: String
        @WorkerThread
        get() {
            return try {
                // get() blocks until the queued task finishes. Concurrent callers wait in the
                // queue, and a later caller reuses a token saved by an earlier refresh while that
                // token has at least ten minutes left.
                TokenRefreshThreadPool.instance.submit(Callable<String> { validToken }).get()
            } catch (e: Throwable) {
                // Any exception, including interruption or a failed task, returns the fallback
                // string.
                return "AndroidOutToken"
            }
        }

    val loginToken: LoginTokenBean?
        get() {
            // The cached copy wins; preferences are read only when the cache is empty.
            loginTokenBean?.let { return it }
            val loginInfo =
                VLSharedPreferences.getString("login_info", "login_info", "")
            // Both nothing stored and JSON that fails to parse give null, and the cache stays
            // empty, so the next read tries again.
            if (loginInfo.isEmpty()) return null
            val loginToken =
                JsonUtils.jsonToObject(loginInfo, LoginTokenBean::class.java) ?: return null
            // Only the assignment is locked; two threads may both parse the JSON, and the later
            // assignment wins.
            synchronized(this) {
                loginTokenBean = loginToken
            }
            return loginToken
        }

    @Synchronized
    fun expireToken() {
        // An expire of -1 is far below server time, so the next validToken call refreshes. Does
        // nothing when no token is stored.
        loginToken?.expire = -1
    }

    @WorkerThread
    fun saveLoginToken(loginToken: LoginTokenBean?) {
        //因为传进来的loginToken是token到过期的时间差, 所以要转换为系统时间
        if (null != loginToken) {
            val current = FApp.getServerTime()
            // expire arrives as seconds remaining; for example, 7200 becomes server time plus
            // 7,200,000 ms. The bean is modified in place, so it must still hold the relative
            // value when passed.
            loginToken.expire = current + loginToken.expire * 1000
        }
        synchronized(this) {
            loginTokenBean = loginToken
        }
        if (loginToken != null) {
            VLSharedPreferences.saveString(
                "login_info",
                "login_info",
                loginToken.toString()
            )
        } else {
            // Null clears the whole "login_info" store.
            VLSharedPreferences.clear("login_info")
        }
    }

    @get:WorkerThread
    val validToken: String
        get() {
            val loginToken = this.loginToken ?: return "AndroidOutToken"

            // 有10分钟缓冲
            val debt = loginToken.expire - FApp.getServerTime()
            // The cached token is returned without a network call only if at least 600,000 ms
            // remain; 599,999 ms triggers a refresh.
            if (debt >= 10 * 60 * 1000) {
                return loginToken.token
            }
            val freshToken: RefreshToken = try {
                XOk.postForm(UrlDomainConstants.getApi("auth/token/refresh"))
                    .addXiu(XiuMap.security().add("refreshToken", loginToken.refreshToken))
                    .execute(ApiResultParser(RefreshToken::class.java))
            } catch (e: Throwable) {
                e.printStackTrace()
                // Only XiuExceptions carry a code and message to report; other errors are just
                // printed.
                if (e is XiuExceptions) {
                    ErrorUtils.report(e.errorCode, e.errorMsg)
                }
                return "AndroidOutToken"
            }
            // The bean from newFromRefresh goes through saveLoginToken, which converts its expire
            // as relative seconds.
            saveLoginToken(loginToken.newFromRefresh(freshToken))
            // This runs after the save, so saveLoginHistory reads the new refreshToken from the
            // cache.
            saveLoginHistory()
            return freshToken.token
        }

    @WorkerThread
    fun saveLoginHistory() {
        // Returns silently when there is no token or no cached user.
        val loginToken = this.loginToken ?: return
        val self = UserModel.instance.getCachedUser() ?: return
        val history = LoginHistoryInfo()
        history.userId = self.userId
        history.userNick = self.nickName
        history.userAvatar = self.getAbsAvatar()
        history.refreshToken = loginToken.refreshToken
        history.loginId = loginToken.loginId
        // The entry holds the user id, nickname and full avatar URL, plus the token's refreshToken
        // and loginId.
        MultiAccountCache.getInstance().updateLoginHistory(history)
    }

    /**
     * One core thread, one maximum thread and an unbounded queue mean tasks are never rejected for
     * capacity and run strictly one at a time.
     */
    class TokenRefreshThreadPool : ThreadPoolExecutor(
        1, 1,
        0, TimeUnit.MILLISECONDS,
        LinkedBlockingQueue()
    ) {
        companion object{
            val instance=TokenRefreshThreadPool()
        }
    }
}
