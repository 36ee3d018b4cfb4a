/*
 * Shows one gift inside the combo banner, either as a static image or as an SVGA animation from
 * ActSVGACache. showGift skips repeats of the same goodsId. The setImageDrawable override stops a
 * static image from replacing an SVGA that is showing, and starts any SVGA drawable once the view
 * is attached.
 */
package com.galnotec.live.room.giftcontinue2

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.cq.lib.appcompat.ext.view.loadImage
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.dorraro.base.model.ActSVGACache
import com.galnotec.live.room.chat.chatbean.RoomGiftMsg

/**
 * 描述：显示礼物view
 */
@SuppressLint("ViewConstructor")
class CxGiftView(context: Context, attrs: AttributeSet?) : SVGAImageView(context, attrs) {

    /**
     * -1 means nothing is shown yet; it is reset on detach so that a reattached view loads the
     * gift again.
     */
    private var currentGoodsId = -1

    /**
     * 显示礼物
     */
    @SuppressLint("CheckResult")
    fun showGift(info: RoomGiftMsg) {
        if (currentGoodsId == info.gift().goodsId) {
            return
        }
        currentGoodsId = info.gift().goodsId
        // With no SVGA url, the view falls back to the static gift image.
        if (info.getGiftSvga().isNullOrEmpty()) {
            loadImage(info.getGiftImg(), 0)
        } else {
            ActSVGACache.getCache(context)?.showSvga(info.getGiftSvga(), this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        currentGoodsId = -1
        // Null passes the SVGA filter in setImageDrawable, so this call always clears the view.
        setImageDrawable(null)
    }

    override fun setImageDrawable(drawable: Drawable?) {
        // 正在显示svga时，忽略非svga的图片
        if (getDrawable() is SVGADrawable && drawable != null && drawable !is SVGADrawable) {
            return
        }
        super.setImageDrawable(drawable)
        // Animation starts only while attached; an SVGA set before attaching stays still.
        if (drawable is SVGADrawable && isAttachedToWindow) {
            startAnimation()
        }
    }
}
