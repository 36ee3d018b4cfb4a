/*
 * Stores per-view game state in view extras under fixed keys and reads back defaults when unset;
 * also plays a result animation from assets that runs a callback when done.
 */
package com.cq.business.tul.model

import android.view.View
import com.cq.business.tul.view.BetOptions
import com.cq.lib.appcompat.ext.extra.getExtraValue
import com.cq.lib.appcompat.ext.extra.putExtraValue
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

fun BetOptions.isBetEnabled(gameId: String): Boolean {
    // A game id with no stored entry, or a null one, reads as false.
    return getExtraValue(gameId) as Boolean? ?: false
}


fun BetOptions.setBetEnabled(gameId: String, isBet: Boolean) {
    putExtraValue(gameId, isBet)
}


val View.rankUrl: String
    get() = getExtraValue("_tulRankUrl") as String? ?: ""


val View.tulGameId: String
    get() = getExtraValue("_tulGameId") as String? ?: ""

/**
 * Defaults to -1 when no goods id was stored.
 */
val View.tulGoodsId: Int
    get() = getExtraValue("_tulGoodsId") as Int? ?: -1

val View.tulPrice: Long
    get() = getExtraValue("_tulPrice") as Long? ?: 10

fun View.setRankUrl(value: String) {
    // An empty URL hides the view but keeps its space in the layout.
    this.visibility = if (value.isEmpty()) View.INVISIBLE else View.VISIBLE
    putExtraValue("_tulRankUrl", value)
}

fun View.setTulGameId(value: String) {
    putExtraValue("_tulGameId", value)
}

fun View.setTulGoodsId(value: Int) {
    putExtraValue("_tulGoodsId", value)
}

fun View.setTulPrice(value: Long) {
    putExtraValue("_tulPrice", value)
}

fun SVGAImageView.playResultSvga(id: Int, finished: Runnable) {
    // Only ids 1 to 3 have an asset; any other id runs finished at once.
    if (id in 1..3) {
        // One parser is cached per view under its own extra key and reused.
        var svgaParser = this.getExtraValue("_tulSVGAParser") as SVGAParser?
        if (svgaParser == null) {
            svgaParser = SVGAParser(this.context)
            this.putExtraValue("_tulSVGAParser", svgaParser)
        }

        svgaParser.decodeFromAssets(
            "tul240626/result_svga_$id.svga",
            object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    // The view may have detached before decoding completes; in that case nothing
                    // plays.
                    if (!isAttachedToWindow) {
                        return
                    }
                    this@playResultSvga.setVideoItem(videoItem)
                    this@playResultSvga.startAnimation()
                }

                override fun onError() {
                }
            }
        )


        // Set after decoding starts; finished runs through this callback's onFinished.
        this.callback = SvgaFinishedCallback(finished)
    } else {
        finished.run()
    }
}
