/*
 * Plays combined gift animations one at a time. While attached, the view takes "GiftShape" room
 * messages, drops those missing a shape or image, and queues the rest. playNext loads each item's
 * shape data through GiftFlashModel, sets durations, lines and icon, then starts the animation.
 * The busy flag is cleared by finishCurrent once the animation ends or the load yields nothing.
 */
package com.galnotec.live.room.giftflash.combined

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.Keep
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.lib.xok.call.Codes
import com.cq2.room.lib.FRoom
import com.rxjava.rxlife.lifeOnMain
import com.galnotec.live.room.giftflash.combined.sdk.JAImageView
import com.galnotec.live.room.giftflash.model.GiftFlashModel
import java.util.LinkedList

/**
 * 组合大动画
 */
class CombinedAnimView(context: Context, attrs: AttributeSet?) : JAImageView(context, attrs) {

    private val queue = LinkedList<CombinedData>()
    private var busy = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        FRoom.createConverter("GiftShape")
            .parseBean(CombinedData::class.java)
            .setSuccessCallback {
                enqueue(it)
            }
            .subscribeOn(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Pending items are dropped and busy is reset so a later attach starts from an empty, idle
        // queue.
        queue.clear()
        busy = false
    }

    override fun onEndAnimation() {
        finishCurrent()
    }

    private fun enqueue(data: CombinedData) {
        if (data.isError()) return
        queue.add(data)
        playNext()
    }

    private fun playNext() {
        if (busy) return
        if (queue.isEmpty()) return
        val data = queue.removeFirst()
        // Set before the asynchronous load so messages arriving meanwhile are only queued.
        busy = true
        GiftFlashModel.loadCombined(data.shape)
            .lifeOnMain(this, true)
            .subscribe(CallObserverImpl<CombinedBean>().apply {
                setSuccessAction { bean ->
                    val conf = bean.conf
                    // Without conf there is nothing to play, so the item is skipped and the next
                    // one started.
                    if (conf == null) {
                        finishCurrent()
                    } else {
                        setDuration(conf.playTime)
                        setStayDuration(conf.showTime)
                        setLines(bean.point)
                        setIcon(data.img)
                        playAnimation()
                    }
                }
                setCodesAndErrorAction(Codes.empty) { _, _ ->
                    finishCurrent()
                }
            })
    }

    private fun finishCurrent() {
        // busy must be cleared first, otherwise playNext returns at once and the queue stalls.
        busy = false
        playNext()
    }

    @Keep
    class CombinedData(val shape: String = "", val img: String = "") {
        fun isError(): Boolean {
            return shape.isEmpty() || img.isEmpty()
        }
    }

}
