/*
 * Helpers for the box-opening screen. They play SVGA animations from assets, optionally running a
 * callback when playback finishes. They also turn news items into colored loop text and hand it to
 * the loop view, and they show, hide or stop groups of views. hide sets INVISIBLE, so hidden views
 * keep their layout space.
 */
package com.cq.game.room.blindbox.v2.open

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import com.cq.game.room.blindbox.v2.open.view.BlindBoxLoopViewV2
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

fun SVGAImageView.playSvga(name: String) {
    // Decoding is asynchronous. The drawable is set and started only in onComplete, and an error
    // does nothing, leaving the current image in place.
    val svgaParser = SVGAParser(context)
    svgaParser.decodeFromAssets(
        name,
        object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                val svgaDrawable = SVGADrawable(videoItem)
                setImageDrawable(svgaDrawable)
                startAnimation()
            }

            override fun onError() {
            }
        },
    )
}

fun BlindBoxLoopViewV2.setNewsAdapter(news: List<NewsItem>) {
    setAdapter(BlindBoxTvLoopAdapter(news.map { it.buildNewsSpan() }.toMutableList()))
}

fun SVGAImageView.playSvgaWithCallback(
    name: String,
    call: ()->Unit
) {
    val svgaParser = SVGAParser(context)
    svgaParser.decodeFromAssets(
        name,
        object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                val svgaDrawable = SVGADrawable(videoItem)
                setImageDrawable(svgaDrawable)
                startAnimation()
            }

            override fun onError() {
            }
        },
    )
    // The callback is set immediately, before decoding completes, replacing any earlier callback
    // on this view. call runs whenever onFinished fires.
    callback = object : SVGACallback {
        override fun onStep(frame: Int, percentage: Double) {
        }

        override fun onRepeat() {
        }

        override fun onFinished() {
            call()
        }

        override fun onPause() {
        }
    }
}

fun NewsItem.buildNewsSpan(): SpannableString {
    // Nicknames over six characters are cut to six plus "...", so "abcdefgh" becomes "abcdef...".
    val nickShort = if (this.nick.length > 6) {
        this.nick.substring(0, 6) + "..."
    } else {
        this.nick
    }
    // Unknown types leave the name empty, so the text reads "在彩盒".
    val boxName = when (this.boxType) {
        1 -> "高级"
        2 -> "稀有"
        3 -> "传说"
        else -> ""

    }
    // A truncated nickShort is nine characters, so cutting it again gives the same "abcdef...";
    // short nicknames also pass through unchanged.
    val nickShort1 = if (nickShort.length > 6) {
        nickShort.substring(0, 6) + "..."
    } else {
        nickShort
    }
    // For example, boxNum 10 gives "…彩盒10连拆中获得 …", while any count of 1 or less reads "1拆".
    val newsSpan = if (boxNum > 1) {
        SpannableString("恭喜 $nickShort1 在${boxName}彩盒${boxNum}连拆中获得 $goodsName")
    } else {
        SpannableString("恭喜 $nickShort1 在${boxName}彩盒1拆中获得 $goodsName")
    }
    // Offset 3 skips "恭喜 ", so the cyan span covers the nickname. nickShort has the same length as
    // nickShort1.
    newsSpan.setSpan(
        ForegroundColorSpan(Color.parseColor("#79F1FF")),
        3,
        3 + nickShort.length,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
    )
    // The goods name ends the text, so its white span covers the last goodsName.length characters.
    newsSpan.setSpan(
        ForegroundColorSpan(Color.WHITE),
        newsSpan.length - goodsName.length,
        newsSpan.length,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
    )
    return newsSpan
}

fun View.hide() {
    visibility = View.INVISIBLE
}

fun hideAll(vararg view: View) {
    for (i in view) {
        i.hide()
    }
}

fun stopAll(vararg view: SVGAImageView) {
    // Each view is made invisible, and its animation is stopped only if it is running.
    for (i in view) {
        i.hide()
        // z() is only called on views that are animating.
        if (i.isAnimating) {
            i.stopAnimation()
        }
    }
}

fun View.show() {
    visibility = View.VISIBLE
}

fun showAll(vararg view: View) {
    for (i in view) {
        i.show()
    }
}
