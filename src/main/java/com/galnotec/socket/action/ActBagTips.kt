/*
 * Turns a bag-tips socket message into a Guide2509 goods notice, which is shown or hidden on the
 * main scheduler.
 */
package com.galnotec.socket.action

import com.cq.framework.v3.os.scheduler.XScheduler
import com.cq.library.json.JsonUtils
import com.galnotec.live.guide3.v2509.Guide2509
import com.galnotec.live.room.chat.parse.SocketIOPresenter
import org.json.JSONObject

class ActBagTips : IBaseMsgAction() {
    companion object {
        public fun showBagTips(presenter: SocketIOPresenter<*>, isShow: Int, goodsId: Int) {
            // Only isShow equal to 1 shows the notice. A 0 or any other value hides it for that
            // goodsId.
            Guide2509.fromActivity(presenter.roomView.getActivity())?.updateGoodsNotify(isShow == 1, goodsId)
        }
    }
    override fun handle(presenter: SocketIOPresenter<*>, msg: JSONObject, result: String) {
        // Ignored while the room is live
        if (presenter.roomView.isLive()) return
        val isShow = JsonUtils.getInt(result, "isShow")
        val goodsId = JsonUtils.getInt(result, "goodsId")
        XScheduler.getMainScheduler().post {
            showBagTips(presenter, isShow, goodsId)
        }
    }
}
