/*
 * Shows a horizontal strip of badge icons under a header counting lit badges, plus a text showing
 * achievement progress. When attached, it subscribes to room messages for badge expiry and
 * progress, listens on the bus for the achievement list and finish-count changes, and fetches the
 * badge list. Each handler changes either the adapter's list or achieveData, then rewrites the
 * matching text from that data. A click on any badge is forwarded as a click on the whole view.
 */
package com.cq.room.abv2.room

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.imageload.v2.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.library.bus.subscribeView
import com.cq.library.json.JsonUtils
import com.cq.library.utils.Data2
import com.cq.room.abv2.ABV2Model
import com.cq.room.abv2.R
import com.cq.room.abv2.achieve.bean.AchieveGroup
import com.cq.room.abv2.bright.bean.BrightItemBean
import com.cq2.room.lib.FRoom
import com.rxjava.rxlife.lifeOnMain
import kotlin.LazyThreadSafetyMode
import org.json.JSONObject

class ABV2EntranceView(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    /** 成就数据 */
    private val achieveData: MutableList<AchieveGroup> by lazy(LazyThreadSafetyMode.NONE) {
        ArrayList<AchieveGroup>()
    }

    /** 成就文本 */
    private val brightTextView: TextView
    /** 成就文本 */
    private val achieveTextView: TextView
    private val brightRecyclerView: RecyclerView
    private val adapter = Adapter()

    init {
        setBackgroundResource(R.drawable.abv2_entrance_view_bg)
        inflate(context, R.layout.abv2_entrance_view, this)
        brightTextView = findViewById(R.id.mBrightTv)
        achieveTextView = findViewById(R.id.mAchieveTv)
        brightRecyclerView = findViewById(R.id.mBrightRv)
        brightRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // With no item animator, notifyItemChanged rebinds the row in place without the default
        // change animation.
        brightRecyclerView.itemAnimator = null
        // Item taps call performClick, so any click listener set on this view handles badge taps
        // too.
        adapter.setOnItemClickListener { _, _, _ -> performClick() }
        brightRecyclerView.adapter = adapter
    }

    private fun replaceData(list: MutableList<BrightItemBean>) {
        adapter.replaceData(list)
        brightTextView.text = brightTxt
    }

    /** 成就主题 */
    private val achieveTxt: String
        get() {
            if (achieveData.isEmpty()) {
                return ""
            }
            // Shows the first group not yet complete, or the last group when all are done; e.g.
            // groups at 5/5 and 2/4 give "点亮 2/4".
            val group = achieveData.find {
                it.finishCount < it.goodsCount
            } ?: achieveData.last()

            return "点亮 " + group.finishCount + "/" + group.goodsCount
        }

    /** 点亮主题 */
    private val brightTxt: String
        get() {
            // Counts lit badges against all loaded badges, e.g. 3 lit of 8 gives "成就 3/8"; an
            // empty list gives "成就 0/0".
            val count = adapter
                    .data
                    .count {
                        it.bright
                    }
            return "成就 " + count + "/" + adapter.data.size
        }

    /**
     * 勋章过期通知
     * @param json 通知内容
     */
    private fun onExpire(json: JSONObject) {
        // Messages for another broadcaster or another room are dropped.
        if (JsonUtils.getLong(json, "userId") != FRoom.getBroadId()) {
            return
        }
        if (JsonUtils.getLong(json, "roomId") != FRoom.getRoomId()) {
            return
        }
        val medalId = JsonUtils.getLong(json, "medalId")
        val i = adapter
                .data
                .indexOfFirst {
                    // The probe bean has default fields, so the matching badge gets status 0, an
                    // empty process, an empty elchee and expire 0; its progress then reads 0 and
                    // its ambassador text reads "暂无".
                    it.progress(BrightItemBean(medalId))
                }
        if (i == -1) {
            return
        }
        // Only the changed row is rebound, and the header count is recomputed because a lit badge
        // became unlit.
        adapter.notifyItemChanged(i)
        brightTextView.text = brightTxt
    }

    /**
     * 勋章进度更新
     * @param data 数据
     */
    private fun onProgress(data: BrightItemBean) {
        // progress() updates the first item with the same medalId and stops there; the index tells
        // which row to rebind.
        val i = adapter.data.indexOfFirst {
            it.progress(data)
        }
        if (i == -1) {
            return
        }
        adapter.notifyItemChanged(i)
        // A badge may turn lit or unlit, so the header is always refreshed.
        brightTextView.text = brightTxt
    }

    /**
     * 成就完成通知
     * @param data 数据
     */
    private fun fcFinishCount(data: Data2<Number, Number>) {
        val i = achieveData.indexOfFirst {
            // first is the gift wall ID and second the new finish count; a null component throws
            // NullPointerException.
            it.giftWallId == data.first!!.toLong()
        }
        if (i == -1) {
            return
        }
        achieveData[i].finishCount = data.second!!.toInt()
        achieveTextView.text = achieveTxt
    }

    /**
     * 填充成就数据
     * @param list 数据
     */
    private fun fcOpen(list: List<AchieveGroup>) {
        // The incoming list replaces all earlier groups, so any finish counts received before it
        // are discarded.
        achieveData.clear()
        achieveData.addAll(list)
        achieveTextView.text = achieveTxt
    }

    /**
     * All subscriptions and the badge fetch are started here, so the view gets no data until it is
     * attached to a window.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // 过期通知
        FRoom.createConverter("MedalExpire").parseJsonObject().setSuccessCallback {
            onExpire(it)
        }.subscribeOn(this)

        // 勋章进度
        FRoom.createConverter("RoomMedal").parseBean(BrightItemBean::class.java).setSuccessCallback {
            onProgress(it)
        }.subscribeOn(this)

        // 获取成就列表完成
        subscribeView<List<AchieveGroup>>("Fc-Activity-GiftWall-AchieveGroupList") {
            // 填充数据
            fcOpen(it)
        }

        // 礼物完成数量变更
        subscribeView<Data2<Number, Number>>("Fc-Activity-GiftWall-FinishCount") {
            // 礼物完成数量变更
            fcFinishCount(it)
        }

        // 徽章列表
        ABV2Model.fetchMedalList(FRoom.getBroadId()).lifeOnMain(this, true)
                .subscribe(
                        CallObserverImpl<MutableList<BrightItemBean>>().apply {
                            setSuccessAction {
                                // A successful fetch swaps the adapter's whole list and recomputes
                                // the lit count.
                                replaceData(it)
                            }
                        }
                )
    }

    /**
     * Each row binds only the icon, whose URL depends on both medalId and status, so a progress or
     * expiry update can change the image shown.
     */
    class Adapter : BaseQuickAdapter<BrightItemBean, BaseViewHolder>(R.layout.abv2_entrance_item_view) {
        override fun convert(helper: BaseViewHolder, item: BrightItemBean) {
            ImageLoader.getInstance().load(item.iconUrl, helper.getView<ImageView>(R.id.mIconIv))
        }
    }
}
