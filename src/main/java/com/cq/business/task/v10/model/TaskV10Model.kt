/*
 * Wraps the guide's server calls and its per-user local state. The network methods return
 * Observables built on XOk that the dialog and bean subscribe to. Local values live in an XMMap
 * store whose name includes the user id, so each account keeps its own room-entry time and list of
 * shown keys.
 */
package com.cq.business.task.v10.model

import com.cq.lib.env.constants.UrlDomainConstants
import com.cq.library.http.okx.XOk
import com.cq.library.http.okx.encrypt.XiuMap
import com.cq.library.mmap.XMMap
import com.cq2.room.lib.FRoom
import com.cq2.user.lib.FUser

import io.reactivex.Observable

object TaskV10Model {
    private const val IN_ROOM_TIME = "TaskV10Model_in_room_time_20251226"
    private const val SHOW_KEY = "TaskV10Model_show_key_20251226"

    fun checkPhoneBound(): Observable<Boolean> {
        return XOk.postForm(UrlDomainConstants.getApi("userExt/phoneNum/info"))
            .addXiu(XiuMap.login())
            .asCusResultParser(String::class.java, "phoneNum")
            .map { it.isNonZero() }
    }

    fun receiveTaskAwards(taskId: Long): Observable<List<TaskV8Award>> {
        return XOk.get(
            UrlDomainConstants.getApi(
                "play/task/v5/receive"
            )
        ).addXiu(
            XiuMap.login()
                .add("taskId", "$taskId")
                .add("roomId", "${FRoom.getRoomId()}")
        ).asCusListParser(TaskV8Award::class.java, "awardList")
    }

    /**
     * phoneNum counts as bound unless it is empty or exactly "0".
     */
    private fun String.isNonZero(): Boolean = this.isNotEmpty() && this != "0"

    /**
     * 保存进入房间时间戳
     */
    fun saveInRoomTime(value: Long) {
        XMMap.open("TaskV10Model_" + FUser.getUserId()).putLong(IN_ROOM_TIME, value)
    }

    /**
     * Returns 0 when no time has been saved for this user.
     */
    fun getInRoomTime(): Long {
        return XMMap.open("TaskV10Model_" + FUser.getUserId()).getLong(IN_ROOM_TIME, 0)
    }

    fun getGuideInfo(): Observable<TaskV10Bean> {
        return XOk.get(
            UrlDomainConstants.getApi(
                "play/task/v5/guide/info"
            )
        ).addXiu(XiuMap.login()).asResponse(TaskV10Bean::class.java)
    }

    fun tryMarkShown(key: String): Boolean {
        // Shown keys are stored comma-joined with a leading comma. For example, "" becomes ",car"
        // and then ",car,lucky". A key already found there is refused, so each key is marked once.
        val shown = XMMap.open("TaskV10Model_" + FUser.getUserId()).getString(SHOW_KEY, "")!!
        if (shown.contains(key)) {
            return false
        }
        XMMap.open("TaskV10Model_" + FUser.getUserId()).putString(SHOW_KEY, shown + "," + key)
        return true
    }
}
