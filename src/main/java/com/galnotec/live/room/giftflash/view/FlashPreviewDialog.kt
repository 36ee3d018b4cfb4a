/*
 * Shows a full-screen dialog that previews a car's animation. It first fetches the car's extension
 * info, then loads the gift config for the version it returns, picks either the star-level or the
 * plain SVGA file, decodes it and plays it with substitutions from the extension list. The request
 * chain is tied to the dialog's lifecycle. showPreview starts the request and shows the dialog
 * straight away, so the animation appears only once the network and decode steps finish;
 * showForCar also ends the dialog after one loop.
 */
package com.galnotec.live.room.giftflash.view

import android.content.Context
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.cq.lib.env.constants.UrlDomainConstants
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.library.http.okx.XOk
import com.cq.library.http.okx.encrypt.XiuMap
import com.cq.library.logger.XLog
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.rxjava.rxlife.life
import com.galnotec.live.dialog.WboDialogParent
import com.galnotec.live.room.giftflash.beans.FlashExtendBase
import com.galnotec.live.room.giftflash.beans.GiftConfigBean
import com.galnotec.live.room.giftflash.model.GiftFlashModel
import com.rensano.android.activity.R
import java.io.FileInputStream

class FlashPreviewDialog(context: Context) : WboDialogParent(context) {

  private val svgaView: SVGAImageView

  init {
    setContentView(R.layout.workp_car_preview_dialog)
    svgaView = findViewById(R.id.mSvgaIv)

    findViewById<TextView>(R.id.mCloseTv).setOnClickListener { dismiss() }
  }

  /**
   * Chains two requests: flatMap passes the extension info's version to loadGiftByVersion and
   * pairs the config with that info, so the success action gets both. This method does not show
   * the dialog.
   */
  fun requestPreview(carId: Long) {
    XOk.get(UrlDomainConstants.getApi("fee/car/contribute/extendInfo"))
      .addXiu(XiuMap.login().add("carId", "$carId"))
      .asResponse(FlashExtendBase::class.java)
      .flatMap { base ->
        GiftFlashModel.loadGiftByVersion(carId, base.version).map { it to base }
      }
      .life(this)
      .subscribe(CallObserverImpl<Pair<GiftConfigBean, FlashExtendBase>>().apply {
        this.setSuccessAction { (result, base) ->
          val filePath = if (base.animationType == 1) result.svgaStarPath(carId, base.starLevel) else result.svgaPath
          // The cache key is the car id alone, so it does not separate star levels of the same
          // car.
          SVGAParser(context).decodeFromInputStream(FileInputStream(filePath), "$carId", object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
              // Parsing finishes asynchronously, so the dialog may already be dismissed; a
              // detached view skips playback.
              if (!svgaView.isAttachedToWindow) return
              val dynamicItem = SVGADynamicEntity()
              // Each extend entry writes its substitutions into the dynamic entity, and this must
              // happen before the drawable is built from it.
              base.extend.forEach { it.apply(context, dynamicItem) }
              val drawable = SVGADrawable(videoItem, dynamicItem)
              svgaView.setImageDrawable(drawable)
              svgaView.startAnimation()
            }

            // A parse failure is only logged, and the dialog stays open with nothing playing.
            override fun onError() {
              XLog.logInfo("解析失败 $filePath")
            }
          }, true)
        }
        // A failed request logs the code and message, then closes the dialog.
        this.setErrorAction { code, message ->
            XLog.logInfo("FlashPreviewDialog.show error: ${code}, ${message}")
          dismiss()
        }
      })
  }

  fun showPreview(carId: Long) {
    requestPreview(carId)
    show()
  }

  /**
   * Ignores the isTransparent argument and always passes true, then makes the window fill the
   * screen with no open or close animation.
   */
  override fun configAttrs(params: WindowManager.LayoutParams?, window: Window?, isTransparent: Boolean) {
    super.configAttrs(params, window, true)
      params?.width = ViewGroup.LayoutParams.MATCH_PARENT
      params?.height = ViewGroup.LayoutParams.MATCH_PARENT
      params?.windowAnimations = 0
  }

  /**
   * The single loop and the dismiss-on-finish callback are set before the request starts, so the
   * playback that begins later closes the dialog when it ends.
   */
  fun showForCar(id: Long) {
    svgaView.loops = 1
    svgaView.setCallback(object : SVGACallback {
      override fun onFinished() {
        dismiss()
      }

      override fun onPause() {}

      override fun onStep(frame: Int, percentage: Double) {}

      override fun onRepeat() {}
    })
    showPreview(id)
  }
}
