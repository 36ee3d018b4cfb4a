/*
 * Queues room entry effects and plays them one at a time. Each item runs two parts side by side:
 * an entry part (an SVGA banner or LowJoinView) and a car SVGA. They share one counter, and the
 * item ends when both parts have reported. At that point the view clears its SVGA callbacks,
 * starts the next queued item and then runs onFinishCallback. Items arrive through enqueue, either
 * from a direct caller or, when registerMsg is true, from RoomJoinEffect room messages subscribed
 * when the view is attached.
 */
package com.galnotec.live.market.vip2.join

import android.content.Context
import android.text.BidiFormatter
import android.text.Layout
import android.text.StaticLayout
import android.text.TextDirectionHeuristics
import android.text.TextPaint
import android.util.AttributeSet
import android.widget.FrameLayout
import com.cq.framework.v3.os.scheduler.XScheduler
import com.cq.lib.appcompat.dipToPx
import com.cq.lib.env.constants.ImageUrlConstants
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.lib.xok.call.Codes
import com.cq2.room.lib.FRoom
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.rxjava.rxlife.lifeOnMain
import com.galnotec.live.activities.SVGAvatarEntityBuilder
import com.galnotec.live.room.giftflash.beans.GiftConfigBean
import com.galnotec.live.room.giftflash.model.GiftFlashModel
import com.rensano.android.activity.R
import io.reactivex.Observable
import java.io.FileInputStream
import java.util.LinkedList
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class JoinSpecialView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * One parser decodes both the banner assets and the car files.
     */
    private val parser = SVGAParser(context)
    /**
     * Re-sorted on every add using RoomJoinSpecialBean's natural order, so the head is always the
     * next item to play.
     */
    private val queue = LinkedList<RoomJoinSpecialBean>()
    private val assetView: SVGAImageView
    private val lowJoinView: LowJoinView
    /**
     * True from the start of an item until both of its parts report. While it is set, playNext
     * does nothing.
     */
    private var running = false
    private val carView: SVGAImageView
    /**
     * Defaults to true. The styleable attribute can turn it off, and then only direct enqueue
     * calls feed the queue.
     */
    private var registerMsg = true

    /**
     * Runs after each item completes, after the next queued item (if any) has already been
     * started.
     */
    var onFinishCallback: Runnable? = null

    init {
        val arrays = context.obtainStyledAttributes(attrs, R.styleable.JoinSpecialView, 0, 0)
        registerMsg = arrays.getBoolean(R.styleable.JoinSpecialView_registerMsg, registerMsg)
        arrays.recycle()

        assetView = SVGAImageView(context)
        // A single loop means FinishedCallback.onFinished fires once per playback, and Clear
        // leaves the view empty afterwards.
        assetView.loops = 1
        assetView.fillMode = SVGAImageView.FillMode.Clear
        assetView.clearsAfterDetached = true
        addView(assetView, LayoutParams(context.dipToPx(375f), context.dipToPx(110f)).also {
            it.topMargin = context.dipToPx(30f)
        })
        lowJoinView = LowJoinView(context)
        addView(lowJoinView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).also {
            it.topMargin = context.dipToPx(56f)
        })

        carView = SVGAImageView(context)
        carView.loops = 1
        carView.fillMode = SVGAImageView.FillMode.Clear
        carView.clearsAfterDetached = true
        addView(carView, LayoutParams(context.dipToPx(150f), context.dipToPx(150f)).also {
            it.marginStart = context.dipToPx(200f)
        })
    }

    /**
     * When playback stops, the finished item's callbacks are detached from both SVGA views.
     * LowJoinView keeps whatever it was given.
     */
    private fun setRunning(v: Boolean) {
        running = v
        if (v) return
        assetView.callback = null
        carView.callback = null
    }

    /**
     * If an item is already playing, the new bean only waits in the queue. playNext returns at
     * once and picks it up when the current item ends.
     */
    fun enqueue(target: RoomJoinSpecialBean) {
        queue.add(target)
        queue.sort()
        playNext()
    }

    /**
     * Reports the banner part done at once when the bean has no asset. Otherwise the view reports
     * through FinishedCallback when the animation ends, or through a main-thread post if decoding
     * fails.
     */
    fun setAsset(view: SVGAImageView, target: RoomJoinSpecialBean, onFinish: Runnable) {
        val assets = target.assets()
        if (assets == null) {
            onFinish.run()
            return
        }
        parser.decodeFromAssets(assets, object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                if (!view.isAttachedToWindow) return
                view.callback = FinishedCallback(onFinish)
                // Wrapping the name as left-to-right keeps a right-to-left nickname from
                // reordering the text drawn around it.
                val shortName = BidiFormatter.getInstance().unicodeWrap(target.shortName, TextDirectionHeuristics.LTR)
                val textPaint = TextPaint().also {
                    // Levels 7 and above get the first colour; lower levels get the second.
                    it.color = if (target.nobleLevel() >= 7) 0xffff4e67.toInt() else 0xff89dcff.toInt()
                    it.textSize = 26f
                }
                // The avatar and the nickname layout are bound to the keys "touxiang1" and "n2",
                // which must match image and text keys inside the SVGA asset.
                val svgEntity = SVGAvatarEntityBuilder.create()
                        .loadAvatar(view.context, ImageUrlConstants.getAvatarMediumUrl(target.avatar), "touxiang1")
                        .entity
                svgEntity.setDynamicText(StaticLayout(shortName, 0, shortName.length, textPaint, 0,
                        Layout.Alignment.ALIGN_NORMAL, 1f, 0f, true), "n2")
                view.setImageDrawable(SVGADrawable(videoItem, svgEntity))
                view.startAnimation()
            }

            override fun onError() {
                // Posting onFinish keeps the counter advancing on the main thread even when the
                // asset cannot be decoded.
                XScheduler.getMainScheduler().post(onFinish)
            }

        })
    }

    // version may be absent from a room message (a join without a car); loadGiftByVersion takes a
    // null version as the app's own.
    fun setCarId(view: SVGAImageView, carId: Long, version: String?, delay: Long, onFinish: Runnable) {
        // A carId of 0 or less means no car. The car part reports at once, so the item finishes on
        // its entry part alone.
        if (carId <= 0) {
            onFinish.run()
            return
        }
        // zip emits only after both the delay timer and the gift config load have emitted. With a
        // 1500 ms delay, the car cannot start sooner than 1.5 s after the item began.
        Observable.zip(Observable.timer(delay, TimeUnit.MILLISECONDS),
                GiftFlashModel.loadGiftByVersion(carId, version)) { _, bean -> bean }
                .lifeOnMain(view, true).subscribe(CallObserverImpl<GiftConfigBean>().apply {
                    setSuccessAction {
                        // The car file at svgaPath2 is decoded with the carId as the parser's
                        // cache key.
                        parser.decodeFromInputStream(FileInputStream(it.svgaPath2), carId.toString(),
                                object : SVGAParser.ParseCompletion {
                                    override fun onComplete(videoItem: SVGAVideoEntity) {
                                        if (!view.isAttachedToWindow) return
                                        view.callback = FinishedCallback(onFinish)
                                        view.setImageDrawable(SVGADrawable(videoItem))
                                        view.startAnimation()
                                    }

                                    override fun onError() {
                                        XScheduler.getMainScheduler().post(onFinish)
                                    }

                                }, true)
                    }
                    // The error action registered for Codes.empty also reports the car part done,
                    // so the item can still complete.
                    setCodesAndErrorAction(Codes.empty) { _, _ ->
                        onFinish.run()
                    }
                })
    }

    /**
     * Takes the head of the queue only when nothing is playing.
     */
    fun playNext() {
        if (running) return
        if (queue.isEmpty()) return
        val bean = queue.removeFirst()
        // Each item gets a fresh counter, so late reports from an earlier item cannot count toward
        // this one.
        val count = AtomicInteger()
        // The entry effect and the car effect each report once; the item is done after both
        val onFinish = Runnable {
            // setRunning(false) has to come before playNext, or the running guard would stop the
            // next item from starting.
            if (count.incrementAndGet() == 2) {
                setRunning(false)
                playNext()
                onFinishCallback?.run()
            }
        }
        // This is set before either part starts, because either part can report synchronously.
        // Without it, a synchronous report would find running false and recurse into playNext
        // early.
        setRunning(true)

        when (bean.type) {
            // Types 1 and 2 use the SVGA banner, and types 3 and 4 use LowJoinView.
            1, 2 -> setAsset(assetView, bean, onFinish)
            3, 4 -> lowJoinView.play(bean, onFinish)
            else -> {
                // For an unknown type such as 5, both reports happen here. The counter reaches 2,
                // the next item starts, and no car is played.
                repeat(2) {
                    onFinish.run()
                }
                return
            }
        }

        // `1 until 3` covers 1 and 2. Banner items delay the car by 1500 ms, while LowJoinView
        // items start the car with no delay.
        val delay = if (bean.type in 1 until 3) 1500L else 0L
        setCarId(carView, bean.carId, bean.version, delay, onFinish)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!registerMsg) return
        // Each RoomJoinEffect message is parsed into a RoomJoinSpecialBean and enqueued.
        // subscribeOn(this) ties the subscription to this view.
        FRoom.createConverter("RoomJoinEffect")
                .parseBean(RoomJoinSpecialBean::class.java)
                .setSuccessCallback {
                    enqueue(it)
                }.subscribeOn(this)
    }

    /**
     * Only onFinished matters here. It forwards the end of a single-loop playback to the item's
     * counter, and the other callbacks are left empty.
     */
    private class FinishedCallback(val onFinish: Runnable) : SVGACallback {

        override fun onFinished() {
            onFinish.run()
        }

        override fun onPause() {

        }

        override fun onStep(frame: Int, percentage: Double) {

        }

        override fun onRepeat() {

        }
    }
}
