/*
 * Renders a vertical list of GuardInfoBean rows and opens a user card when an online row is
 * tapped. The adapter's convert fills each recycled row from its item and resets the per-row state
 * (medals, avatar filter, name color) because holders are reused. Callers push data through
 * setList, which replaces the whole list.
 */
package com.cq.business.guard.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.imageload.v2.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cq.business.guard.ImageUtils
import com.cq.business.guard.R
import com.cq.business.guard.databinding.ViewGuardV8ListBinding
import com.cq.business.guard.model.GuardInfoBean
import com.cq.lib.env.constants.ImageUrlConstants
import com.cq.wobo.level.UserLevel
import com.cq.wobo.noble.NobleLevel
import com.galnotec.router.VLRouter

class GuardV8ListView(context: Context, attr: AttributeSet?) : FrameLayout(context, attr) {

    private val binding = ViewGuardV8ListBinding.inflate(LayoutInflater.from(context), this)
    private val mAdapter = object : BaseQuickAdapter<GuardInfoBean, BaseViewHolder>(R.layout.item_guard_v8) {
        // Shared by all rows, but it is cleared and refilled at the start of each convert, so it
        // only ever holds the five medal slots of the holder being bound.
        private val medalViews = mutableListOf<View>()
        override fun convert(helper: BaseViewHolder, item: GuardInfoBean) {
            ImageLoader.getInstance().load(ImageUrlConstants.getAvatarMediumUrl(item.avatar), helper.getView<ImageView>(R.id.iv_avatar))
            helper.setText(R.id.tv_nice_name, item.formatNickName).setText(R.id.tv_num, item.num)
            helper.setImageDrawable(R.id.level, UserLevel.getLevelDrawableWithStar(item.level, item.consumeStar)) //等级
            val nobleLevelDrawable = NobleLevel.getNobleLevelDrawable(item.nobleLevel, item.nobleMarkId)
            // The noble badge slot is toggled by whether a drawable exists for the item's noble
            // level and mark id.
            if (nobleLevelDrawable != null) {
                helper.setGone(R.id.vip, true)
                helper.setImageDrawable(R.id.vip, nobleLevelDrawable) // 贵族等级
            } else {
                helper.setGone(R.id.vip, false)
            }
            // manger is used directly as a drawable resource id: values above zero show that icon,
            // otherwise the slot is hidden.
            helper.setGone(R.id.manager, item.manger > 0).setImageResource(R.id.manager, item.manger)//管理标识
            medalViews.clear()
            medalViews.add(helper.getView<View>(R.id.medal_v1))
            medalViews.add(helper.getView<View>(R.id.medal_v2))
            medalViews.add(helper.getView<View>(R.id.medal_v3))
            medalViews.add(helper.getView<View>(R.id.medal_v4))
            medalViews.add(helper.getView<View>(R.id.medal_v5))
            // Hide all five slots first so a recycled row never keeps medals from the item it
            // showed before.
            for (alias in medalViews) {
                (alias as ImageView).visibility = View.GONE
            }

            val medalListV2 = item.medalListV2 // 徽章
            if (medalListV2.isNotEmpty()) {
                // At most five medals show: seven medals fill all five slots, while two medals
                // fill slots one and two and leave the other three hidden.
                val count = medalListV2.size.coerceAtMost(medalViews.size)
                for (i in 0 until count) {
                    (medalViews[i] as ImageView).visibility = View.VISIBLE
                    val medalBean = medalListV2[i]
                    ImageLoader.getInstance().load(medalBean.medalImg, medalViews[i] as ImageView)
                }
            }
            // Offline avatars get grayscale; the online branch clears the filter because a reused
            // avatar view may still carry it.
            if (item.isOnline == 1) {//在线
                ImageUtils.clearColorFilter(helper.getView<ImageView>(R.id.iv_avatar))
                // nobleLevel 7 keeps #FF4E67 both online and offline; every other level gets black
                // online and #7c7c7c offline.
                helper.setTextColor(R.id.tv_nice_name, if (item.nobleLevel == 7) Color.parseColor("#FF4E67") else Color.parseColor("#000000"))
            } else {//不在线
                ImageUtils.applyGrayscale(helper.getView<ImageView>(R.id.iv_avatar))
                helper.setTextColor(R.id.tv_nice_name, if (item.nobleLevel == 7) Color.parseColor("#FF4E67") else Color.parseColor("#7c7c7c"))
            }
        }
    }

    init {
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.setAdapter(mAdapter)
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = mAdapter.getData().getOrNull(position)
            // Offline rows ignore taps; only online users open the card route with their userId.
            if (item != null && item.isOnline == 1) {
                VLRouter.start("JHSS://MHT/UserCard?userId=${item.userId}",context)
            }
        }
    }

    /**
     * Replaces all current rows with list.
     */
    fun setList(list: List<GuardInfoBean>) {
        mAdapter.setNewData(list)
    }
}
