/*
 * Runs a timed sequence of guide overlays in a live room fragment. After 10 seconds it shows the
 * slide guide, then the public-chat guide, and then loops without end between a task-or-gift
 * prompt and an animated bottom-bar icon. Each step is a Single that emits how many seconds to
 * wait before the next step: 15 once a guide's callback fires, or 0 when the guide is skipped.
 * setNotifyShown and updateGoodsNotify set flags in a shared NotifyMp, and each loop step reads
 * them to pick task, gift or nothing.
 */
package com.galnotec.live.guide3.v2509

import android.view.View
import com.cq.lib.appcompat.ext.extra.getExtraValue
import com.cq.lib.appcompat.ext.extra.putExtraValue
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.library.mmap.XMMap
import com.dorraro.base.bottom.options.item.OptionItemView
import com.rxjava.rxlife.lifeOnMain
import com.galnotec.live.guide3.v2509.view.GiftGuideView
import com.galnotec.live.guide3.v2509.view.PubChatGuideView
import com.galnotec.live.guide3.v2509.view.TaskGuideView
import com.galnotec.room.zt.base.FRoomActivity
import com.galnotec.room.zt.base.content.FRoomFragment
import com.galnotec.room.zt.base.slide.view.SlideGuideView
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit.SECONDS
import kotlin.LazyThreadSafetyMode

/**
 * 直播间引导流程
 * */
class Guide2509(private val fragment: FRoomFragment<*, *>) {
    private val notifyMp = NotifyMp()

    companion object {
        // The map is opened on first access only. NONE mode takes no lock.
        private val guideMapLazy = lazy(LazyThreadSafetyMode.NONE) {
            XMMap.open("slide_guide")
        }

        val guideMap
            get() = guideMapLazy.value

        // Both flags default to true, so a guide counts as needed until false is stored under its
        // key.
        fun isChatGuideNeeded(): Boolean {
            return guideMap.getBool("needShowChatGuide", true)
        }

        @JvmStatic
        fun isSlideGuideNeeded(): Boolean {
            return guideMap.getBool("needShowSlideGuide", true)
        }

        @JvmStatic
        fun setChatGuideNeededValue(needed: Boolean) {
            guideMap.putBool("needShowChatGuide", needed)
        }

        @JvmStatic
        fun setSlideGuideNeededValue(needed: Boolean) {
            guideMap.putBool("needShowSlideGuide", needed)
        }

        // 底部栏图标项的 id
        private val iconIds = arrayOf(
            324235, 324238, 122, 324236
        )

        private fun log(msg: String) {
            android.util.Log.e("Guide2509", msg)
        }

        // Returns null when the fragment or its view is null. Otherwise it reuses the instance
        // stored on the view under "Guide20250915", creating and storing one on the first call, so
        // later callers share the same NotifyMp flags.
        fun fromFragment(fragment: FRoomFragment<*, *>?): Guide2509? {
            val roomFragment = fragment ?: return null
            val view = roomFragment.view ?: return null
            return view.getExtraValue("Guide20250915") as? Guide2509 ?: Guide2509(roomFragment).apply {
                view.putExtraValue("Guide20250915", this)
            }
        }

        fun fromActivity(room: FRoomActivity<*, *>): Guide2509? {
            return fromFragment(room.fragment)
        }
    }

    fun startGuide() {
        log("start guide")
        // lifeOnMain binds the whole chain to the fragment's lifecycle.
        buildGuideChain().lifeOnMain(fragment).subscribe(CallObserverImpl())
    }

    fun setNotifyShown(shown: Boolean) {
        notifyMp.taskReady = shown
    }

    // 供外部调用（挂在 updateGoodsNotify） showGift=true -> giftReady=true
    fun updateGoodsNotify(showGift: Boolean, goodId: Int) {
        // A hide only takes effect when goodId matches the last shown id. For example, show 7 then
        // hide 8 leaves giftReady true, while hide 7 clears it. A hide never changes goodsId.
        if (showGift) {
            // 记录本次试图展示的礼物id
            notifyMp.goodsId = goodId
            notifyMp.giftReady = true
        } else {
            // 仅当本次为“关闭提示”，且与等待中的id一致，才真正撤销
            if (notifyMp.goodsId == goodId) {
                notifyMp.giftReady = false
            }
        }
    }

    // 10s 后依次显示上滑引导、公聊引导，再进入循环
    private fun buildGuideChain(): Observable<Long> =
        Single.timer(10, SECONDS)
            .flatMap { showSlideGuideSingle() }
            .flatMap { Single.timer(it, SECONDS) } // 按返回的秒数等待
            .flatMap { showChatGuideSingle() }
            .flatMap { Single.timer(it, SECONDS) } // 按返回的秒数等待
            .flatMapObservable {
                // 任务/礼物弹框 + 图标气泡，循环
                buildRetryObservable()
            }

    /**
     * Single.create leaves completion to the emitter, so the chain waits for as long as the slide
     * guide is up before its timer starts.
     */
    private fun showSlideGuideSingle(): Single<Long> =
        Single.create { showSlideGuide(it) }.subscribeOn(AndroidSchedulers.mainThread())

    private fun showChatGuideSingle(): Single<Long> =
        Single.create { showChatGuide(it) }.subscribeOn(AndroidSchedulers.mainThread())

    /**
     * repeat() resubscribes to perpetualRetry each time it succeeds, so the loop only stops on
     * error or disposal. With both flags on, one pass runs task (15 s), icon (20 s), gift (15 s),
     * icon (20 s), which adds up to 70 s plus display time.
     */
    private fun buildRetryObservable(): Observable<Long> {
        return perpetualRetry()
            .repeat()
            .toObservable()
    }

    /**
     * 循环链：任务/礼物提示与图标气泡交替显示，每步之后按返回的秒数等待
     */
    private fun perpetualRetry(): Single<Long> =
        showTaskGuideSingle()
            .flatMap { Single.timer(it, SECONDS) }
            // 图标气泡
            .flatMap { showRandomIconSingle() }
            .flatMap { Single.timer(it, SECONDS) }
            // 再来一轮
            .flatMap { showTaskGuideSingle() }
            .flatMap { Single.timer(it, SECONDS) }
            .flatMap { showRandomIconSingle() }
            .flatMap { Single.timer(it, SECONDS) }
    private fun showTaskGuideSingle(): Single<Long> =
        Single.create {
            showTaskOrGiftGuide(it)
        }.subscribeOn(AndroidSchedulers.mainThread())

    /**
     * Holds the flags written by setNotifyShown and updateGoodsNotify. state is kept between calls
     * so computeState can alternate.
     */
    private class NotifyMp {
        var taskReady: Boolean = false
        var giftReady: Boolean = false
        var goodsId: Int = 0
        // -1=不显示, 0=显示任务, 1=显示礼物
        var state = -1

        // With both flags set, it flips between the two: from -1 or 1 it returns 0, and from 0 it
        // returns 1, giving 0, 1, 0 and so on. With one flag set, it returns that flag's kind each
        // time; with neither, it returns -1.
        fun computeState(): Int {
            if (taskReady && giftReady) {
                // 第一次进来，显示任务
                state = when (state) {
                    0 -> 1
                    else -> 0
                }

            } else if (taskReady) {
                state = 0
            } else if (giftReady) {
                state = 1
            } else {
                state = -1
            }
            return state
        }

    }

    private fun showTaskOrGiftGuide(it: SingleEmitter<Long>) {
        when (notifyMp.computeState()) {
            0 -> {
                // 任务显示态
                log("TaskGuideView show")
                TaskGuideView.show(fragment.getCbContainer()) {
                    emitTaskGuideDone(it)
                }
            }

            1 -> {
                // 礼物显示态
                log("GiftGuideView show")
                GiftGuideView.show(fragment.getCbContainer()) {
                    emitGiftGuideDone(it)
                }
            }

            else -> {
                // 隐藏（保持计时链）
                log("TaskGuideView|GiftGuideView notShow")
                // Emitting 0 makes the next timer fire at once, so the loop keeps cycling while
                // nothing is ready.
                it.onSuccess(0)
            }
        }
    }

    private fun emitTaskGuideDone(it: SingleEmitter<Long>) {
        // 引导框消失后，过15秒再继续
        it.onSuccess(15)
    }

    private fun emitGiftGuideDone(it: SingleEmitter<Long>) {
        // gift引导框消失后，过15秒再继续
        it.onSuccess(15)
    }

    private fun showSlideGuide(it: SingleEmitter<Long>) {
        log("showSlideGuide:${Guide2509.isSlideGuideNeeded()}")
        if (isSlideGuideNeeded()) {
            SlideGuideView.show(fragment.getCbContainer()) {
                emitSlideGuideDone(it)
            }
        } else {
            it.onSuccess(0)
        }
    }

    private fun emitSlideGuideDone(it: SingleEmitter<Long>) {
        it.onSuccess(15)
    }

    private fun showChatGuide(it: SingleEmitter<Long>) {
        log("showChatGuide:${Guide2509.isChatGuideNeeded()}")
        if (isChatGuideNeeded()) {
            PubChatGuideView.show(fragment.getCbContainer()) {
                emitChatGuideDone(it)
            }
        } else {
            it.onSuccess(0)
        }
    }

    private fun emitChatGuideDone(it: SingleEmitter<Long>) {
        it.onSuccess(15)
    }

    private fun showRandomIconSingle(): Single<Long> =
        Single.fromCallable { showRandomIconNotify() }.subscribeOn(AndroidSchedulers.mainThread())

    /**
     * Picks a random id from iconIds. If the bottom bar returns an OptionItemView for that id, it
     * animates the view and resets it 5 seconds later through runAfterDelay on its icon. The
     * 20-second wait is returned even when no view matched.
     */
    private fun showRandomIconNotify(): Long {
        val idx = iconIds.random()
        log("showRandomIconNotify($idx)")
        // 根据 id 找到对应视图
        val v = fragment.bottomHolder.findOptionView(idx)
        if (v is OptionItemView) {
            v.startWebpAnimation()
            v.icon.runAfterDelay(5, SECONDS) {
                dismissIcon(v)
            }
        }
        // 下一步等待的秒数
        return 20L
    }

    private fun dismissIcon(v: View) {
        (v as OptionItemView).reset()
    }

}
