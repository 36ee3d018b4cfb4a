package com.cq2.user.lib

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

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
        return _enabled && !blockedUserIds.contains(getUserId())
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
            targetId == getUserId()
        } else {
            // Either id matches. For example, with userId 5 and switched id 7, targets 5 and 7
            // return true.
            targetId == switchedId || targetId == getUserId()
        }
    }

    /**
     * The account that actions currently run as, 0 when the user acts as themselves.
     */
    @Volatile
    private var switchedUserId: Long = 0L

    fun getSwitchedUserId(): Long = switchedUserId

    fun switchUser(userId: Long) {
        switchedUserId = userId
    }

    /** Runs the action as the given account, then switches back. */
    fun runAsUser(userId: Long, runnable: Runnable) {
        val previous = switchedUserId
        switchedUserId = userId
        try {
            runnable.run()
        } finally {
            switchedUserId = previous
        }
    }

    /** A logged-in account that is not a guest. */
    fun isLogin(): Boolean = !isGuest() && getUserId() > 0L

    /** Only a logged-in account (not a guest) may publish stories. */
    fun canPublish(): Boolean = isLogin()

    /** The money balance, as an Int for the range checks of room messages. */
    fun getBalance(): Int = getMoney().coerceIn(Int.MIN_VALUE.toLong(), Int.MAX_VALUE.toLong()).toInt()

    private val tipStore by lazy { Store { getUserTips() } }

    /** The user's tip and counter values (the tips of [getUserTips]) with their listeners. */
    fun getStore(): Store = tipStore

    /** The same values as [getStore], seen as counters that can be refreshed and observed. */
    fun getCounters(): Store = tipStore

    /**
     * The values of the user's tips by key: change them through [getData] and then call
     * [notifyChanged], ask their source again with [refresh], or observe one as LiveData.
     */
    class Store internal constructor(private val tips: () -> IFUserTips) {
        private val liveData = HashMap<String, MutableLiveData<Any?>>()

        fun getData(): MutableMap<String, Any?> = tips().getValueMap()

        /** Tells the listeners of the key its current value; a removed value is not sent. */
        fun notifyChanged(key: String) {
            val value = getData()[key] ?: return
            tips().emit(key, value)
        }

        /** Asks the source of the key for its current value. */
        fun refresh(key: String) = tips().checkTip(key)

        /** The key's values from now on, starting with the stored one if there is one. */
        @Suppress("UNCHECKED_CAST")
        @Synchronized
        fun <T> getLiveData(key: String): LiveData<T> {
            return liveData.getOrPut(key) {
                val data = MutableLiveData<Any?>()
                getData()[key]?.let { data.postValue(it) }
                IFUserTips.getProcessor()
                    .filter { it.first == key }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { data.value = it.second }
                data
            } as LiveData<T>
        }
    }

    override fun fetchActFlag(): Observable<*> = provider.fetchActFlag()
    override fun refresh(): Observable<*> = provider.refresh()
    override fun getToken(): String = provider.getToken()
    override fun getLoginId(): String = provider.getLoginId()
    override fun getUserId(): Long = provider.getUserId()
    override fun isGuest(): Boolean = provider.isGuest()
    override fun addBlacked(userId: Long, runnable: Runnable) = provider.addBlacked(userId, runnable)
    override fun isBlacked(userId: Long): Boolean = provider.isBlacked(userId)
    override fun getRegistDays(): Long = provider.getRegistDays()
    override fun getNickName(): String = provider.getNickName()
    override fun getAvatar(): String = provider.getAvatar()
    override fun isMaster(): Boolean = provider.isMaster()
    override fun isBroadcaster(): Boolean = provider.isBroadcaster()
    override fun getBroadLevel(): Int = provider.getBroadLevel()
    override fun getNobleLevel(): Int = provider.getNobleLevel()
    override fun setNobleLevel(nobleLevel: Int) = provider.setNobleLevel(nobleLevel)
    override fun getLevel(): Int = provider.getLevel()
    override fun getRichId(): Long = provider.getRichId()
    override fun getMoney(): Long = provider.getMoney()
    override fun getContribute(): Long = provider.getContribute()
    override fun setMoney(money: Long) = provider.setMoney(money)
    override fun setContribute(contribute: Long) = provider.setContribute(contribute)
    override fun hasYoungPassword(): Boolean = provider.hasYoungPassword()
    override fun getRefreshToken(): String = provider.getRefreshToken()
    override fun getAccessToken(): String = provider.getAccessToken()
    override fun setLevel(newLevel: Int) = provider.setLevel(newLevel)
    override fun getUserTips(): IFUserTips = provider.getUserTips()
    override fun getAbLoginDispatcher(): IAbLoginDispatcher = provider.getAbLoginDispatcher()
    override fun <V> encryptToSocketPub(map: Map<String, V>): Map<String, V> = provider.encryptToSocketPub(map)
    override fun triggerGuestLogin(context: Context, from: String?): Boolean = provider.triggerGuestLogin(context, from)
    override fun bindPhone(context: Context, source: String, objectId: String?, bindResult: Runnable?) =
        provider.bindPhone(context, source, objectId, bindResult)
}
