package com.cq2.user.lib

import android.content.Context
import io.reactivex.Observable

interface IFUserProvider {
    val avatar: String
    val token: String
    val status: Int
    val userId: Long
    val cachedUserId: Long
    val sessionId: String
    val mobile: String
    val isSessionValid: Boolean

    fun switchUser(userId: Long)
    fun runAsUser(userId: Long, runnable: Runnable)

    fun getTips(): IFUserTips

    /**
     * Nullable: callers must handle the case where no dispatcher is available.
     */
    fun getLoginDispatcher(): IAbLoginDispatcher?

    fun getSwitchedUserId(): Long

    fun isUserOf(userId: Long): Boolean

    fun setLevel(level: Int)

    val nickName: String?
    val userType: Int
    val level: Int


    fun bindAccount(
        context: Context,
        source: String,
        objectId: String?,
        bindResult: Runnable?
    )

    fun signParams(map: Map<String, String>): Map<String, String>

    /**
     * Both the observable itself and the items it emits may be null.
     */
    fun getUserChanges(): Observable<Any?>?

    fun isLogin(): Boolean

    fun getLoginTime(): Long

    fun loginFrom(context: Context, from: String?): Boolean

    fun getLastActiveTime(): Long

    fun isVip(): Boolean

    fun updateLastActive(timestamp: Long)
    /**
     * A plain value accessor with no side effects, like the other getters here.
     */
    fun isGuest(): Boolean
}
