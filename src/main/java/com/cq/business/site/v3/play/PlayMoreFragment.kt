/*
 * Shows one list of SiteV3CardBean cards, picking the list by the typeId argument that newInstance
 * stores. onViewCreated sets up the RecyclerView, the empty view and item clicks. onResume calls
 * loadData once for each time shouldLoad is true, and loadData fills the adapter and switches the
 * empty view between its empty, hidden and error states. A click first goes through
 * reportItemClick, which picks labels by typeId, then opens the card's shortLink through VLRouter.
 */
package com.cq.business.site.v3.play

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cq.business.site.v3.R
import com.cq.business.site.v3.ann.SiteV3HSAnn
import com.cq.business.site.v3.model.SiteV3CardBean
import com.cq.business.site.v3.model.SiteV3Model
import com.cq.lib.appcompat.ext.view.loadImage
import com.cq.lib.appcompat.ext.view.loadImageInHolder
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.res.lib.widget.Xiu8EmptyView
import com.cq2.app.AdvHSAnn
import com.cq2.app.ann.HomeHSAnnV2
import com.cq2.room.lib.ann.RoomHSAnnV2
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.rxjava.rxlife.lifeOnMain
import com.galnotec.router.VLRouter
import com.galnotec.router.isRecommendRoomLink

@NBSInstrumented
class PlayMoreFragment : Fragment(R.layout.site_v3_play_fragment) {

    companion object {
        /**
         * The id is read back under the "typeId" key by reportItemClick and loadData, so create
         * instances through here to have that key set.
         */
        fun newInstance(typeId: Int): PlayMoreFragment {
            return PlayMoreFragment().apply {
                arguments = Bundle().apply { putInt("typeId", typeId) }
            }
        }
    }

    private val adapter = Adapter()
    private lateinit var emptyView: Xiu8EmptyView
    /**
     * Starts true so the first onResume loads; setShouldLoad(true) makes the next onResume load
     * again.
     */
    private var shouldLoad = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Inside this apply block a bare adapter means the RecyclerView's own property, so the
        // fragment's adapter is reached through this@PlayMoreFragment; the last line of the block
        // hands it to the RecyclerView.
        view.findViewById<RecyclerView>(R.id.mRv).apply {
            layoutManager = LinearLayoutManager(view.context)
            emptyView = Xiu8EmptyView(view.context).apply {
                // Tapping the empty view, for example after an error, shows its loading state and
                // requests the list again.
                setSafeClickListener { emptyView.showLoading();loadData() }
            }
            this@PlayMoreFragment.adapter.setEmptyView(emptyView)
            // A position with no item ends the listener early; otherwise the click is passed to
            // reportItemClick before VLRouter opens the card's shortLink.
            this@PlayMoreFragment.adapter.setOnItemClickListener { _, _, p ->
                val data = this@PlayMoreFragment.adapter.getItem(p) ?: return@setOnItemClickListener
                reportItemClick(p, data)
                VLRouter.start(data.shortLink, view.context)
            }
            adapter = this@PlayMoreFragment.adapter
        }
    }

    /**
     * Picks labels by typeId: 3 and 4 follow one pattern with different zone names and prefixes, 1
     * adds rules on businessCode, and any other value does nothing. The fallback 3 applies only
     * when arguments is null. In every case a recommended-room shortLink goes to queueZoneClick
     * plus setRoomFromType, and any other link goes to sendZoneClick.
     */
    fun reportItemClick(position: Int, cardBean: SiteV3CardBean) {
        when (arguments?.getInt("typeId") ?: 3) {
            3 -> {
                // Position becomes one-based and is padded to two digits below 10: position 0 with
                // name A gives "01-A", and position 11 gives "12-A".
                val p = position + 1
                SiteV3HSAnn.reportZoneClick("zone_playfun_area", if (p < 10) "0$p-${cardBean.businessName}" else "$p-${cardBean.businessName}")
                if (cardBean.shortLink.isRecommendRoomLink()) {
                    HomeHSAnnV2.queueZoneClick("互动${cardBean.businessName}")
                    RoomHSAnnV2.setRoomFromType("地盘" to "互动${cardBean.businessName}")
                } else {
                    HomeHSAnnV2.sendZoneClick("互动${cardBean.businessName}")
                }
            }
            4 -> {
                val p = position + 1
                SiteV3HSAnn.reportZoneClick("zone_funcitonbox_area", if (p < 10) "0$p-${cardBean.businessName}" else "$p-${cardBean.businessName}")
                if (cardBean.shortLink.isRecommendRoomLink()) {
                    HomeHSAnnV2.queueZoneClick("奇趣${cardBean.businessName}")
                    RoomHSAnnV2.setRoomFromType("地盘" to "奇趣${cardBean.businessName}")
                } else {
                    HomeHSAnnV2.sendZoneClick("奇趣${cardBean.businessName}")
                }
            }
            1 -> {
                val p = position + 1
                AdvHSAnn.reportAdvClick("zone_active_area", if (p < 10) "0$p-${cardBean.businessName}" else "$p-${cardBean.businessName}")
                // This code must be tested before the prefix check below, since it also starts
                // with "ActIcon_" and would otherwise get the label without the name.
                if (cardBean.businessCode == "ActIcon_Constellation") {
                    if (cardBean.shortLink.isRecommendRoomLink()) {
                        HomeHSAnnV2.queueZoneClick("活动${cardBean.businessName}")
                        RoomHSAnnV2.setRoomFromType("地盘" to "活动${cardBean.businessName}")
                    } else {
                        HomeHSAnnV2.sendZoneClick("活动${cardBean.businessName}")
                    }
                } else if (cardBean.businessCode.isEmpty() || cardBean.businessCode.startsWith("ActIcon_")) {
                    if (cardBean.shortLink.isRecommendRoomLink()) {
                        HomeHSAnnV2.queueZoneClick("活动")
                        RoomHSAnnV2.setRoomFromType("地盘" to "活动")
                    } else {
                        HomeHSAnnV2.sendZoneClick("活动")
                    }
                } else {
                    if (cardBean.shortLink.isRecommendRoomLink()) {
                        HomeHSAnnV2.queueZoneClick("活动${cardBean.businessName}")
                        RoomHSAnnV2.setRoomFromType("地盘" to "活动${cardBean.businessName}")
                    } else {
                        HomeHSAnnV2.sendZoneClick("活动${cardBean.businessName}")
                    }
                }
            }
        }
    }

    private fun loadData() {
        // lifeOnMain ties the call to this fragment's lifecycle and delivers results on the main
        // thread, so the callbacks can touch views.
        SiteV3Model.loadTypeList(arguments?.getInt("typeId") ?: 3)
            .lifeOnMain(this)
            .subscribe(CallObserverImpl<List<SiteV3CardBean>>().apply {
                onSuccess {
                    // The whole list is replaced, not appended, so a reload drops the earlier
                    // cards.
                    adapter.replaceData(it)
                    if (it.isEmpty()) {
                        emptyView.showEmpty()
                    } else {
                        emptyView.hide()
                    }
                }
                // On failure the adapter keeps whatever it held; only the empty view changes, to
                // its error state.
                onError { _, _ ->
                    emptyView.showError()
                }
            })
    }

    fun setShouldLoad(value: Boolean) {
        this.shouldLoad = value
    }

    override fun onResume() {
        super.onResume()
        if (shouldLoad) {
            shouldLoad = false
            loadData()
        }
    }

    class Adapter : BaseQuickAdapter<SiteV3CardBean, BaseViewHolder>(R.layout.site_v3_play_rv_item) {
        override fun convert(holder: BaseViewHolder, item: SiteV3CardBean) {
            holder.loadImageInHolder(R.id.mBannerIv, item.bannerImg)
            holder.loadImageInHolder(R.id.mTagIv, item.tagImg, 0)
            holder.setText(R.id.mNameTv, item.businessName)
            // The end label shows only when actStates is exactly 2.
            holder.setVisible(R.id.mEndTv, item.actStates == 2)
            // The time text and the avatar row exclude each other, and isShowAvatar picks which
            // one shows.
            holder.setVisible(R.id.mTimeTv, !item.isShowAvatar)
            holder.setText(R.id.mTimeTv, item.content)
            holder.setVisible(R.id.mAvatarLy, item.isShowAvatar)
            if (item.isShowAvatar) {
                // Each child of the avatar row is paired with avatarList by index: with three
                // children and two URLs, the third child is hidden. When isShowAvatar is false the
                // children are left as they are, since setVisible above hides the row.
                val layout = holder.getView<LinearLayout>(R.id.mAvatarLy)
                (0 until layout.childCount).forEach {
                    val view = layout.getChildAt(it)
                    val url = item.avatarList.getOrNull(it)
                    val show = !url.isNullOrEmpty()
                    view.visibility = if (show) View.VISIBLE else View.GONE
                    // Only a non-null URL is loaded; the cast assumes every child of mAvatarLy is
                    // an ImageView.
                    if (url != null) {
                        (view as ImageView).loadImage(url)
                    }
                }
            }
        }
    }

}
