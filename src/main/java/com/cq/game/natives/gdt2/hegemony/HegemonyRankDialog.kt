/*
 * Shows a ranking dialog anchored to the bottom of the screen that fetches rank data from the
 * server each time it is shown. It renders the first three entries and the player's own rank and
 * award. The response flows through bindData into the adapter and into showMyRank, which also
 * reports the player's award and rank to the optional callback. Callers may call showMyRank
 * directly, and the award pool figure is set only through showPool. Views are bound once in init,
 * and the list fills asynchronously after show.
 */
package com.cq.game.natives.gdt2.hegemony

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.Keep
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.imageload.v2.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cq.game.lib.app.XImageLoader
import com.cq.game.natives.gdt2.rank.NumberView
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.env.constants.UrlDomainConstants
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.lib.xok.call.Codes
import com.cq.library.http.okx.XOk
import com.cq.library.http.okx.encrypt.XiuMap
import com.cq.library.utils.truncateWithSuffix
import com.cq.library.utils.formatNumber
import com.cq.library.utils.urlEncode
import com.cq.wobo.level.UserLevel
import com.cq.wobo.noble.NobleLevel
import com.rxjava.rxlife.lifeOnMain
import com.galnotec.live.dialog.WboDialogParent
import com.galnotec.router.VLRouter
import com.rensano.android.activity.R

class HegemonyRankDialog(
    context: Context,
    private val callback: ((award: Long, rank: Int) -> Unit)?
) : WboDialogParent(context) {

    /**
     * The top three rows get medal backgrounds by position; any later position gets resource 0,
     * though bindData never binds more than three rows.
     */
    private val mAdapter = object : BaseQuickAdapter<HegemonyItemBean, BaseViewHolder>(R.layout.gdfd_hegemony_item_view) {
        override fun convert(helper: BaseViewHolder, item: HegemonyItemBean) {
            val rankBgRes = when (helper.layoutPosition) {
                0 -> R.drawable.gdfd_week_rank_1
                1 -> R.drawable.gdfd_week_rank_2
                2 -> R.drawable.gdfd_week_rank_3
                else -> 0
            }
            val drawable = item.getNobleLvDrawable()
            ImageLoader.getInstance().load(item.avatar, helper.getView(R.id.iv_avatar))
            helper.setImageResource(R.id.iv_avatar_bg, rankBgRes)
                .setText(R.id.tv_nick_name, item.getNickNameShort())
                .setImageDrawable(R.id.iv_noble_icon, drawable)
                .setGone(R.id.iv_noble_icon, drawable != null)
                .setImageDrawable(R.id.iv_level_icon, item.getLevelDrawable())
                .setText(R.id.tv_award, item.getAwardText())
        }
    }
    private lateinit var rankNumber: NumberView
    private lateinit var selfRankText: TextView
    private lateinit var awardText: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyView: View

    init {
        setContentView(R.layout.gdfd_dialog_hegemony)
        rankNumber = findViewById(R.id.rank_num)
        selfRankText = findViewById(R.id.tv_self_rank)
        awardText = findViewById(R.id.tv_num)
        emptyView = findViewById(R.id.tv_empty)
        loadImages()
        findViewById<ImageView>(R.id.img_close).also {
            XImageLoader.loadImage(it, "images/dialog/gdfd_icon_close.png")
            it.setSafeClickListener { onCloseClick() }
        }

        findViewById<View>(R.id.btn_details).also {
            it.setSafeClickListener { onDetailsClick(context) }
        }
        recyclerView = findViewById<RecyclerView>(R.id.rv).also {
            // Vertical scrolling is disabled, so the list is shown as a fixed block of at most
            // three rows.
            it.layoutManager = object : LinearLayoutManager(context) {
                override fun canScrollVertically(): Boolean = false
            }
            it.adapter = mAdapter
        }
    }

    /**
     * Forces full width, content height and bottom gravity, and always passes true for
     * transparency whatever the caller requested.
     */
    override fun configAttrs(params: WindowManager.LayoutParams, window: Window, isTransparent: Boolean) {
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.BOTTOM
        super.configAttrs(params, window, true)
    }

    override fun show() {
        super.show()
        // Requested after super.show, so every showing refreshes the data; the subscription is
        // observed on the main thread and tied to this dialog's lifecycle by rxlife.
        requestRank()
    }

    private fun requestRank() {
        XOk.get(UrlDomainConstants.getApi("activity/demons/rank/info"))
            .addXiu(XiuMap.login())
            .asResponse(HegemonyBean::class.java)
            .lifeOnMain(this)
            .subscribe(CallObserverImpl<HegemonyBean>().apply {
                setSuccessAction { bindData(it) }
                // Responses with the empty code are swallowed, which leaves the views as they
                // were.
                setCodesAndErrorAction(Codes.empty) { _, _ ->
                    // ignore
                }
            })
    }

    private fun bindData(it: HegemonyBean) {
        val dataList = it.list
        // An empty list shows the empty view instead of the list, and the adapter keeps any rows
        // it had before.
        emptyView.isVisible = dataList.isEmpty()
        recyclerView.isVisible = dataList.isNotEmpty()
        if (dataList.isNotEmpty()) {
            var list: List<HegemonyItemBean> = dataList
            // subList is a view on the response list, capped at three entries.
            if (list.size > 3) {
                list = list.subList(0, 3)
            }
            mAdapter.replaceData(list)
        }
        // myInfo's default has rank -1, which showMyRank treats as not participating.
        it.myInfo.also { self ->
            showMyRank(self.award, self.rank)
        }
    }

    fun showMyRank(award: Long, rank: Int) {
        // The callback fires before any display logic, with the raw award and rank, including
        // ranks of zero or below.
        callback?.invoke(award, rank)
        if (rank > 0) {
            awardText.isVisible = true
            // Negative awards display as 0; ranks above 20 show as "20+".
            val awardCalc = if (award < 0) 0 else award
            selfRankText.text = "我的排名: ${if (rank > 20) "20+" else rank}"
            // Above 9999, the award is shown in thousands using integer division: 25600 becomes
            // 25K, while 9999 stays 9999.
            awardText.text = "奖励：" + if (awardCalc > 9999L) "${(awardCalc / 1000).formatNumber("###")}K" else "$awardCalc"
        } else {
            // A rank of 0 or below hides the award text and marks the player as not participating.
            awardText.isGone = true
            selfRankText.text = "未参与"
        }
    }

    fun showPool(pool: Long) {
        // This is the only place the pool figure is set, and nothing in this class calls it.
        rankNumber.setNumber(pool)
    }

    private fun loadImages() {
        XImageLoader.loadView(findViewById(R.id.dialog_layout), "images/hegemony/gdfd_hegemony_bg.png")
        XImageLoader.loadImage(findViewById(R.id.num_bg), "images/rank/rank_award_bg.png")
        XImageLoader.loadImage(findViewById(R.id.rank_tip_icon), "images/rank/rank_award_tip.png")
        XImageLoader.loadImage(findViewById(R.id.data_bg), "images/rank/rank_data_bg.png")
    }

    private fun onDetailsClick(context: Context) {
        // Opens the details page through the router's web route, passing the page address
        // URL-encoded as the url parameter.
        VLRouter.start("JHSS://MHT/Web?url=${UrlDomainConstants.getHtmlApi("act/m/demonGodRank").urlEncode()}", context)
    }

    private fun onCloseClick() {
        dismiss()
    }

    /**
     * These are response models, kept from shrinking because asResponse builds them from the
     * class.
     */
    @Keep
    class HegemonyBean(
        val myInfo: HegemonyItemBean = HegemonyItemBean(-1),
        val list: List<HegemonyItemBean> = emptyList()
    )

    @Keep
    class HegemonyItemBean(
        val rank: Int = -1,
        val nickName: String = "",
        val avatar: String = "",
        val award: Long = 0L,
        private val nobleLevel: Int = 0,
        private val consumeLevel: Int = 0,
    ) {
        fun getNobleLvDrawable(): Drawable? = NobleLevel.getNobleLevelDrawable(nobleLevel, 0)
        /**
         * Uses the same K threshold as showMyRank but does not clamp negatives, and puts a label
         * line above the value.
         */
        fun getAwardText(): String = if (award > 9999L) "奖励\n${(award / 1000).formatNumber("###")}K" else "奖励\n$award"
        fun getNickNameShort(): CharSequence = nickName.truncateWithSuffix(6)
        fun getLevelDrawable(): Drawable? = UserLevel.getLevelDrawable(consumeLevel)
    }

}
