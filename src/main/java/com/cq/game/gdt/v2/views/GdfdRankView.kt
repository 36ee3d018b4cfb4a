/*
 * Shows the top entries of a ranking list together with the viewer's own rank. The constructor
 * inflates the layout, attaches a non-scrolling RecyclerView to a quick adapter, and wires a more
 * button that routes to a web page. setData then fills the self-rank text, switches between the
 * list and the empty hint, and passes at most three entries to the adapter. For each row, the
 * adapter draws the avatar, the medal ring, the nickname and the noble and level icons.
 */
package com.cq.game.gdt.v2.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.imageload.v2.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cq.game.gdt.v2.model.bean.BigGamerListItemBean
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.env.constants.UrlDomainConstants
import com.cq.library.utils.urlEncode
import com.galnotec.router.VLRouter
import com.rensano.android.activity.R

import com.cq.game.gdt.v2.model.bean.BigGamerBean

/**
 * 排行榜
 */
class GdfdRankView(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    private val rankRecycler: RecyclerView
    private val selfRankText: TextView
    private val emptyView: View

    private val mAdapter = object :
        BaseQuickAdapter<BigGamerListItemBean, BaseViewHolder>(R.layout.gdfd_rank_item_view) {

        override fun convert(helper: BaseViewHolder, item: BigGamerListItemBean) {
            //排名
            val rank = when (helper.layoutPosition) {
                0 -> R.drawable.gdfd_week_rank_1
                1 -> R.drawable.gdfd_week_rank_2
                2 -> R.drawable.gdfd_week_rank_3
                else -> 0
            }


            //头像
            ImageLoader.getInstance().load(item.rankerAvatar, helper.getView<ImageView>(R.id.iv_avatar))
            helper.setImageResource(R.id.iv_avatar_bg, rank) //头像底圈
            //用户信息
            helper.setText(R.id.tv_nick_name, item.nickNameShort)
            //贵族等级
            val nobleLvDrawable = item.nobleLvDrawable
            helper.setImageDrawable(R.id.iv_noble_icon, nobleLvDrawable)
            // Hides the noble icon when the item has no drawable for it, so the row does not keep
            // an empty slot.
            helper.setGone(R.id.iv_noble_icon, nobleLvDrawable != null)
            //用户等级
            helper.setImageDrawable(R.id.iv_level_icon, item.levelDrawable)
        }
    }

    init {
        View.inflate(context, R.layout.gdfd_rank_view, this)
        //列表
        rankRecycler = findViewById(R.id.rv)
        // Vertical scrolling is turned off, so the list never scrolls on its own inside this view.
        rankRecycler.layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        rankRecycler.adapter = mAdapter
        //自己等级
        selfRankText = findViewById(R.id.tv_self_rank)
        //没数据的提示
        emptyView = findViewById(R.id.tv_empty)
        //跳转详情
        findViewById<View>(R.id.btn_more).setSafeClickListener {
            // The page address is URL-encoded so that it travels intact as the single url query
            // value of the route.
            VLRouter.start(
                "JHSS://MHT/Web?url=" + UrlDomainConstants.getHtmlApi("act/m/2023wj?type=2").urlEncode(),
                context
            )
        }
    }


    /**
     * 加载数据
     */
    @SuppressLint("SetTextI18n")
    fun setData(data: BigGamerBean) {
        val selfRank = data.selfRank
        // When selfRank is null, the previous text stays. A rank of "-1" is shown as not ranked,
        // and any other string is printed as it is.
        if (selfRank != null) {
            //自己排行
            selfRankText.text = "我的世界排名:" + if (selfRank.rank == "-1") "未上榜" else selfRank.rank
        }
        // A null list is treated as empty, which shows the empty hint and hides the RecyclerView.
        val rankList = data.rankList ?: emptyList()
        //列表
        emptyView.visibility = if (rankList.isEmpty()) View.VISIBLE else View.GONE
        rankRecycler.visibility = if (rankList.isEmpty()) View.GONE else View.VISIBLE
        // Only the top three are shown. For example, 10 entries become subList(0, 3), which fills
        // positions 0, 1 and 2 and so matches the three medal rings.
        if (rankList.size > 3) {
            mAdapter.replaceData(rankList.subList(0, 3))
        } else {
            mAdapter.replaceData(rankList)
        }
    }
}
