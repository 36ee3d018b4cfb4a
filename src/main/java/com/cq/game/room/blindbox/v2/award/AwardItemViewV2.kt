/*
 * A single award tile that shows an image, a name, a count and a total price, plus two SVGA
 * layers: a looping border that setData starts and a burst that playBombAnimation starts. Every
 * tile begins invisible at 1.3 scale so that an animator driving the scaleXY property can reveal
 * it and settle it at full size. After setData, price holds the tile's total value, which the list
 * reads when the reveal ends. Both SVGA files are decoded from assets asynchronously and play only
 * if the view is still attached when decoding finishes.
 */
package com.cq.game.room.blindbox.v2.award

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.Keep
import com.android.imageload.v2.ImageConfig
import com.android.imageload.v2.ImageLoader
import com.android.imageload.v2.ImageOptions
import com.cq.game.room.blindbox.v2.R
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

class AwardItemViewV2 constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    val loopView: SVGAImageView

    val awardImage: ImageView


    val giftNumberView: TextView
    val nameView: TextView
    val priceView: TextView
    val priceIcon: ImageView

    val bombView: SVGAImageView

    /**
     * The total value, unit price times goodsCount; it stays 0 until setData runs.
     */
    var price: Long = 0L

    init {
        // Starts hidden and enlarged; the list's reveal animator makes it VISIBLE and scales it
        // 1.3 to 1.5 to 1.
        visibility = View.INVISIBLE
        scaleX = 1.3f
        scaleY = 1.3f
        // Inflates into this frame, so the findViewById calls below must come after it to find the
        // inflated views.
        inflate(context, R.layout.blind_box_item_award_view_v2, this)


        awardImage = findViewById(R.id.img_award)

        giftNumberView = findViewById(R.id.tv_gift_number)

        nameView = findViewById(R.id.tv_award_name)
        priceView = findViewById(R.id.tv_award_price)
        loopView = findViewById(R.id.svga_loop)
        priceIcon = findViewById(R.id.img_price)

        priceIcon.setImageResource(R.drawable.wdqb_xb_150)

        bombView = findViewById(R.id.svga_bomb)
    }

    fun playBombAnimation() {
        // A new parser is created on each call, and a decode error is ignored, so the tile then
        // shows no burst.
        val parser = SVGAParser(context)
        parser.decodeFromAssets(
            "blindBoxV2/box_draw/zhongjiangbaoguang.svga",
            object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    // Decoding finishes later, so a tile detached in the meantime, for example by
                    // the list's removeAllViews, does not start the animation.
                    if (!bombView.isAttachedToWindow) {
                        return
                    }
                    bombView.setVideoItem(videoItem)
                    bombView.startAnimation()
                }

                override fun onError() {
                }
            }
        )
    }

    @SuppressLint("SetTextI18n")
    fun setData(data: AwardItemBeanV2) {

        // Int times Long is computed as a Long, e.g. price 200 and goodsCount 3 give 600.
        price = data.price * data.goodsCount

        ImageLoader.getInstance().load(
            ImageConfig.create(
                awardImage, data.goodsImg, ImageOptions.create(
                    0
                )
            )
        )
        nameView.text = data.goodsName
        // The count is compacted and the unit appended directly, e.g. a count of 12345 shows as
        // 12.3k followed by the unit.
        giftNumberView.text = (data.goodsCount.formatCompactCount() + data.unit)
        // A zero unit price leaves the price text empty and hides the icon with INVISIBLE, keeping
        // its space. Otherwise the total is shown grouped in thousands, e.g. 1234567 as 1,234,567,
        // with the icon visible.
        if (data.price != 0L)
            (data.goodsCount * data.price).formatWithGrouping().let {
                priceView.text = it
                priceIcon.visibility = View.VISIBLE
            }
        else {
            priceView.text = ""
            priceIcon.visibility = View.INVISIBLE
        }

        // Only a positive value picks a border asset, with the number put into the file name; zero
        // or below leaves loopView empty.
        if (data.borderAnimation > 0) {
            val borderAnimation: Int
            val parser = SVGAParser(context)

            borderAnimation = data.borderAnimation

            parser.decodeFromAssets(
                "blindBoxV2/box_draw/zhongjiangzhuanguang_$borderAnimation.svga",
                object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        if (!loopView.isAttachedToWindow) {
                            return
                        }
                        loopView.setVideoItem(videoItem)
                        loopView.startAnimation()
                    }

                    override fun onError() {

                    }
                }
            )

        }
    }

    // Set by ObjectAnimator through the "scaleXY" property name
    @Keep
    fun setScaleXY(scale: Float) {
        scaleX = scale
        scaleY = scale
    }

}
