/*
 * Handles a bag-balance socket message. It parses the result into a BagBean and posts UI work to
 * the main scheduler: the gem or gold key counter, the open gift dialog and the Guide2509 goods
 * notice. The companion functions do that work, and handle only decides which of them to post.
 */
package com.galnotec.socket.action

import com.cq.framework.v3.os.scheduler.XScheduler
import com.cq.library.json.JsonUtils
import com.galnotec.live.gift2.bean.BagBean
import com.galnotec.live.gift2.view.GiftViewDialog
import com.galnotec.live.guide3.v2509.Guide2509
import com.galnotec.live.room.chat.parse.SocketIOPresenter
import org.json.JSONObject

class ActBagBalance : IBaseMsgAction() {
    companion object {
        public fun setGemPicCount(presenter: SocketIOPresenter<*>, bean: BagBean) {
            presenter.gemstoneController.setGemPicCount(bean.number)
        }
        public fun setGoldKeyCount(presenter: SocketIOPresenter<*>, bean: BagBean) {
            presenter.gemstoneController.setGoldKeyCount(bean.number)
        }
        public fun showBagGift(dialog: GiftViewDialog, bean: BagBean) {
            dialog.giftView.onBagItemChanged(bean)
        }
        public fun hideGuideGoods(presenter: SocketIOPresenter<*>, bean: BagBean) {
            // Passing false hides the notice for this goodsId. Nothing happens if no Guide2509 is
            // found for the activity.
            Guide2509.fromActivity(presenter.roomView.getActivity())?.updateGoodsNotify(false, bean.goodsId)
        }
    }
    override fun handle(presenter: SocketIOPresenter<*>, msg: JSONObject, result: String) {
        val bean = JsonUtils.jsonToObject(result, BagBean::class.java)
        // A result that does not parse into a BagBean stops the handler before anything is posted.
        bean ?: return
        // Goods 220 updates the gemstone count and goods 920 the gold key count; other ids update
        // neither counter.
        if (bean.goodsId == BagBean.BAG_MAP_V2) {
            XScheduler.getMainScheduler().post {
                setGemPicCount(presenter, bean)
            }
        } else if (bean.goodsId == BagBean.BAG_GOLD_KEY) {
            XScheduler.getMainScheduler().post {
                setGoldKeyCount(presenter, bean)
            }
        }
        // The dialog is looked up when the message arrives, and the post is skipped when no gift
        // dialog is open at that moment.
        val dialog = presenter.roomView.getGiftDialog()
        if (dialog != null) {
            XScheduler.getMainScheduler().post {
                showBagGift(dialog, bean)
            }
        }
        // Posted for every parsed bean whatever its goodsId, so any balance change clears that
        // goods item's notice.
        XScheduler.getMainScheduler().post {
            hideGuideGoods(presenter, bean)
        }
    }
}
