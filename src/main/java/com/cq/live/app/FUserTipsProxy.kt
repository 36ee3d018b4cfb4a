package com.cq.live.app

import androidx.annotation.Keep

import com.cq.business.workshop.WorkshopModel
import com.cq.library.http.okx.XOk
import com.cq.library.http.okx.encrypt.XiuMap
import com.cq.library.utils.appendText
import com.cq.library.utils.buildSpannable
import com.cq.ttim.lib_imserver.cache.IMUnreadCache
import com.cq2.user.lib.FUser
import com.cq2.user.lib.IFUserTips
import com.galnotec.live.constants.UrlConstants
import com.galnotec.live.logout.v2.model.LogoutV2Model
import com.galnotec.live.msg.bean.ConversationBean
import com.galnotec.live.msg.bean.MessageBean
import com.galnotec.live.msg.model.MsgModel
import com.galnotec.social.achieve.v2.model.AchieveModel

/**
 * Single shared store of tip values, keyed by tip name, refreshed by checkTip.
 */
object FUserTipsProxy : IFUserTips {
    private val tipValues = mutableMapOf<String, Any?>()
    private val listeners = mutableMapOf<String, MutableList<IFUserTips.ListenLifeHolder>>()

    override fun getListeners(): MutableMap<String, MutableList<IFUserTips.ListenLifeHolder>> = listeners

    override fun removeListener(key: String) {
        listeners.remove(key)
    }
    override fun getValueMap(): MutableMap<String, Any?> {
        return tipValues
    }

    override fun checkTip(key: String) {
        when (key) {
            "Achieve" -> AchieveModel.checkTips()
            "LogoutA" -> LogoutV2Model.refreshLogoutState()
            "ActivitySuperPig2025Notice", "GuardV8Count", "JoyEggFreeCount" -> {
                // Re-publishes the stored value, or 0 when it is missing or not an Int.
                updateTip(key, (getValueMap()[key] as? Int) ?: 0)
            }

            "MoneyTg", "MoneyXb" -> {
                // One request refreshes both money tips, whichever key was asked for.
                XOk.get(UrlConstants.xbAndBeanInfo)
                        .addXiu(XiuMap.login())
                        .asResponse(MoneyInfo::class.java)
                        .doOnNext(::applyMoneyInfo)
                        .subscribe()
            }

            "MHTMsg" -> {
                // The unread total covers every conversation; the preview comes from the first
                // one, in list order, with unread messages.
                MsgModel.getInstance().fetchConversations().doOnNext(fun(value) {
                    var unreadCount = 0
                    value.forEach {
                        unreadCount += it.unreadNum
                    }
                    var last: MessageBean? = null
                    var lastConversation: ConversationBean? = null
                    for (conv in value) {
                        if (conv.unreadNum > 0) {
                            last = conv._lastMsgInfo
                            lastConversation = conv
                            break
                        }
                    }
                    // With no unread conversation the preview falls back to the default text and
                    // the time to 0.
                    val contentSpan = lastConversation.buildSpannable(last)
                    updateTip(key, mapOf("unreadCount" to unreadCount,
                            "content" to (contentSpan ?: "您暂未收到最新消息"),
                            "time" to (last?.msgTime ?: 0L),
                    ))
                    // Keeps the IM unread badge in step with the total shown in the tip.
                    IMUnreadCache.setOtherUnread(unreadCount)
                }).subscribe()
            }

            "ContributeCarUp" -> {
                WorkshopModel.fetchCarUpTips()
                        .doOnNext { updateTip(key, it) }
                        .subscribe()
            }

            else -> {
            }
        }
    }

    private fun applyMoneyInfo(info: MoneyInfo) {
        // A -1 field was absent from the response, so the stored money and its tip are left
        // unchanged.
        if (info.moneyBalance != -1L) {
            FUser.setMoney((info.moneyBalance))
            updateTip("MoneyXb", info.moneyBalance)
        }
        if (info.contribute != -1L) {
            FUser.setContribute((info.contribute))
            updateTip("MoneyTg", info.contribute)
        }
    }

    private fun ConversationBean?.buildSpannable(lastMsgInfo: MessageBean?): CharSequence? {
        return if (lastMsgInfo == null || this == null) {
            "您暂未收到最新消息"
        } else {
            buildSpannable {
                appendText("""${msgName}: """)
                appendText(lastMsgInfo.showText)
            }
        }
    }

    // -1 marks a value that is absent from the response
    @Keep
    class MoneyInfo(val moneyBalance: Long = -1, val contribute: Long = -1)
}
