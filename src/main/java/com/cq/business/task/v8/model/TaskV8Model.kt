/*
 * Builds RxJava streams for the task endpoints: each request adds XiuMap.login() parameters and
 * parses the reply into the model classes. fetchTaskList feeds both fetchTaskSites, which keeps
 * only items whose states is 0, and fetchBindAndTasks, which pairs the list with the phone check
 * from fetchPhoneBound. receiveAward and fetchDescription are standalone requests that take a task
 * id and a user type.
 */
package com.cq.business.task.v8.model

import com.cq.lib.env.constants.UrlDomainConstants
import com.cq.library.http.okx.XOk
import com.cq.library.http.okx.encrypt.XiuMap
import com.cq2.room.lib.FRoom
import io.reactivex.Observable

object TaskV8Model {


    fun fetchTaskSites(): Observable<TaskV8ItemListSite> {
        return fetchTaskList()
            .map(::filterUnfinished)
    }

    /**
     * When no item has states 0, this returns one placeholder item whose only set field is a fixed
     * content message, so the resulting list is never empty.
     */
    private fun filterUnfinished(itemList: TaskV8ItemList): TaskV8ItemListSite {
        val list = itemList.list.filter { it.states == 0 }
        return if (list.isEmpty()) {
            TaskV8ItemListSite(
                list = listOf(
                    TaskV8Item(
                        content = "今日任务已全部完成,\n小主明天再接再厉吧"
                    )
                )
            )
        } else {
            TaskV8ItemListSite(list = list)
        }
    }

    /**
     * Sends the current FRoom.getRoomId() with the task id and parses the awards from the "awardList"
     * field.
     */
    fun receiveAward(taskId: Long): Observable<List<TaskV8Award>> {
        return XOk.get(UrlDomainConstants.getApi("play/task/v5/receive"))
            .addXiu(XiuMap.login().add("taskId", taskId.toString()).add("roomId", FRoom.getRoomId().toString()))
            .asCusListParser(TaskV8Award::class.java, "awardList")
    }

    fun fetchTaskList(): Observable<TaskV8ItemList> {
        return XOk.get(UrlDomainConstants.getApi("play/task/v5/list"))
            .addXiu(XiuMap.login())
            .asResponse(TaskV8ItemList::class.java)
    }


    /**
     * Zip emits only after both requests emit and fails if either one fails; the bind flag
     * replaces the isBindMobile value from the list reply.
     */
    fun fetchBindAndTasks(): Observable<TaskV8ItemList> {
        return Observable
            .zip(
                fetchPhoneBound(),
                fetchTaskList()
            ) { isBindMobile, itemList ->
                TaskV8ItemList(itemList.list, itemList.userType, isBindMobile)
            }
    }

    fun fetchPhoneBound(): Observable<Boolean> {
        return XOk.postForm(UrlDomainConstants.getApi("userExt/phoneNum/info"))
            .addXiu(XiuMap.login())
            .asCusResultParser(String::class.java, "phoneNum")
            .map { phoneNum -> phoneNum.isNotEmpty() && phoneNum != "0" }
    }

    fun fetchDescription(userType: Int): Observable<List<String>> {
        return XOk.get(UrlDomainConstants.getApi("system/description/query"))
            .addXiu(XiuMap.login().add("businessName", if (userType == 1) "TaskV5NewUser" else "TaskV5OtherUser"))
            .asCusListParser(String::class.java, "content")
    }
}
