/*
 * Draws one row of up to seven result icons. setImages gives each list entry an icon slot and
 * loads the matching icon into it, and setBgColor shades the row when asked.
 */
package com.cq.game.natives.gdt2.history

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.cq.game.gdt.v2.gdx.GdfdAssets
import com.cq.game.lib.app.XImageLoader
import com.rensano.android.activity.databinding.GdfdHistoryListChildItemBinding

class HistoryItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val binding = GdfdHistoryListChildItemBinding.inflate(LayoutInflater.from(context), this)
    private val imageViews = listOf(binding.itemImg0, binding.itemImg1, binding.itemImg2, binding.itemImg3, binding.itemImg4, binding.itemImg5, binding.itemImg6)


    /**
     * Unused slots become INVISIBLE rather than GONE, so they keep their width and icons line up
     * across rows. For example, a list of 3 shows slots 0–2 and hides slots 3–6. Values are
     * treated as 1-based, so value 1 loads historyIcons[0]. Entries past the seventh have no slot
     * and are skipped by getOrNull.
     */
    fun setImages(list: List<Int>) {
        imageViews.forEachIndexed { index, view ->
            view.visibility = if (index < list.size) View.VISIBLE else View.INVISIBLE
        }
        if(list.isEmpty()) return
        list.forEachIndexed { index, i ->
            imageViews.getOrNull(index)?.let {
                XImageLoader.loadView(it, GdfdAssets.Images.historyIcons[i-1])
            }
        }
    }

    fun setBgColor(show: Boolean){
        this.setBackgroundColor(if(show) Color.parseColor("#44332C") else Color.TRANSPARENT)
    }
}
