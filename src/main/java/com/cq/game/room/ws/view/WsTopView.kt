/*
 * Shows a room game's top bar: the user's money balance, a music toggle, king and more buttons,
 * and a looping strip of award messages. The constructor fills in the balance from FUser and the
 * music state from WsMMKV. Once the view is attached, it fetches the award list after a short
 * delay and subscribes to room balance updates, and both feed the private setters. Host code wires
 * the king and more buttons through the public listener setters and can refetch messages with
 * requestMsg.
 */
package com.cq.game.room.ws.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.cq.game.room.ws.databinding.WsLayoutTopViewBinding
import com.cq.game.room.ws.model.WsLoopMsg
import com.cq.game.room.ws.model.WsMMKV
import com.cq.game.room.ws.model.WsSoundControl
import com.cq.game.room.ws.utils.WsHSAnn
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.env.constants.UrlDomainConstants
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.library.http.okx.XOk
import com.cq.library.http.okx.encrypt.XiuMap
import com.cq2.room.lib.FRoom
import com.cq2.user.lib.FUser
import com.rxjava.rxlife.lifeOnMain
import com.youth.banner.adapter.BannerAdapter

class WsTopView : ConstraintLayout {

    /**
     * Inflating with this as parent places the layout's views directly under this
     * ConstraintLayout. The initializer runs before the constructor body, so binding is ready when
     * the constructor uses it.
     */
    private val binding = WsLayoutTopViewBinding.inflate(LayoutInflater.from(context), this)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        setAmount(FUser.getMoney())
        binding.btnMusic.isSelected = WsMMKV.isMusicOpen

        // Each click flips the selected state and stores it in WsMMKV.isMusicOpen; turning music
        // off also stops all sounds through WsSoundControl.
        binding.btnMusic.setSafeClickListener {
            it.isSelected = !it.isSelected
            WsMMKV.isMusicOpen = it.isSelected
            if (!it.isSelected) {
                WsSoundControl.getInstance(context).stopAll()
            }
            WsHSAnn.reportKingButtonClick()
        }

        // Disables swiping, so the strip only advances by its own looping.
        binding.tvLoopMsg.setUserInputEnabled(false)
    }

    fun setKingVisible(kingVisible: Boolean) {
        binding.btnKing.isVisible = kingVisible
    }

    private fun setAmount(amount: Long) {
        binding.tvAmount.text = amount.toString()
    }

    /**
     * Hides the whole message group when the list is empty, because isVisible set to false makes
     * the view gone; a list of two texts shows the group with two looping pages.
     */
    private fun setLoopMsgData(news: List<CharSequence>) {
        binding.tvLoopMsg.setAdapter(MsgLoopAdapter(news.toList()))
        binding.msgGroup.isVisible = binding.tvLoopMsg.adapter.itemCount > 0
    }

    /**
     * Sends the request with login parameters and maps each WsLoopMsg to its display text. Only a
     * success action is set, and it passes the texts to setLoopMsgData.
     */
    fun requestMsg() {

        val request = XOk.get(UrlDomainConstants.getApi("activity/brawlingwest/award/list"))
            .addXiu(XiuMap.login())
            .asResponseList(WsLoopMsg::class.java)
            .map { list -> list.map { it.getContent() } }
            .lifeOnMain(this)

        val obs = CallObserverImpl<List<CharSequence>>()

        obs.successAction = ::setLoopMsgData
        request.subscribe(obs)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Posted to run 100 ms after attach, so every re-attach starts another fetch.
        postDelayed({
            requestMsg()
        }, 100)

        // Update the shown amount from the room's MoneyBalance field
        FRoom.createConverter("MoneyBalance")
            .parseLong("moneyBalance")
            .setSuccessCallback(::setAmount)
            .subscribeOn(this)
    }

    fun setKingClickLister(listener: OnClickListener) {
        binding.btnKing.setSafeClickListener(listener)
    }

    fun setOnMoreClickListener(listener: OnClickListener) {
        binding.btnMore.setSafeClickListener(listener)
    }

    /**
     * Builds each page in code as a full-size, centered TextView, so no item layout is needed;
     * onBindView only sets the text and ignores position and size.
     */
    class MsgLoopAdapter(data: List<CharSequence>) :
        BannerAdapter<CharSequence, MsgLoopAdapter.BannerViewHolder>(data) {

        override fun onBindView(
            holder: BannerViewHolder,
            data: CharSequence,
            position: Int,
            size: Int
        ) {
            holder.textView.text = data
        }

        override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
            return BannerViewHolder(TextView(parent.context).apply {
                setLayoutParams(
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                )
                gravity = Gravity.CENTER
                setTextColor(Color.parseColor("#F6DFFF"))
                textSize = 11f
            })
        }

        /**
         * Holds the same TextView that serves as itemView, so binding can set text without a cast.
         */
        class BannerViewHolder(view: TextView) : RecyclerView.ViewHolder(view) {
            var textView: TextView = view
        }
    }
}
