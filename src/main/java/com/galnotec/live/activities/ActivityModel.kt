/*
 * Sends two login-signed GET requests about a named activity, with no result parsed.
 * reportActivity sends the name along with the top room's broadcast, room and live-type values,
 * tied to that room activity's lifecycle. showActivityTip sends only the name and, once the
 * request succeeds, shows a one-button confirm dialog whose body is the given remark.
 */
package com.galnotec.live.activities

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.cq.lib.appcompat.fActivity
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.library.http.okx.XOk
import com.cq.library.http.okx.api.NoResult
import com.cq.library.http.okx.encrypt.XiuMap
import com.cq.res.lib.widget.ConfirmDialog
import com.rxjava.rxlife.lifeOnMain
import com.galnotec.live.constants.UrlConstants
import com.galnotec.room.zt.FRoomManager

object ActivityModel {

    @JvmStatic
    fun reportActivity(name: String) {
        // With no room activity on top, nothing is sent. The request is then bound to that
        // activity through lifeOnMain.
        val topActivity = FRoomManager.getTopActivity() ?: return
        XOk
            .get(UrlConstants.guardBagBuy)
            .addXiu(
                XiuMap.login()
                    .add("activityName", name)
                    .add("broadId", "${topActivity.broadId2}")
                    .add("roomId", "${topActivity.roomId}")
                    .add("liveType", "${topActivity.liveType2}")
            )
            .asNoResultParser()
            .lifeOnMain(topActivity)
            .subscribe(CallObserverImpl())
    }

    @JvmStatic
    fun showActivityTip(context: Context, name: String, remark: String) {
        // A context that does not resolve to an activity ends the call before any request is made.
        val activity = context.fActivity ?: return
        XOk
            .get(UrlConstants.freeDoubleOpen)
            .addXiu(XiuMap.login().add("activityName", name))
            .asNoResultParser()
            .lifeOnMain(activity)
            .subscribe(CallObserverImpl<NoResult>().apply {
                // The dialog appears only from the success action. The parsed result is passed
                // along, but the dialog content uses only the remark.
                setSuccessAction {
                    showConfirmDialog(activity, remark, it)
                }
            })
    }

    private fun showConfirmDialog(activity: FragmentActivity, remark: String, result: NoResult) {
        ConfirmDialog(activity).apply {
            setTitleText("温馨提示")
            setSureButton("朕知道了") {
                onDialogConfirm(it)
            }
            setContentText(remark)
            setCancelButton("")
        }.show()
    }

    private fun onDialogConfirm(dialog: ConfirmDialog) {
    }
}
