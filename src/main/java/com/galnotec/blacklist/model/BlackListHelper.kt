/*
 * Keeps each user's blacklist as a set of id strings, stored in an MMKV instance named by that
 * user's id and mirrored in an in-memory map. The object initializer moves an older JSON format
 * into these sets once. getBlackSet loads a set lazily, and isBlacked and the add and remove
 * helpers mutate or read that same set. init replaces the set with the server list, while addBlack
 * and removeBlack call the server first and change the local set only on success before running
 * the callback.
 */
package com.galnotec.blacklist.model

import androidx.annotation.Keep
import com.cq.lib.toast.ToastUtils
import com.cq.lib.xok.observer.XOKObserver
import com.cq.library.http.okx.XOk
import com.cq.library.http.okx.encrypt.XiuMap
import com.cq.library.json.JsonUtils
import com.cq.library.mmap.XMMap
import com.cq2.user.lib.FUser
import com.tencent.mmkv.MMKV
import com.galnotec.blacklist.bean.BlackListBean
import com.galnotec.blacklist.bean.ItemBlackBean
import com.galnotec.live.constants.UrlConstants
import io.reactivex.Observable

object BlackListHelper {

    /** 特殊处理的系统账号id */
    private val systemUserIds = arrayOf(931143L, 931140L, 931139L, 900000L)

    /**
     * Maps a user id string to the same set object that add and remove mutate in place and then
     * write back to MMKV.
     */
    private val blackListCache = LinkedHashMap<String, MutableSet<String>>()

    /**
     * Runs on first access of the object. The old value maps each uid to comma-joined ids, so
     * {"7":"1,2"} becomes the set {"1","2"} in MMKV instance "7".
     */
    init {
        val oldSaveKey = "black_list_save_key"
        val oldJson = XMMap.createDefault().getString(oldSaveKey)
        if (!oldJson.isNullOrEmpty()) {
            val map = JsonUtils.jsonToObject<MapStrStr>(oldJson, MapStrStr::class.java)
            map?.forEach {
                MMKV.mmkvWithID(it.key).putStringSet(MMKVKeyS.black_list, it.value.split(",").toSet())
            }
            // Removing the old key keeps the migration from running again.
            XMMap.createDefault().remove(oldSaveKey)
        }
    }

    @JvmStatic
    fun getInstance(): BlackListHelper {
        return this
    }

    fun getBlackSet(selfIdStr: String): MutableSet<String> {
        return blackListCache.getOrPut(selfIdStr, {
            // Only the first call per user reads MMKV, and a missing value becomes an empty set.
            // Later calls return the cached set even if MMKV changed since.
            MMKV.mmkvWithID(selfIdStr).decodeStringSet(MMKVKeyS.black_list)?.toMutableSet() ?: LinkedHashSet()
        })
    }

    /**
     * 刷新黑名单列表
     */
    fun init() {
        // The uid is read before the request, so the result is saved for the user who was logged
        // in when it started.
        val selfUid = FUser.provider.getUserId()
        // Only one page of up to 10000 entries is fetched, so ids beyond it are not stored.
        fetchBlackList(1, 10000).subscribe(object : XOKObserver<BlackListBean>() {
            override fun onSuccess(listBean: BlackListBean) {
                saveBlackList(selfUid, listBean.getList().orEmpty())
            }
        })
    }

    /**
     * 判断某id是否在黑名单里
     */
    fun isBlacked(otherId: Long): Boolean {
        val selfUid = FUser.provider.getUserId()
        // Both ids are compared as strings because the sets hold strings.
        return getBlackSet(selfUid.toString()).contains(otherId.toString())
    }

    fun isSystemUser(targetId: Long): Boolean {
        return targetId in systemUserIds
    }

    /**
     * 拉取黑名单列表
     */
    fun fetchBlackList(pageIndex: Int, pageSize: Int): Observable<BlackListBean> {
        val observable = XOk.get(UrlConstants.relationSummaryList)
            .addXiu(XiuMap.login().put("type", "3").add("pageIndex", pageIndex.toString()).add("pageSize", pageSize.toString()))
        return observable
            .asResponse(BlackListBean::class.java)
    }

    /**
     * 添加黑名单
     * @param targetId 对方uid
     * @param runnable  成功后回调
     */
    fun addBlack(targetId: Long, runnable: Runnable?) {
        // Read at call time, so the success handler updates this user's set even if the login
        // changes meanwhile.
        val selfIdStr = FUser.provider.getUserId().toString()
        val targetIdStr = targetId.toString()

        val observable = XOk.get(UrlConstants.blackListRelation)
            .addXiu(XiuMap.login().add("type", "1").add("blackUserId", targetIdStr))
        observable.asResponse<String>(String::class.java).subscribe(object : XOKObserver<String>() {
            override fun onSuccess(t: String) {
                addToSet(selfIdStr, targetIdStr)
                runnable?.run()
            }

            override fun onErrorEvent(errorCode: Int, message: String?): Boolean {
                if (errorCode == 552035) {
                    // 该错误码同样按添加成功处理
                    addToSet(selfIdStr, targetIdStr)
                    runnable?.run()
                } else {
                    // Other errors leave the local set unchanged and only show a toast.
                    ToastUtils.showIgnoringTokenError("操作失败，请稍后重试~\n$message")
                }
                return true
            }
        })
    }

    /**
     * 删除黑名单
     * @param targetId 对方uid
     * @param runnable  成功后回调
     */
    fun removeBlack(targetId: Long, runnable: Runnable?) {
        val selfIdStr = FUser.provider.getUserId().toString()
        val targetIdStr = targetId.toString()

        val observable = XOk.get(UrlConstants.blackListRelation)
            .addXiu(XiuMap.login().add("type", "2").add("blackUserId", targetIdStr))
        observable.asResponse<String>(String::class.java).subscribe(object : XOKObserver<String>() {
            override fun onSuccess(t: String) {
                removeFromSet(selfIdStr, targetIdStr)
                runnable?.run()
            }

            override fun onErrorEvent(errorCode: Int, message: String?): Boolean {
                ToastUtils.showIgnoringTokenError("操作失败，请稍后重试~\n$message")
                return true
            }
        })
    }

    private fun removeFromSet(selfIdStr: String, targetIdStr: String) {
        val set = getBlackSet(selfIdStr)
        // remove returns false when the id was absent, which skips the MMKV write.
        val shouldSave = set.remove(targetIdStr)
        if (shouldSave) {
            MMKV.mmkvWithID(selfIdStr).encode(MMKVKeyS.black_list, set)
        }
    }

    private fun addToSet(selfIdStr: String, targetIdStr: String) {
        val set = getBlackSet(selfIdStr)
        // A duplicate add returns false, so nothing is written.
        val shouldSave = set.add(targetIdStr)
        if (shouldSave) {
            MMKV.mmkvWithID(selfIdStr).encode(MMKVKeyS.black_list, set)
        }
    }

    /**
     * Writes to MMKV and replaces the set cached in blackListCache for this uid.
     */
    fun saveBlackList(uid: Long, list: List<ItemBlackBean>) {
        // Replaces the stored set instead of merging, and an empty list clears the user's
        // blacklist.
        val userIds = mutableSetOf<String>()
        for (item in list)
            userIds.add(item.getUserId().toString())
        MMKV.mmkvWithID(uid.toString()).encode(MMKVKeyS.black_list, userIds)
        // A new set object goes into the cache, so sets returned earlier by getBlackSet no longer
        // track later changes.
        blackListCache[uid.toString()] = userIds
    }

    @Keep
    class MapStrStr : HashMap<String, String>()
}

@Keep
private object MMKVKeyS {
    /**
     * The same key is used inside every per-user MMKV instance.
     */
    const val black_list = "black_list20250928"
}
