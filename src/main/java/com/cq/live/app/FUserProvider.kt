/*
 * Adapts the app's login, user-cache, blacklist, youth-mode and guest-login helpers to the
 * IFUserProvider interface, and registers them under a route path so the adapter can be looked up
 * as a provider. Most getters read a field of the cached LoginUser on each call and fall back to
 * an empty string, zero or false when no user is cached. The setters write into that same cached
 * object. Tokens come from LoginModel. fetchActFlag and refresh return Observables whose work runs
 * only once they are subscribed.
 */
package com.cq.live.app

import android.content.Context

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.template.IProvider
import com.cq.business.loginauth.LoginAuth
import com.cq.business.loginbasic.LoginModel
import com.cq.business.loginbasic.UserModel
import com.cq.business.loginbasic.bind.model.BindResult
import com.cq.business.loginbasic.login.LoginUser
import com.cq.lib.env.constants.UrlDomainConstants
import com.cq.library.http.okx.XOk
import com.cq.library.http.okx.encrypt.XiuMap
import com.cq2.app.FApp
import com.cq2.user.lib.FUser
import com.cq2.user.lib.IAbLoginDispatcher
import com.cq2.user.lib.IFUserProvider
import com.cq2.user.lib.IFUserTips
import com.galnotec.blacklist.model.BlackListHelper
import com.galnotec.live.login.guest.GuestModel
import com.galnotec.live.young.YoungHelper
import com.galnotec.socket.SocketPubParam

import io.reactivex.Observable

import java.util.concurrent.TimeUnit

@Route(path = "/App/FUserProvider")
class FUserProvider : IProvider, IFUserProvider {

    /**
     * Re-read from UserModel on every access rather than stored, so each getter and setter acts on
     * whatever user is cached at that moment.
     */
    private val cachedUser: LoginUser?
        get() = UserModel.getCachedUser()

    /**
     * Nothing to set up, because all state lives in the helpers this class delegates to.
     */
    override fun init(context: Context?) {

    }

    /**
     * Broadcasters get false without any request. Everyone else gets the server's "act" field,
     * where only 1 maps to true. In both branches the value is pushed into FUser.setEnabled as it
     * is emitted, so the flag changes only when a subscriber runs the stream.
     */
    override fun fetchActFlag(): Observable<*> {
        return if (isBroadcaster()) {
            Observable.just<Boolean>(false)
                    .doOnNext { FUser.setEnabled(it) }
        } else {
            XOk.get(UrlDomainConstants.getApi("user/info/act"))
                    .addXiu(XiuMap.login())
                    .asCusResultParser(Int::class.java, "act")
                    .map { it == 1 }
                    .doOnNext { FUser.setEnabled(it) }
        }
    }

    override fun refresh(): Observable<*> = UserModel.fetchUserInfo()

    // LoginModel names the bean's loginId "accessToken" and its rolling token "loginId"
    override fun getToken(): String {
        return LoginModel.loginId ?: ""
    }

    override fun getLoginId(): String {
        return LoginModel.accessToken ?: ""
    }

    override fun getUserId(): Long {
        return cachedUser?.userId ?: 0L
    }

    override fun isGuest() = UserModel.isGuest()

    override fun addBlacked(userId: Long, runnable: Runnable) {
        BlackListHelper.getInstance().addBlack(userId, runnable)
    }

    override fun isBlacked(userId: Long) = BlackListHelper.getInstance().isBlacked(userId)
    /**
     * Counts days inclusively from whole-day numbers of the two millisecond values. Registration
     * on day 100 and server time on day 104 give 104 - 100 + 1 = 5, and registering on the current
     * day gives 1. Guests, as reported by FUser, always get 0.
     */
    override fun getRegistDays(): Long = if (FUser.isGuest()) 0 else {
        val serverTime = FApp.getServerTime()
        val regTimeDay = TimeUnit.MILLISECONDS.toDays(UserModel.getRegistTime())
        val serverDay = TimeUnit.MILLISECONDS.toDays(serverTime)
        serverDay - regTimeDay + 1

    }

    override fun getNickName(): String {
        return cachedUser?.nickName ?: ""
    }

    override fun getAvatar(): String {
        return cachedUser?.avatar ?: ""
    }

    /**
     * True only when a user is cached and its role equals 11.
     */
    override fun isMaster(): Boolean = cachedUser?.role == 11
    override fun isBroadcaster(): Boolean = cachedUser?.isBroadcaster() ?: false
    override fun getBroadLevel(): Int = cachedUser?.broadLevel ?: 0
    override fun getNobleLevel(): Int = cachedUser?.nobleLevel ?: 0
    /**
     * Writes into the cached user object. With no cached user the value is silently dropped, and
     * the same holds for the other setters below.
     */
    override fun setNobleLevel(nobleLevel: Int) {
        cachedUser?.nobleLevel = nobleLevel
    }
    override fun getLevel(): Int = cachedUser?.level ?: 0
    override fun getRichId(): Long = cachedUser?.richId ?: 0

    override fun getMoney(): Long = cachedUser?.amount ?: 0
    override fun getContribute(): Long = cachedUser?.contribute ?: 0
    override fun setMoney(money: Long) {
        cachedUser?.amount = money
    }

    override fun setContribute(contribute: Long) {
        cachedUser?.contribute = contribute
    }

    override fun hasYoungPassword(): Boolean {
        return YoungHelper.hasPassword()
    }

    override fun getRefreshToken(): String {
        return LoginModel.refreshToken ?: ""
    }

    override fun getAccessToken(): String {
        return LoginModel.accessToken ?: ""
    }

    override fun setLevel(newLevel: Int) {
        cachedUser?.level = newLevel
    }

    override fun getUserTips(): IFUserTips = FUserTipsProxy

    override fun getAbLoginDispatcher(): IAbLoginDispatcher = AbLoginDispatcher

    /**
     * toMutableMap copies the input, so this call does not change the caller's map. The unchecked
     * cast takes the filled map back as Map<String, V>.
     */
    override fun <V> encryptToSocketPub(map: Map<String, V>): Map<String, V> {
        @Suppress("UNCHECKED_CAST")
        return SocketPubParam.fillPublicParams(map.toMutableMap()) as Map<String, V>
    }

    override fun triggerGuestLogin(context: Context, from: String?): Boolean {
        return GuestModel.triggerGuestLogin(context, from)
    }

    /**
     * A null callback is passed on as null rather than wrapped in a BindResult.
     */
    override fun bindPhone(context: Context, source: String, objectId: String?, bindResult: Runnable?) {
        LoginAuth.bindPhoneWithResult(context, source, objectId, bindResult?.let { BindResult(it) })
    }
}
