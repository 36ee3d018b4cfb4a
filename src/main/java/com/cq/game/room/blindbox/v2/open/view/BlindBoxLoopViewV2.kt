/*
 * Rotates single-line text messages through a Banner that the user cannot swipe. The inner adapter
 * creates a full-size centred TextView for each page and sets the page's SpannableString on it, so
 * any spans in the string keep their styling.
 */
package com.cq.game.room.blindbox.v2.open.view

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter

/**
 * 盲盒文字轮播条
 */
class BlindBoxLoopViewV2 @JvmOverloads constructor(context: Context,attributeSet: AttributeSet) :
    Banner<SpannableString, BlindBoxLoopViewV2.BlindBoxTvLoopAdapter>(context, attributeSet) {
    init {
        // Turns off touch paging, so only the banner's own timer moves the pages.
        setUserInputEnabled(false)
    }
    inner class BlindBoxTvLoopAdapter(data: MutableList<SpannableString>) : BannerAdapter<SpannableString, BlindBoxTvLoopAdapter.BannerViewHolder>(data) {
        override fun onBindView(holder: BannerViewHolder, data: SpannableString, position: Int, size: Int) {
            holder.textView.text = data
        }
        override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
            // Each page is a centred, single-line, 11sp TextView filling the page, in a light
            // violet colour.
            val textView = TextView(parent.context)
            textView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            textView.gravity = Gravity.CENTER
            textView.setTextColor(Color.parseColor("#F6DFFF"))
            textView.setSingleLine()
            textView.textSize = 11f
            return BannerViewHolder(textView)
        }

        inner class BannerViewHolder(val textView: TextView) :
            RecyclerView.ViewHolder(textView)
    }
}
