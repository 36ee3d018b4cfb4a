/*
 * A message action that drops successful results and hides one error code.
 */
package com.galnotec.socket.action

import com.galnotec.live.room.chat.parse.SocketIOPresenter
import org.json.JSONObject

class ActDragonSlashBet : IBaseMsgAction() {
    /**
     * Successful results have no effect on the client.
     */
    override fun handle(presenter: SocketIOPresenter<*>?, msg: JSONObject?, result: String?) {}

    // Error code 661052 skips the default error handling
    override fun onError(presenter: SocketIOPresenter<*>?, msg: JSONObject?, errorCode: Int, errorMsg: String?) {
        if (errorCode != 661052) {
            // All other codes go through the base error handling.
            super.onError(presenter, msg, errorCode, errorMsg)
        }
    }
}
