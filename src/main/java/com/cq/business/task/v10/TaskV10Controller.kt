/*
 * Measures how long a logged-in user stays in a room and, on entry, may show a task guide dialog.
 * startTracking records the start time. When the stored in-room time is above 0 and under 60
 * seconds, it fetches guide info and picks a dialog type and task. For the "joyegg" type it first
 * checks phone binding: bound users get the task awards claimed and are routed to a recommend
 * room, while unbound users or a failed check get the dialog. stopTracking stores the seconds
 * elapsed since startTracking, and all requests are tied to fm's lifecycle through lifeOnMain.
 */
package com.cq.business.task.v10

import com.cq.business.task.v10.model.TaskV8Award
import androidx.fragment.app.Fragment
import com.cq.business.task.v10.model.TaskV10Bean
import com.cq.business.task.v10.model.TaskV10Item
import com.cq.business.task.v10.model.TaskV10Model
import com.cq.framework.v3.os.scheduler.XScheduler
import com.cq.lib.appcompat.ext.extra.getExtra
import com.cq.lib.appcompat.ext.extra.putExtra
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.lib.xok.call.Codes
import com.cq.library.utils.urlEncode
import com.cq2.user.lib.FUser
import com.rxjava.rxlife.lifeOnMain
import com.galnotec.router.VLRouter
import java.util.concurrent.TimeUnit

class TaskV10Controller(val fm: Fragment) {
    /**
     * Millisecond timestamp set by startTracking; stopTracking measures the stay from it.
     */
    private var startTime = 0L
    fun stopTracking() {
        if (FUser.isGuest()) {
            return
        }
        val endTime = System.currentTimeMillis()
        // Whole seconds, truncated: a 59,999 ms stay counts as 59.
        val gapTime = (endTime - startTime) / 1000

        // Once a positive time is stored, only stays over 60 seconds replace it. For example, with
        // 30 stored, a 45 s stay leaves 30 and a 90 s stay stores 90. When nothing positive is
        // stored, any length is saved.
        if (TaskV10Model.getInRoomTime() > 0) {
            //非第一次进房间，需要判断间隔时间
            if (gapTime > 60) {
                TaskV10Model.saveInRoomTime(gapTime)
            }
        } else {
            TaskV10Model.saveInRoomTime(gapTime)
        }
    }

    fun startTracking() {
        if (FUser.isGuest()) {
            return
        }
        startTime = System.currentTimeMillis()
        val duration = TaskV10Model.getInRoomTime()
        // Only a stored stay above 0 and under 60 seconds triggers the guide fetch.
        if (duration > 0 && duration < 60) {
            TaskV10Model.getGuideInfo()
                .lifeOnMain(this.fm)
                .subscribe(CallObserverImpl<TaskV10Bean>().apply {
                    setSuccessAction { taskV10Bean ->
                        val result = taskV10Bean.showData(duration)
                        val type = result?.first ?: ""
                        val taskModel = result?.second
                        //引导手机绑定
                        if ("joyegg" == type) {
                            TaskV10Model.checkPhoneBound()
                                .lifeOnMain(fm)
                                .subscribe(CallObserverImpl<Boolean>().apply {
                                    setSuccessAction {
                                        if (it) {
                                            //已绑定
                                            if (taskModel != null) {
                                                TaskV10Model
                                                    .receiveTaskAwards(taskModel.taskId)
                                                    .lifeOnMain(fm)
                                                    .subscribe(CallObserverImpl<List<TaskV8Award>>().apply {
                                                        setSuccessAction { bean ->
                                                            XScheduler.getMainScheduler().postDelayed({
                                                                VLRouter.start("" +
                                                                        "JHSS://MHT/RecommendRoom" +
                                                                        "?operate=${taskModel.iconInfo.shortLink2.urlEncode()}"
                                                                        , fm.context)
                                                            }, 500, TimeUnit.MILLISECONDS)
                                                        }

                                                        // Errors from the award claim are ignored, so
                                                        // nothing is shown.
                                                        setCodesAndErrorAction(Codes.empty) { code, err -> }
                                                    })
                                            }
                                        } else {
                                            //未绑定
                                            if (type.isNotEmpty() && taskModel != null) {
                                                showDialog(type, taskModel)
                                            }
                                        }
                                    }

                                    // A failed binding check falls back to the dialog, the same as
                                    // an unbound phone.
                                    setCodesAndErrorAction(Codes.empty) { code, err ->
                                        //获取绑定信息失败
                                        if (type.isNotEmpty() && taskModel != null) {
                                            showDialog(type, taskModel)
                                        }
                                    }
                                })
                        } else {
                            if (type.isNotEmpty() && taskModel != null) {
                                showDialog(type, taskModel)
                            }
                        }
                    }

                    // Errors from the guide fetch are ignored, so no dialog appears.
                    setCodesAndErrorAction(Codes.empty) { code, err -> }
                })
        }
    }

    /**
     * Caches one dialog on the context under a fixed key, and later calls reset its type and data
     * and show it again. Returns without showing when the fragment has no context.
     */
    private fun showDialog(key: String, data: TaskV10Item) {
        val context = fm.context ?: return
        var dialog = (context.getExtra("RoomWatchFragment_TaskV10_Dialog_20251226") ?: let {
            val d = TaskV10Dialog(context)
            context.putExtra("RoomWatchFragment_TaskV10_Dialog_20251226", d)
            d
        }) as TaskV10Dialog
        dialog.setType(key)
        dialog.bindData(data)
        dialog.show()
    }
}
