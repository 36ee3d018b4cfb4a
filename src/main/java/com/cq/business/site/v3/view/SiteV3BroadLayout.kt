/*
 * Shows a horizontal strip of ChannelBroadBean entries with a title, a "more" button that opens
 * SiteV3ChannelActivity, and a text shown when the list is empty. The init block inflates the
 * layout into this view and builds the RecyclerView once. setData fills the texts, attaches the
 * click handlers and replaces the list. An item click calls SiteV3HSAnn and HomeHSAnnV2, then
 * routes to a room when the entry is living or to the user's page otherwise.
 */
package com.cq.business.site.v3.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cq.business.site.v3.R
import com.cq.business.site.v3.ann.SiteV3HSAnn
import com.cq.business.site.v3.channel.SiteV3ChannelActivity
import com.cq.business.site.v3.databinding.SiteV3BroadListLayoutBinding
import com.cq.business.site.v3.model.ChannelBroadBean
import com.cq.business.site.v3.model.LiveSquare
import com.cq.lib.appcompat.dipToPx
import com.cq.lib.appcompat.ext.view.isRapidClick
import com.cq.lib.appcompat.ext.view.loadImageInHolder
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.appcompat.ext.view.addItemOffsetDecoration
import com.cq.lib.appcompat.ext.view.setTextColorSafely
import com.cq2.app.ann.HomeHSAnnV2
import com.cq2.room.lib.ann.RoomHSAnnV2
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.galnotec.router.VLRouter

@NBSInstrumented
class SiteV3BroadLayout(
    context: Context,
    attr: AttributeSet?
) : ConstraintLayout(context, attr) {

    private val binding: SiteV3BroadListLayoutBinding
    private val adapter = Adapter()

    init {
        // Inflating with this as the parent attaches the layout as children, so bind(this) can
        // find its views.
        View.inflate(context, R.layout.site_v3_broad_list_layout, this)
        binding = SiteV3BroadListLayoutBinding.bind(this)
        binding.mBlRv.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // Adds a 5dp right offset after each item, converted to pixels for this device.
        binding.mBlRv.addItemOffsetDecoration(right = context.dipToPx(5.0f))
        binding.mBlRv.adapter = adapter
        // The adapter shows this centred grey text in place of items when the list is empty.
        val emptyView = TextView(context).apply {
            gravity = Gravity.CENTER
            textSize = 14.0f
            setTextColorSafely("#A5A5A5")
            text = "平台暂无主播开播"
        }
        adapter.setEmptyView(emptyView)
    }

    /**
     * Each call attaches the listeners again before replacing the data, so repeated calls leave
     * one item listener; only list.list reaches the adapter.
     */
    fun setData(list: LiveSquare) {
        binding.mBlTitleTv.text = "直播广场"
        binding.mBlMoreIv.text = "更多"
        binding.mBlMoreIv.setSafeClickListener {
            HomeHSAnnV2.sendZoneClick("广场更多")
            SiteV3ChannelActivity.launch(it.context)
        }
        adapter.setOnItemClickListener { _, _, p ->
            if (binding.mBlRv.isRapidClick()) return@setOnItemClickListener
            adapter.getItem(p)?.apply {
                // Position is one-based and padded below 10: item 0 gives "01", and item 9 gives
                // "10".
                val po = p + 1
                SiteV3HSAnn.reportZoneRoomClick(
                    "zone_liveplaza_area",
                    if (po < 10) "0$po" else "$po",
                    roomId.toString(), if (isLiving) "开播" else "未开播"
                )
                HomeHSAnnV2.sendZoneClick("直播广场", userId)
                if (isLiving) {
                    // setRoomFromType is called before VLRouter starts the room route, which
                    // carries fromType=4.
                    RoomHSAnnV2.setRoomFromType("地盘" to "直播广场")
                    VLRouter.start("JHSS://MHT/Room?roomId=${roomId}&fromType=4", context)
                } else {
                    VLRouter.start("JHSS://MHT/UserPage?userId=${userId}", context)
                }
            }
        }
        adapter.replaceData(list.list)
    }


    class Adapter : BaseQuickAdapter<ChannelBroadBean, BaseViewHolder>(R.layout.site_v3_broad_rv_item) {
        override fun convert(holder: BaseViewHolder, item: ChannelBroadBean) {
            holder.loadImageInHolder(R.id.mAvatarIv, item.avatar)
            // tagType 1, 2 and 3 each get their own state icon; any other value gets the not-live
            // icon.
            when (item.tagType) {
                1 -> {
                    holder.setImageResource(R.id.mStateIv, R.drawable.ic_live_round)
                }
                2 -> {
                    holder.setImageResource(R.id.mStateIv, R.drawable.ic_mic_round)
                }
                3 -> {
                    holder.setImageResource(R.id.mStateIv, R.drawable.ic_new_story_round)
                }
                else -> {
                    //未开播
                    holder.setImageResource(R.id.mStateIv, R.drawable.ic_not_live_round)
                }
            }
            when (item.type) {
                1 -> {
                    holder.setImageResource(R.id.mTagIv, R.drawable.site_v3_channel_tag_1)
                }
                2 -> {
                    holder.setImageResource(R.id.mTagIv, R.drawable.site_v3_channel_tag_2)
                }
                3 -> {
                    // For type 3, role 100 selects a separate tag image.
                    if (item.role == 100) {
                        holder.setImageResource(R.id.mTagIv, R.drawable.site_v3_channel_tag_31)
                    } else {
                        holder.setImageResource(R.id.mTagIv, R.drawable.site_v3_channel_tag_3)
                    }
                }
                else -> {
                    // Resource 0 clears the tag image, so a recycled holder does not keep the icon
                    // of an earlier item.
                    holder.setImageResource(R.id.mTagIv, 0)
                }
            }
            holder.setText(R.id.mNickTv, item.nickName)
        }
    }

}
