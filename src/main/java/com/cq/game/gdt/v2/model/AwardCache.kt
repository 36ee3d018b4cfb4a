/*
 * Collects the pieces of a round's settlement, which arrive separately, and dispatches them once
 * every piece is in place. Each setter stores its value and then re-checks readiness, so the
 * pieces may arrive in any order. Dispatch plays the win sound on the main thread and passes the
 * award to the app provider in a scheduled task. reset clears the pieces for the next round.
 */
package com.cq.game.gdt.v2.model

import com.cq.game.gdt.v2.gdx.IGdfdGame
import com.cq.game.gdt.v2.gdx.base.postToMainThread
import com.cq.game.gdt.v2.gdx.base.scheduleTask
import com.cq.game.gdt.v2.model.bean.AllAwardInfoBean
import com.cq.game.gdt.v2.model.bean.AwardInfoBean
import com.cq.game.gdt.v2.model.bean.AwardResultBean

class AwardCache(private val game: IGdfdGame) {

    // 奖励结果
    var result: AwardResultBean? = null
        set(value) {
            field = value
            if (value != null) {
                this.dispatchIfReady()
            }
        }

    // 是否可以分发奖励
    var ready = false
        set(value) {
            field = value
            if (value) {
                this.dispatchIfReady()
            }
        }

    // 当前奖励信息
    var allAwardInfo: AllAwardInfoBean? = null
        set(value) {
            field = value
            if (value != null) {
                this.dispatchIfReady()
            }
        }

    // 结算奖励信息
    var awardInfo: AwardInfoBean? = AwardInfoBean.getEmpty()
        set(bean) {
            // A null award is ignored unless the current value equals the empty bean, so real
            // award info cannot be cleared to null this way.
            if (bean == null && field != AwardInfoBean.getEmpty()) {
                return
            }
            field = bean
            dispatchIfReady()
        }

    //清理奖励信息
    fun reset() {
        // ready is cleared first, so the awardInfo setter below, which always calls
        // dispatchIfReady, finds ready false and does nothing.
        ready = false
        result = null
        awardInfo = AwardInfoBean.getEmpty()
        allAwardInfo = null
    }


    //分发奖励数据
    private fun dispatchIfReady() {
        val allAwardInfo = allAwardInfo ?: return
        // A winIndex outside 1..8, such as 0, skips dispatch entirely.
        if (allAwardInfo.winIndex in 1..8) {
            val awardInfo = awardInfo ?: return
            this.result ?: return

            if (ready) {
                postToMainThread {
                    notifyIncome(awardInfo, this)
                }

                scheduleTask {
                    notifyAward(this, awardInfo, allAwardInfo)
                }
            }
        }
    }


    private companion object {

        //游戏-用户收益改变
        private fun notifyIncome(bean: AwardInfoBean, cache: AwardCache) {
            if (bean.income > 0) {
                cache.game.soundControl.playWin()
            }
        }

        //结算用户奖励
        private fun notifyAward(cache: AwardCache, bean: AwardInfoBean, allAwardInfo: AllAwardInfoBean) {
            cache.game.appProvider.showAwardResult(bean, allAwardInfo)
        }

    }

}
