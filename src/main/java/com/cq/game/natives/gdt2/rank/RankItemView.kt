package com.cq.game.natives.gdt2.rank

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.android.imageload.v2.ImageConfig
import com.android.imageload.v2.ImageLoader
import com.android.imageload.v2.ImageOptions
import com.cq.game.library.base.assets.XAssets
import com.cq.lib.appcompat.dipToPx

/**
 * One of the top-three places of the prize pool rank: a background from the game resources,
 * the player's avatar, nickname and amount.
 */
class RankItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val avatarIv = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val nameTv = TextView(context).apply {
        setTextColor(Color.WHITE)
        textSize = 12f
        maxLines = 1
        gravity = Gravity.CENTER
    }
    private val numTv = TextView(context).apply {
        setTextColor(Color.parseColor("#FFE27A"))
        textSize = 12f
        maxLines = 1
        gravity = Gravity.CENTER
    }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        val size = context.dipToPx(44f)
        addView(avatarIv, LayoutParams(size, size))
        addView(nameTv, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(numTv, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    /** [path] is relative to the downloaded game resource dir. */
    fun setBg(path: String) {
        // Before the game resources are set up there is no path to load from; the view keeps its look.
        runCatching {
            ImageLoader.getInstance().load(
                ImageConfig.create(this, XAssets.getUrl(path), ImageOptions.create(0).withDefaults(), false)
            )
        }
    }

    fun setAvatar(url: String?) {
        ImageLoader.getInstance().load(url ?: "", avatarIv)
    }

    fun setName(name: String?) {
        nameTv.text = name ?: ""
    }

    fun setNum(num: String?) {
        numTv.text = num ?: ""
    }
}
