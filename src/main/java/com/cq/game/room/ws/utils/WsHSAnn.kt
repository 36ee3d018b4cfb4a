/*
 * Sends click statistics to HsSDK. Each public method builds a label string and hands it to
 * reportClick. reportClick wraps the label in a JSONObject under one key and tracks it under a
 * single event name.
 */
package com.cq.game.room.ws.utils

import com.cq.lib.huoshan.HsSDK
import org.json.JSONObject

object WsHSAnn {

    /**
     * 按角色上报胜负礼物卡，未知角色不上报
     */
    fun reportChipWin(chipId: Int, price: Long) {
        // The when is used as an expression; unknown chip ids return before anything is sent. For
        // example, chipId 2 with price 50 reports "白龙马胜50礼物卡".
        when (chipId) {
            1 -> "孙悟空胜${price}礼物卡"
            2 -> "白龙马胜${price}礼物卡"
            3 -> "握手言和${price}礼物卡"
            4 -> "银角大王胜${price}礼物卡"
            5 -> "牛魔王胜${price}礼物卡"
            else -> return
        }.also {
            reportClick(it)
        }
    }

    private fun reportClick(container: String) {
        JSONObject().put("WestWard_index_container", container).also {
            HsSDK.trackEvent("WestWardVisit_click", it)
        }
    }

    /**
     * 上报斗皇令金额
     */
    fun reportDouhuangAmount(amount: String) {
        // An empty amount sends no event.
        if (amount.isEmpty()) {
            return
        }
        reportClick("斗皇令$amount")
    }

    /**
     * 上报开始战斗按钮点击
     */
    fun reportStartBattle() {
        reportClick("开始战斗按钮")
    }

    /**
     * 上报音效按钮点击
     */
    fun reportEffectButtonClick() {
        // This label is the same one sent by reportMoreButtonClick and reportKingButtonClick, so
        // those three clicks share one container value.
        reportClick("点击音效、更多、乱斗之王按扭")
    }

    /**
     * 上报更多按钮点击
     */
    fun reportMoreButtonClick() {
        reportClick("点击音效、更多、乱斗之王按扭")
    }

    /**
     * 上报乱斗之王按钮点击
     */
    fun reportKingButtonClick() {
        reportClick("点击音效、更多、乱斗之王按扭")
    }
}
