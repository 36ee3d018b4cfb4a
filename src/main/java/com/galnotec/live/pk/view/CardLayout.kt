/*
 * Draws PK-mode SVGA card animations in a custom ViewGroup with one wide center card, one side
 * card and six small cards, three on each side. Each asset is decoded into an SVGADrawable, played
 * once on a target view, and wrapped in an Observable that emits when playback finishes, so steps
 * can be chained with concat. Public play methods post work into a per-key Que, which runs one
 * task at a time and starts the next only when the running task calls its completion runnable.
 * Measurement sizes the cards from the available width and styled attributes, and layout places
 * them at fixed dip offsets from the top.
 */
package com.galnotec.live.pk.view

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import com.cq.framework.v3.xok.V3Observer
import com.cq.lib.appcompat.dipToPx
import com.cq.lib.appcompat.getScreenWidth
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.rxjava.rxlife.RxLife
import com.rxjava.rxlife.lifeOnMain
import com.rensano.android.activity.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean

class CardLayout @JvmOverloads constructor(context: Context, attributeSet: AttributeSet) :
    ViewGroup(context, attributeSet) {
    /**
     * Serial queues keyed by an int: keys 0 and 1 serve the two energy cards, and key 4 serves the
     * clear and fangtou sequences on cards[2].
     */
    private val queues: SparseArray<Que> = SparseArray()
    /**
     * Indices 0..2 sit on the left and 3..5 on the right; init fills every slot, which the
     * non-null assertion in measureCards relies on.
     */
    private val cards = arrayOfNulls<SVGAImageView>(6)
    private val centerCard: SVGAImageView
    private val sideCard: SVGAImageView
    private val parser: SVGAParser
    /**
     * Pixel sizes read from the CardLayout styleable in init; each is 0 when its attribute is
     * absent.
     */
    private val broomWidth: Int
    private val bottomPadding: Int
    private val seatLayoutHeight: Int
    private val progressBarHeight: Int
    private val centerPkIconWidth: Int

    init {
        parser = SVGAParser(context)
        val arrayOfInt = context.obtainStyledAttributes(attributeSet, R.styleable.CardLayout)
        centerPkIconWidth =
            arrayOfInt.getDimensionPixelSize(R.styleable.CardLayout_cl_CenterPkIconWidth, 0)
        progressBarHeight =
            arrayOfInt.getDimensionPixelSize(R.styleable.CardLayout_cl_ProgressBarHeight, 0)
        seatLayoutHeight =
            arrayOfInt.getDimensionPixelSize(R.styleable.CardLayout_cl_SeatLayoutHeight, 0)
        broomWidth = arrayOfInt.getDimensionPixelSize(R.styleable.CardLayout_cl_BroomWidth, 0)
        bottomPadding = arrayOfInt.getDimensionPixelSize(R.styleable.CardLayout_cl_BottomPadding, 0)
        arrayOfInt.recycle()
        // Children are added center, side, then the six small cards, so the small cards draw above
        // the two larger ones.
        centerCard = createCard(false)
        addView(centerCard)
        sideCard = createCard(true)
        addView(sideCard)
        for (i in cards.indices) {
            val iv = createCard(true)
            cards[i] = iv
            addView(iv)
        }
    }

    /**
     * Decoding starts on each subscription and either emits the drawable once and completes, or
     * fails with a RuntimeException that names the asset.
     */
    private fun parseSVGA(name: String): Observable<Any> {
        return Observable.create<Any> { emitter ->
            parser.decodeFromAssets(name, object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    val drawable = SVGADrawable(videoItem)
                    emitter.onNext(drawable)
                    emitter.onComplete()
                }

                override fun onError() {
                    emitter.onError(RuntimeException("SVGA[$name] 解析失败"))
                }

            }, null)
        }
    }

    /**
     * Emits a single value only when the SVGA finishes its one loop, through the SVGAFinishCall
     * set as callback; if playback never finishes, nothing is emitted. iv must not be null, and
     * the previous SVGADrawable is cleared before it is replaced.
     */
    private fun playDrawable(iv: SVGAImageView?, drawable: SVGADrawable): Observable<Any> {
        return Observable.create<Any> { emitter ->
            iv!!.callback = SVGAFinishCall { emitter.onNext("suc");emitter.onComplete() }
            iv.stopAnimation(true)
            val dd = iv.drawable
            if (dd is SVGADrawable) {
                dd.clear()
            }
            iv.setImageDrawable(drawable)
            iv.startAnimation()
        }
            .subscribeOn(AndroidSchedulers.mainThread())
    }

    private fun parseAndPlay(name: String, iv: SVGAImageView?): Observable<Any> {
        // The result emits only after the animation on iv has finished playing, not when decoding
        // ends.
        return parseSVGA(name).flatMap { playDrawable(iv, it as SVGADrawable) }
    }

    fun show() {
        visibility = View.VISIBLE
    }

    fun hide() {
        visibility = View.INVISIBLE
    }

    /**
     * Clearing the callback first means stopping the animation below cannot reach an earlier
     * playDrawable emitter; position and alpha are then restored before the card is reused.
     */
    private fun resetCard(iv: SVGAImageView?) {
        iv!!.callback = null
        iv.translationX = 0f
        iv.translationY = 0f
        iv.alpha = 1F
        iv.stopAnimation(true)
    }

    /**
     * true gives FillMode.Clear, so the view blanks after its single loop; false gives Forward, so
     * the center card holds its last frame.
     */
    private fun createCard(b: Boolean): SVGAImageView {
        val iv = SVGAImageView(context)
        iv.loops = 1
        iv.clearsAfterDetached = true
        iv.fillMode = (if (b) SVGAImageView.FillMode.Clear else SVGAImageView.FillMode.Forward)
        return iv
    }

    /**
     * Creates the queue for a key on first use and keeps it for the life of the view.
     */
    private fun getQueue(type: Int): Que {
        var queue = queues[type]
        if (queue == null) {
            queue = Que()
            queues.put(type, queue)
        }
        return queue!!
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Only pending tasks are dropped; a task already running stays in currentTask and ends
        // through its own completion path.
        val n = queues.size()
        for (i in 0 until n) {
            queues.valueAt(i).clear()
        }
    }

    /**
     * Children are placed from measured sizes only; the passed bounds are unused, and every
     * vertical position is a fixed dip offset from this view's top.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val height = measuredHeight
        val width = measuredWidth
        layoutCenterCard(width)
        layoutSideCard(width, height)
        layoutCards(width)
    }

    /**
     * Both groups share a baseline at 145dp, and each card's bounds extend by half its 0.7-scaled
     * width around a 0.7-scaled box; a 160px card gives a 112x168 box and a halfWidth of 56.
     */
    private fun layoutCards(width: Int) {
        val y = context.dipToPx(145F)
        var h = context.dipToPx(31F)
        for (i in 0 until 3) {
            val iv = cards[i] ?: continue
            val atMeasureHeight = iv.measuredHeight * 0.7
            val atMeasureWidth = iv.measuredWidth * 0.7
            // The left anchor starts at 31dp and grows cumulatively by i times the scaled width on
            // each pass.
            h += i * atMeasureWidth.toInt()
            val halfWidth = (atMeasureWidth / 2).toInt()
            iv.layout(
                h - halfWidth,
                (y - atMeasureHeight - halfWidth).toInt(),
                (h + atMeasureWidth + halfWidth).toInt(),
                y + halfWidth
            )
        }
        for (j in 5 downTo 3) {
            val iv = cards[j] ?: continue
            // Right anchors count in from width - 34dp by one scaled width per step: with 112px, j
            // = 5, 4, 3 sit 0, 112 and 224 px further left.
            val k = width - context.dipToPx(34F) - (5 - j) * (iv.measuredWidth * 0.7).toInt()
            val atMeasureHeight = iv.measuredHeight * 0.7
            val atMeasureWidth = iv.measuredWidth * 0.7
            val halfWidth = (atMeasureWidth / 2).toInt()
            val halfHeight = (atMeasureHeight / 2).toInt()
            iv.layout(
                (k - atMeasureWidth - halfWidth).toInt(),
                (y - atMeasureHeight - halfHeight).toInt(),
                k + halfWidth,
                y + halfHeight
            )
        }
    }

    private fun layoutSideCard(width: Int, height: Int) {
        // Centered horizontally with its bottom edge at 92dp, 10dp above the center card's bottom.
        val left = (width - sideCard.measuredWidth) / 2
        val bottom = context.dipToPx(92F)
        val right = left + sideCard.measuredWidth
        val top = bottom - sideCard.measuredHeight
        sideCard.layout(left, top, right, bottom)
    }

    private fun layoutCenterCard(width: Int) {
        val bottom = context.dipToPx(102F)
        val left = (width - centerCard.measuredWidth) / 2
        val right = left + centerCard.measuredWidth
        val top = bottom - centerCard.measuredHeight
        centerCard.layout(left, top, right, bottom)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSpecSize = MeasureSpec.getSize(widthMeasureSpec)
        measureCards(widthSpecSize)
        measureCenterCard(widthSpecSize)
        measureSideCard()
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
    }

    private fun measureSideCard() {
        val w = MeasureSpec.makeMeasureSpec((broomWidth), MeasureSpec.EXACTLY)
        // Height is fixed at 170/289 of broomWidth, so a 289px broomWidth gives 170px.
        val h = MeasureSpec.makeMeasureSpec((broomWidth * (170F / 289F)).toInt(), MeasureSpec.EXACTLY)
        sideCard.measure(w, h)
    }

    private fun measureCards(widthSpecSize: Int) {
        // The six cards share the width left after the center PK icon: 1080px with a 120px icon
        // gives cards 160px wide and 240px tall.
        val w = (widthSpecSize - centerPkIconWidth) / 6
        val wSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY)
        val h = (w * 1.5F).toInt()
        val hSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY)
        for (card in cards) {
            card!!.measure(wSpec, hSpec)
        }
    }

    private fun measureCenterCard(widthSpecSize: Int) {
        val w = context.getScreenWidth() - context.dipToPx(62F)
        val wSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY)
        // Width follows the screen width minus 62dp, while height is 0.18666667 of this view's
        // width, e.g. 201px for 1080px.
        val h = (widthSpecSize * 0.18666667F).toInt()
        val hSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY)
        centerCard.measure(wSpec, hSpec)
    }


    fun playClearAnimationNew() {
        val card = cards[2]
        // Key 4 keeps this from overlapping a fangtou sequence; qingchu_1 plays on cards[2], then
        // qingchu_2 on the side card.
        getQueue(4).post { onClearLabelCard(card, "pk/qingchu_1", "pk/qingchu_2", it) }
    }


    fun playFangtouAnimationNew() {
        val card = cards[2]
        getQueue(4).post { showFangtouCard(card, "pk/fangtouta_1", "pk/fangtouta_2", it) }
    }

    fun playFangtouEnd() {
        centerCard.alpha = 1f
        // Runs outside any queue, restoring the center card's opacity after an earlier fade and
        // replaying the loop asset on it directly.
        parseAndPlay("pk/fangtouta_2", centerCard).lifeOnMain(this, true).subscribe(RunOb())
    }

    /**
     * 0 null 1 能量 2 归速
     */
    fun playEnergyAnimationNew(isBroad: Boolean, type: Int, target: View) {
        // Other type values return without queuing anything.
        if (type != 1 && type != 2) return;
        val card = if (isBroad) cards[0] else cards[5]
        val svgaName = if (type == 1) "pk/nengliang_1" else "pk/guisu_1"
        val r = Que.PRunnable { r: Runnable ->
            showEnergyCard(card, target, svgaName, r)
        }
        // Each side's card has one queue for both types, so animations never overlap on a card.
        getQueue(if (isBroad) 0 else 1).post(r)
    }

    private fun showFangtouCard(
        iv: SVGAImageView?,
        startSvgaName: String,
        loopSvgaName: String,
        r: Runnable
    ) {
        // The start asset plays on the small card, then the loop asset on the center card.
        // doFinally releases the queue slot on completion, error or disposal, and RunOb gets no
        // runnable, so the slot is released only once.
        resetCard(iv)
        centerCard.alpha = 1f
        Observable
            .concat(parseAndPlay(startSvgaName, iv), parseAndPlay(loopSvgaName, centerCard))
            .doFinally { r.run() }
            .lifeOnMain(this, true)
            .subscribe(RunOb())
    }


    private fun showEnergyCard(iv: SVGAImageView?, location: View, svgaName: String, r: Runnable) {
        resetCard(iv)
        val cords = IntArray(2)
        location.getLocationInWindow(cords)
        // RunOb(r) releases the queue slot when playback completes or reports an error event.
        parseAndPlay(svgaName, iv).subscribe(RunOb(r))
    }

    private fun onClearLabelCard(
        iv: SVGAImageView?,
        startSvgaName: String,
        endSvgaName: String,
        r: Runnable
    ) {
        resetCard(iv)
        Observable
            .concat(parseAndPlay(startSvgaName, iv), parseAndPlay(endSvgaName, sideCard).doOnNext {
                // Fires when the side card's animation has finished, fading the center card out
                // over one second.
                centerCard.animate().alpha(0f).setDuration(1000).start()
            })
            .doFinally { r.run() }
            .`as`(RxLife.asOnMain(this, true))
            .subscribe(RunOb())
    }

    companion object

    /**
     * Runs its runnable on completion or on an error event, so a queued task ends on either path;
     * emitted values are ignored.
     */
    class RunOb(val runnable: Runnable? = null) : V3Observer<Any>() {
        override fun onErrorEvent(errorCode: Int, message: String): Boolean {
            runnable?.run()
            return true
        }

        override fun onComplete() {
            super.onComplete()
            runnable?.run()
        }

        override fun onSuccess(t: Any) {
        }
    }


    /**
     * Forwards only onFinished to the runnable; the other callbacks do nothing.
     */
    internal class SVGAFinishCall(private val finishRunnable: Runnable) : SVGACallback {
        override fun onStep(frame: Int, percentage: Double) {

        }

        override fun onPause() {

        }

        override fun onFinished() {
            finishRunnable.run()
        }

        override fun onRepeat() {

        }

    }

    /**
     * Tasks run one after another: a posted task starts at once when nothing is running, otherwise
     * it waits in FIFO order until the running task's completion calls run.
     */
    class Que : Runnable {
        private val list = LinkedList<Task>()
        fun clear() {
            list.clear()
        }

        private var currentTask: Task? = null

        fun post(r: PRunnable) {
            // A finished task left in currentTask has isRunning false, so this branch also starts
            // at once after the list has drained.
            if (currentTask == null || !currentTask!!.isRunning.get()) {
                currentTask = Task(r, this)
                currentTask!!.start()
            } else {
                list.addLast(Task(r, this))
            }
        }

        override fun run() {
            try {
                if (list.isEmpty()) return
                // Reached through a finishing Task's completion wrapper; on an empty list,
                // currentTask is left pointing at the finished task.
                currentTask = list.removeFirst()
                currentTask?.start()
            } catch (e: Exception) {
            }
        }

        /**
         * The callee gets the runnable it must call when its work ends; each call advances the
         * queue, so calling it twice would start the next task early.
         */
        fun interface PRunnable {
            fun execute(runnable: Runnable)
        }

        class Task(val runnable: PRunnable, afterRun: Runnable) {
            val isRunning = AtomicBoolean(false)
            /**
             * The next task starts before this one is flagged idle, so by the time isRunning turns
             * false, currentTask already points at a task whose flag is true.
             */
            private val afterRun = Runnable {
                afterRun.run()
                isRunning.set(false)
            }

            fun start() {
                isRunning.set(true)
                runnable.execute(this.afterRun)
            }
        }
    }

}
