/*
 * Keeps the logged-in user in a two-level cache: an in-memory field backed by a JSON string in
 * shared preferences. getCachedUser fills the field from preferences the first time it is needed,
 * and setCachedUser writes both levels. fetchUserInfo loads the home-info profile over HTTP and
 * writes it through the cache, except that a cached guest is returned without any request.
 * loginWithToken calls the same endpoint with token parameters but does not touch the cache. Login
 * users pushed through notifyLoginUser reach only observers already subscribed, since the subject
 * replays nothing.
 */
package com.cq.business.loginbasic

import com.android.frame.utils.VLSharedPreferences
import com.cq.business.loginbasic.login.LoginTokenBean
import com.cq.business.loginbasic.login.LoginUser
import com.cq.lib.env.constants.UrlDomainConstants
import com.cq.library.http.okx.XOk
import com.cq.library.http.okx.encrypt.XiuMap
import com.cq.library.json.JsonUtils
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

object UserModel {
    private var cachedUser: LoginUser? = null

    @JvmField
    val instance = this

    private val loginUserChanges = PublishSubject.create<LoginUser>()

    /** The user of each later login, once its profile is loaded (see [notifyLoginUser]). */
    @JvmStatic
    fun observeLoginUser(): Observable<LoginUser> = loginUserChanges

    /** Tells the observers of [observeLoginUser] that this user is now logged in. */
    @JvmStatic
    fun notifyLoginUser(user: LoginUser) = loginUserChanges.onNext(user)

    @JvmStatic
    fun isGuest(): Boolean {
            val user = getCachedUser()
            // No cached user in memory or preferences counts as not a guest.
            return user?.isGuest() ?: false
        }

    fun getRegistTime(): Long {
            val user = getCachedUser()
            // 0 when no user is cached.
            return user?.registTime ?: 0L
        }

    fun needsPhoneBind(): Boolean {
            val user = getCachedUser()
            // Only the exact value 1 means a bind is needed; a missing user gives false.
            return user != null && user.isNeedPhone == 1
        }

    @JvmStatic
    fun fetchUserInfo(): Observable<LoginUser> {
        val user = getCachedUser()
        if (user != null && user.isGuest()) {
            // 游客直接返回缓存的用户，不再请求
            return Observable.just(user)
        }

        return XOk.get(UrlDomainConstants.getApi("shequ/user/myHomeInfo"))
                .addXiu(XiuMap.login())
                .asResponse(LoginUser::class.java)
                .doOnNext ({
                    // Each loaded profile replaces both the memory and the preferences copy.
                    setCachedUser(it)
                })
    }

    @JvmStatic
    fun loginWithToken(loginBean: LoginTokenBean): Observable<LoginUser> {
        val xiuMap = XiuMap.login()
                .put("AndroidNewLoginId", loginBean.loginId)
                .put("AndroidNewToken", loginBean.token)

        return XOk.get(UrlDomainConstants.getApi("shequ/user/myHomeInfo"))
                .addXiu(xiuMap)
                .asResponse(LoginUser::class.java)
    }

    fun getCachedUser(): LoginUser? {
        // 内存缓存
        if (cachedUser != null) {
            return cachedUser
        }
        // 持久化缓存
        val json = VLSharedPreferences.getString("WBOUSERINFO", "WBOUSERINFO", "")
        // The empty default means nothing was saved, so return null without parsing.
        if (json.isEmpty()) {
            return null
        }

        val user = JsonUtils.jsonToObject(json, LoginUser::class.java)
        // On a failed parse the field stays null, so the next call reads preferences again.
        if (user != null) {
            // 更新内存缓存
            synchronized(this) {
                cachedUser = user
            }
            return user
        }

        return null
    }

    fun setCachedUser(value: LoginUser?) {
        // 更新内存缓存
        synchronized(this) {
            cachedUser = value
        }
        // 更新持久化缓存
        if (value != null) {
            // getCachedUser parses this string with JsonUtils, so the user only round-trips if
            // LoginUser.toString yields its JSON.
            VLSharedPreferences.saveString("WBOUSERINFO", "WBOUSERINFO", value.toString())
        } else {
            // Null clears the WBOUSERINFO preferences, so later reads find nothing.
            VLSharedPreferences.clear("WBOUSERINFO")
        }
    }
}
