package com.cq2.user.lib

import android.content.Context
import io.reactivex.Observable

@Suppress("ObjectPropertyName")
object FUser : IFUserProvider {
    /**
     * Resolved once, when FUser is first used, and never replaced; every delegating member below
     * reads this one instance.
     */
    val provider = getProvider()

    @JvmField
    var _enabled: Boolean = false

    @JvmField
    val blockedUserIds = Array(1) { 206280884L }

    @JvmField
    val specialUserIds = arrayOf(931143L, 931140L, 931139L, 900000L)

    @JvmStatic
    fun setEnabled(value: Boolean) {
        _enabled = value
    }

    /**
     * 开关已打开且当前用户不在排除列表中
     */
    @JvmStatic
    fun isEnabledForUser(): Boolean {
        // userId is read from the provider on each call, so a user switch takes effect without
        // resetting _enabled.
        return _enabled && !blockedUserIds.contains(userId)
    }

    /**
     * 在启用的前提下按 60% 的概率随机采样
     */
    @JvmStatic
    fun shouldSample(): Boolean {
        // The && stops before Math.random() when disabled, so those users always get false. Each
        // call draws anew, so repeated calls for one user can disagree.
        return isEnabledForUser() && Math.random() < 0.6
    }

    /**
     * 判断某用户ID是否为特殊用户
     */
    fun isSpecialUser(userId: Long): Boolean = specialUserIds.contains(userId)

    /**
     * Check if the given [targetId] is of the target user
     */
    fun isTargetUser(targetId: Long): Boolean {
        val switchedId = getSwitchedUserId()
        // A switched id of 0 means no switch is active, so only the own id matches.
        return if (switchedId == 0L) {
            targetId == userId
        } else {
            // Either id matches. For example, with userId 5 and switched id 7, targets 5 and 7
            // return true.
            targetId == switchedId || targetId == userId
        }
    }

    override val avatar: String
        get() = provider.avatar
    override val token: String
        get() = provider.token
    override val status: Int
        get() = provider.status
    override val userId: Long
        get() = provider.userId
    override val cachedUserId: Long
        get() = provider.cachedUserId
    override val sessionId: String
        get() = provider.sessionId
    override val mobile: String
        get() = provider.mobile
    override val isSessionValid: Boolean
        get() = provider.isSessionValid

    override fun switchUser(userId: Long) = provider.switchUser(userId)

    override fun runAsUser(userId: Long, runnable: Runnable) =
        provider.runAsUser(userId, runnable)

    override fun getTips(): IFUserTips = provider.getTips()

    override fun getLoginDispatcher() = provider.getLoginDispatcher()

    override fun getSwitchedUserId(): Long = provider.getSwitchedUserId()
    override fun isUserOf(userId: Long) = provider.isUserOf(userId)
    override fun setLevel(level: Int) = provider.setLevel(level)
    override val nickName: String?
        get() = provider.nickName
    override val userType: Int
        get() = provider.userType
    override val level: Int
        get() = provider.level

    override fun bindAccount(
        context: Context,
        source: String,
        objectId: String?,
        bindResult: Runnable?
    ) = provider.bindAccount(context, source, objectId, bindResult)

    override fun signParams(map: Map<String, String>): Map<String, String> =
        provider.signParams(map)

    override fun getUserChanges(): Observable<Any?>? = provider.getUserChanges()

    override fun isLogin(): Boolean = provider.isLogin()

    override fun getLoginTime(): Long = provider.getLoginTime()

    override fun loginFrom(context: Context, from: String?): Boolean = provider.loginFrom(context, from)

    override fun getLastActiveTime(): Long = provider.getLastActiveTime()

    override fun isVip(): Boolean = provider.isVip()

    override fun updateLastActive(timestamp: Long) = provider.updateLastActive(timestamp)
    override fun isGuest(): Boolean = provider.isGuest()
}
