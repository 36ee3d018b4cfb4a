/*
 * Turns treasure view requests into UsePackGoods socket messages that use bag items in the current
 * room, addressed to the broadcaster id from FRoom. A gem-picture send goes out only when the
 * caller reports that the user has the map item. Otherwise a confirm dialog offers to open the
 * egg-smashing page through VLRouter instead. Gold-key requests are sent straight away with no
 * check.
 */
package com.cq.gemstone

import android.app.Dialog
import android.view.View
import com.cq.gemstone.view.TreasureView
import com.cq2.room.lib.FRoom
import com.galnotec.live.dialog.ConfirmDialog
import com.galnotec.live.dialog.WBoDialog
import com.galnotec.live.gift2.bean.BagBean
import com.galnotec.router.VLRouter

object GemstoneSender : TreasureView.Listener {

    override fun onSendGemPic(view: View, num: Int, hasGemPic: Boolean) {
        // Wrapped as a Runnable but run only in the hasGemPic branch; confirming the dialog
        // navigates and sends nothing. The number is passed through unchanged, and sendType is
        // fixed at 0.
        val send = Runnable {
            val params = HashMap<String, Any?>()
            params["fc"] = "UsePackGoods"
            params["receiverId"] = FRoom.getBroadId()
            params["goodsId"] = BagBean.BAG_MAP_V2
            params["number"] = num
            params["sendType"] = 0
            FRoom.sendToSocket(params)
        }
        if (hasGemPic) {
            send.run()
        } else {
            ConfirmDialog.Builder(view.context)
                .message("包裹中藏宝图数量不足，请前往砸蛋获得")
                .sureText("去砸蛋")
                .listener(object : WBoDialog.OnConfirmClickListener {
                    override fun cancel(dialog: Dialog, vid: Int) {
                        dialog.dismiss()
                    }

                    override fun confirm(dialog: Dialog, vid: Int) {
                        dialog.dismiss()
                        VLRouter.start("JHSS://MHT/openJoyEgg", view.context)
                    }
                }).build().show()
        }
    }

    override fun onGoldKeyRequest(num: Int) {
        val params = HashMap<String, Any?>()
        params["fc"] = "UsePackGoods"
        params["receiverId"] = FRoom.getBroadId()
        params["goodsId"] = BagBean.BAG_GOLD_KEY
        params["number"] = num
        params["sendType"] = 0
        FRoom.sendToSocket(params)
    }
}
