/*
 * Plays queued gift effects one at a time, using a VAP view for entries flagged isVap and an SVGA
 * view for the rest. enqueue adds a flash up to five times and calls tryPlayNext, which starts an
 * effect only when the playing flag is clear. The end of an effect, a decode error or a load error
 * calls tryPlayNext(true), which clears the flag and moves to the next entry. ShieldFlash blocks
 * new entries and playback, and the action bound on attach empties the queue and stops every
 * player. Each player is created on first use, and the two animation views are added as children
 * when they are created.
 */
package com.galnotec.live.room.giftflash.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.widget.FrameLayout
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.lib.xok.call.Codes
import com.cq2.room.lib.FRoom
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.rxjava.rxlife.life
import com.tencent.qgame.animplayer.AnimConfig
import com.tencent.qgame.animplayer.AnimView
import com.tencent.qgame.animplayer.inter.IAnimListener
import com.tencent.qgame.animplayer.util.ScaleType
import com.galnotec.live.room.chat.chatbean.GiftFlash
import com.galnotec.live.room.giftflash.beans.GiftConfigBean
import com.galnotec.live.room.giftflash.model.GiftFlashModel
import com.galnotec.live.room.giftflash.model.ShieldFlash
import com.rensano.ksylib.audio.SeekPlayer
import io.reactivex.Observable
import java.io.File
import java.io.FileInputStream
import java.util.LinkedList
import java.util.concurrent.TimeUnit

/** 礼物特效，支持 VAP 动效和 SVGA 动效 */
open class FlashV2View(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

  /** 当前正在播放礼物 */
  private var playing: Boolean = false

  private val voicePlayerLazy = lazy(mode = LazyThreadSafetyMode.NONE) {
    SeekPlayer()
  }
  private val voicePlayer get() = voicePlayerLazy.value

  private val svgaParserLazy = lazy(mode = LazyThreadSafetyMode.NONE) {
    SVGAParser(context)
  }
  private val svgaParser get() = svgaParserLazy.value

  /**
   * FIFO queue; a flash with number > 1 appears as several consecutive references to the same
   * object.
   */
  private val pendingFlashes = LinkedList<GiftFlash>()

  /**
   * Built on the first SVGA play: it plays once, clears its frame when done, and its callback
   * drives the queue.
   */
  private val svgaPlayerLazy = lazy(mode = LazyThreadSafetyMode.NONE) {
    SVGAImageView(context).apply {
      loops = 1
      fillMode = SVGAImageView.FillMode.Clear
      clearsAfterDetached = true
      setCallback(SVGACallbackImpl())
      addView(this)
    }
  }

  private val svgaPlayerView get() = svgaPlayerLazy.value

  /**
   * Mute is read from FRoom.isLive() only once, when the view is created; later changes do not
   * affect it.
   */
  private val vapPlayerLazy = lazy(mode = LazyThreadSafetyMode.NONE) {
    AnimView(context).apply {
      this@apply.enableVersion1(true)
      this@apply.setScaleType(ScaleType.FIT_X)
      this@apply.setAnimListener(VAPAnimListener())
      FRoom.isLive().let {
        this@apply.setMute(it)
        this@FlashV2View.addView(this)
      }
    }
  }

  private val vapPlayerView get() = vapPlayerLazy.value

  private inner class SVGACallbackImpl : SVGACallback {

    override fun onFinished() {
      tryPlayNext(isForce = true)
    }

    override fun onPause() {}

    override fun onStep(frame: Int, percentage: Double) {}

    override fun onRepeat() {}
  }

  private inner class VAPAnimListener : IAnimListener {
    override fun onVideoStart() {
    }

    override fun onVideoRender(frameIndex: Int, config: AnimConfig?) {
    }

    override fun onVideoComplete() {
      // Posted through this view so the queue advances on the UI thread.
      this@FlashV2View.post { tryPlayNext(true) }
    }

    override fun onVideoDestroy() {
    }

    override fun onFailed(errorType: Int, errorMsg: String?) {
      Log.e("GiftFlash", "onFailed: errorType:$errorType, errorMsg:$errorMsg")
    }
  }

  /**
   * isForce means the caller knows the current effect has ended. Without it, a call made while
   * playing returns at once, so an enqueue during playback waits until onFinished or
   * onVideoComplete forces the next entry.
   */
  private fun tryPlayNext(isForce: Boolean = false) {
    if (ShieldFlash.isShielded()) {
      return
    }
    if (isForce) {
      playing = false
    }
    if (playing) {
      return
    }
    if (pendingFlashes.isEmpty()) {
      return
    }

    val next = pendingFlashes.removeFirst()
    playing = true
    // isForce also picks the VAP delay: 300 ms when a previous effect has just ended, 1 ms for a
    // fresh start.
    when (next.isVap) {
      true -> playVapWithDelay(next, isForce)
      false -> playSvga(next)
    }
  }

  /**
   * 加入待播队列
   *
   * 每一个特效按数量入队，最多 5 次
   */
  fun enqueue(target: GiftFlash) {
    // While shielded, incoming flashes are dropped rather than queued.
    if (ShieldFlash.isShielded()) {

      return
    }
    // For example, number 0 or −2 queues once, 3 queues three times, and 8 queues five times.
    val count = target.number.coerceIn(1, 5)
    for (i in 0 until count) {
      pendingFlashes.add(target)
    }
    tryPlayNext()
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // The registered action empties the queue, resets the flag and stops all three players. It
    // reads each lazy getter, so it creates any player not yet built.
    ShieldFlash.bindShield(this) {
      pendingFlashes.clear()
      playing = false
      svgaPlayerView.stopAnimation(true)
      voicePlayer.stopPlayback()
      vapPlayerView.stopPlay()
    }
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()

    // The queue is cleared and the playing flag is reset.
    pendingFlashes.clear()
    playing = false
    voicePlayer.releasePlayer()
  }

  /**
   * Loads the config, fills a dynamic entity from the flash's extend list, picks the star or plain
   * file as the preview dialog does, and decodes it. The voice is prepared only outside live
   * rooms, and then the animation starts.
   */
  private fun playSvga(target: GiftFlash) {
    GiftFlashModel.loadGiftByVersion(target.giftId, target.version)
      .life(this, true)
      .subscribe(CallObserverImpl<GiftConfigBean>().apply {
        this.setSuccessAction { result ->
          if (ShieldFlash.isShielded()) {
            return@setSuccessAction
          }
          val extend = target.extend
          val dynamicItem = SVGADynamicEntity()
          if (extend.isNotEmpty()) {
            for (bean in extend) {
              bean.apply(context, dynamicItem)
            }
          }
          // In a live room an empty voice path is used, so the isNotEmpty check below skips
          // preparing audio.
          val voicePath = if (FRoom.isLive()) "" else result.voicePath
          val svgaPath = if (target.animationType0 == 1) result.svgaStarPath(target.giftId, target.starLevel0) else result.svgaPath
          // The key combines gift id, version, animation type and star level (for example,
          // "12_3_1_2"), so star variants of one gift decode separately.
          svgaParser.decodeFromInputStream(FileInputStream(svgaPath), "${target.giftId}_${target.version}_${target.animationType0}_${target.starLevel0}", object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
              // If the view is detached, the decode result is dropped; the detach handler has
              // already reset the flag.
              if (!isAttachedToWindow) return
              if (voicePath.isNotEmpty()) {
                val file = File(voicePath)
                if (file.isFile && file.exists()) {
                  voicePlayer.prepareSource("file://$voicePath")
                }
              }
              val drawable = SVGADrawable(videoItem, dynamicItem)
              svgaPlayerView.setImageDrawable(drawable)
              svgaPlayerView.startAnimation()
            }

            override fun onError() {
              // A decode failure skips this flash by forcing the next one.
              post { tryPlayNext(true) }
            }
          }, true)
        }
        // On a load error, registered together with Codes.empty, the flash is skipped so the queue
        // keeps moving.
        this.setCodesAndErrorAction(Codes.empty) { code, message ->
          tryPlayNext(true)
        }
      })
  }

  private fun playVapWithDelay(target: GiftFlash, onAction: Boolean) {
    val delay = Observable.timer(if (onAction) 300L else 1L, TimeUnit.MILLISECONDS)
    // zip emits only after both the timer and the load complete, so playback waits at least the
    // chosen delay.
    Observable.zip(delay, GiftFlashModel.loadGiftByVersion(target.giftId, target.version)) { _, result ->
      result
    }.life(this, true)
      .subscribe(CallObserverImpl<GiftConfigBean>().apply {
        this.setSuccessAction { result ->
          if (ShieldFlash.isShielded()) {
            return@setSuccessAction
          }
          // For VAP entries, the svgaPath field holds the video file given to the VAP view.
          vapPlayerView.startPlay(File(result.svgaPath))
        }
        this.setCodesAndErrorAction(Codes.empty) { code, message ->
          tryPlayNext(true)
        }
      })
  }
}
