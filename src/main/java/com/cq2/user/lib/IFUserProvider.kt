package com.cq2.user.lib

import android.content.Context
import io.reactivex.Observable

/**
 * The user layer as the app module offers it (route "/App/FUserProvider"); libraries reach it
 * through [FUser].
 */
interface IFUserProvider {
    /** Asks the server whether the user is under the "act" restriction and stores the answer. */
    fun fetchActFlag(): Observable<*>

    /** Loads the logged-in user's profile again from the server and keeps it. */
    fun refresh(): Observable<*>

    fun getToken(): String

    /** The login id that goes with the token on every request and socket. */
    fun getLoginId(): String
    fun getUserId(): Long
    fun isGuest(): Boolean

    fun addBlacked(userId: Long, runnable: Runnable)
    fun isBlacked(userId: Long): Boolean

    /** Days since registration, counting both ends; 0 for a guest. */
    fun getRegistDays(): Long

    fun getNickName(): String
    fun getAvatar(): String
    fun isMaster(): Boolean
    fun isBroadcaster(): Boolean
    fun getBroadLevel(): Int
    fun getNobleLevel(): Int
    fun setNobleLevel(nobleLevel: Int)
    fun getLevel(): Int
    fun getRichId(): Long
    fun getMoney(): Long
    fun getContribute(): Long
    fun setMoney(money: Long)
    fun setContribute(contribute: Long)
    fun hasYoungPassword(): Boolean
    fun getRefreshToken(): String
    fun getAccessToken(): String
    fun setLevel(newLevel: Int)

    fun getUserTips(): IFUserTips
    fun getAbLoginDispatcher(): IAbLoginDispatcher

    /** Adds the socket's public parameters and signature to the map. */
    fun <V> encryptToSocketPub(map: Map<String, V>): Map<String, V>

    /** For a guest, starts the login flow and returns true, so the caller stops. */
    fun triggerGuestLogin(context: Context, from: String?): Boolean

    fun bindPhone(context: Context, source: String, objectId: String?, bindResult: Runnable?)
}
