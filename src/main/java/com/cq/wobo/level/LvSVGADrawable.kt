/*
 * Drawable that plays an SVGA animation from assets, loading it lazily the first time it becomes
 * visible. Loading goes through the shared SVGALoader, which keeps one Resource per asset path,
 * decodes on a four-thread pool, and delivers the result on the main thread to every callback
 * waiting on that path. Once the entity arrives, a repeating ValueAnimator steps through frame
 * indices and invalidates this drawable; setVisible starts and cancels it. Nothing is drawn until
 * the entity has been set.
 */
package com.cq.wobo.level

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.core.graphics.withSave
import com.cq.lib.appcompat.appContext
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.util.LinkedHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicReference

class LvSVGADrawable(
    private val assets: String,
    private val width: Int,
    private val height: Int
) : Drawable() {

    private var svgaDrawable: SVGADrawable? = null
    private var animator: ValueAnimator? = null
    private var loading: Boolean = false


    private fun loadSvga() {
        // This flag stops repeated visibility changes from queuing more callbacks. It is reset
        // only when loading fails, so a failed asset is retried on the next setVisible(true).
        if (loading) return
        loading = true

        SVGALoader.load(assets, ::setVideoItem)
    }

    private fun setVideoItem(videoItem: SVGAVideoEntity?) {
        if (videoItem == null) {
            loading = false
            return
        }
        val svgaDrawable = SVGADrawable(videoItem)
        Utils.show(svgaDrawable)
        svgaDrawable.scaleType = ImageView.ScaleType.CENTER
        this.svgaDrawable = svgaDrawable

        // Frame indices run from 0 to frames-1, and the duration is frames * (1000 / fps). For
        // example, 30 frames at 20 fps gives 30 * 50 = 1500 ms per loop.
        val animator = ValueAnimator.ofInt(0, videoItem.getFrames() - 1)
        animator.setInterpolator(LinearInterpolator())
        animator.setRepeatCount(ValueAnimator.INFINITE)
        animator.setDuration((videoItem.getFrames() * (1000 / videoItem.getFPS())).toLong())
        animator.addUpdateListener {
            Utils.setLevel(svgaDrawable, it.animatedValue as Int)
            this.invalidateSelf()
        }
        // If the drawable is not visible yet, setVisible starts the animator later.
        if (isVisible) animator.start()
        this.animator = animator
    }

    override fun draw(canvas: Canvas) {
        val svgaDrawable = svgaDrawable ?: return
        val (dw, dh) = canvas.width to canvas.height
        // The scale fits the video width to the bounds width; for example, bounds 30 wide and a
        // video 60 wide give 0.5. The offsets centre a canvas-sized area on the bounds, and the
        // scaling pivots on that area's centre.
        val scale = bounds.width() / svgaDrawable.getVideoItem().getVideoSize().getWidth().toFloat()
        val dx = (bounds.width() - dw) / 2f + bounds.left
        val dy = (bounds.height() - dh) / 2f + bounds.top
        canvas.withSave {
            translate(dx, dy)
            scale(scale, scale, dw / 2f + bounds.left, dh / 2f + bounds.top)
            svgaDrawable.draw(canvas)
        }
    }

    override fun getIntrinsicHeight() = height
    override fun getIntrinsicWidth() = width

    override fun setVisible(visible: Boolean, restart: Boolean): Boolean {
        // Visibility drives both the lazy load and the animation, so a drawable that is never
        // shown is never decoded.
        if (visible) loadSvga()
        animator?.let {
            if (visible && !it.isStarted) it.start()
            else if (!visible && it.isStarted) it.cancel()
        }
        return super.setVisible(visible, restart)
    }

    override fun getOpacity() = PixelFormat.TRANSPARENT
    override fun setAlpha(alpha: Int) {

    }

    override fun setColorFilter(colorFilter: ColorFilter?) {

    }

    object SVGALoader {
        /**
         * A decoded entity stays in the map and is served to later callers without decoding again.
         * A failed load leaves no entity, so the next load retries.
         */
        private val executor = Executors.newFixedThreadPool(4)
        private val resources = LinkedHashMap<String, Resource>()

        // 主线程Handler
        private val mainHandler = Handler(Looper.getMainLooper())

        fun load(assets: String, callback: LCallback) {
            val resource = getResource(assets)
            // 正在加载中，只登记回调
            if (resource.isLoading) {
                resource.callbacks.add(callback)
                return
            }
            if (resource.hasVideoItem()) {
                callback.onLoaded(resource.getVideoItem())
                return
            }
            // The callback must be registered before startLoad, because deliverResult notifies
            // only the callbacks present when it runs.
            resource.callbacks.add(callback)
            startLoad(assets, resource)
        }

        private fun getResource(path: String): Resource {
            return resources.getOrPut(path) { Resource() }
        }

        private fun startLoad(path: String, resource: Resource) {
            resource.isLoading = true
            executor.execute {
                loadAndNotify(path, resource)
            }
        }

        /**
         * 在后台线程中加载动画并通知回调
         */
        private fun loadAndNotify(path: String, resource: Resource) {
            val videoItem = loadVideoItem(path)
            runOnMainThread {
                deliverResult(resource, videoItem)
            }
        }

        /**
         * 分发结果到回调
         */
        private fun deliverResult(resource: Resource, videoItem: SVGAVideoEntity?) {
            resource.setVideoItem(videoItem)
            resource.notifyCallbacks()
        }

        /**
         * 同步解析SVGA文件
         */
        private fun loadVideoItem(path: String): SVGAVideoEntity? {
            // The parser reports through a callback, so the latch blocks this pool thread until
            // onComplete or onError. On error, result stays null.
            val latch = CountDownLatch(1)
            val result = AtomicReference<SVGAVideoEntity?>()

            SVGAParser(appContext).decodeFromAssets(path, object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    result.set(videoItem)
                    latch.countDown()
                }

                override fun onError() {
                    latch.countDown()
                }
            })

            latch.await()
            return result.get()
        }

        private fun runOnMainThread(run: Runnable) {
            // This ensures deliverResult always runs on the main thread, inline when already
            // there.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                run.run()
            } else {
                mainHandler.post(run)
            }
        }
    }

    // 资源持有者类
    class Resource {
        // 回调集合
        val callbacks = mutableSetOf<LCallback>()
        // SVGA动画
        private var videoItem: SVGAVideoEntity? = null
        // 是否正在加载
        var isLoading = false
            set(value) {
                field = value
            }

        /**
         * 判断是否有动画
         */
        fun hasVideoItem() = videoItem != null

        /**
         * This is only called after hasVideoItem() returned true, so the value is non-null here.
         */
        fun getVideoItem() = videoItem!!

        /**
         * 通知所有回调
         */
        fun notifyCallbacks() {
            // After a failure, callbacks receive null, and LvSVGADrawable.setVideoItem then clears
            // its loading flag.
            val videoItem = videoItem
            callbacks.forEach { it.onLoaded(videoItem) }
            // Clearing after notifying means each callback is called once per load.
            callbacks.clear()
        }

        fun setVideoItem(videoItem: SVGAVideoEntity?) {
            this.videoItem = videoItem
            isLoading = false
        }
    }

    /**
     * SVGA加载回调
     */
    fun interface LCallback {
        fun onLoaded(videoItem: SVGAVideoEntity?)
    }
}
