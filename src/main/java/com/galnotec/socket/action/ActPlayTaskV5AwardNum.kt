/*
 * Maps an award-count socket message onto Guide2509's notify flag. The update is posted to the
 * main scheduler and skipped while the room is live.
 */
package com.galnotec.socket.action

import com.cq.framework.v3.os.scheduler.XScheduler
import com.cq.library.json.JsonUtils
import com.galnotec.live.guide3.v2509.Guide2509
import com.galnotec.live.room.chat.parse.SocketIOPresenter
import org.json.JSONObject

class ActPlayTaskV5AwardNum : IBaseMsgAction() {
    companion object {
        fun showAwardGuide(presenter: SocketIOPresenter<*>, number: Int) {
            // Any positive number turns the notice on, and zero or a negative number turns it off.
            // For example, 3 gives true and 0 gives false.
            Guide2509.fromActivity(presenter.roomView.getActivity())?.setNotifyShown(number > 0)
        }
    }
    override fun handle(presenter: SocketIOPresenter<*>, msg: JSONObject?, result: String?) {
        // Ignored while the room is live
        if (presenter.roomView.isLive()) return
        val number = JsonUtils.getInt(result, "number")
        XScheduler.getMainScheduler().post {
            showAwardGuide(presenter, number)
        }
    }
}
