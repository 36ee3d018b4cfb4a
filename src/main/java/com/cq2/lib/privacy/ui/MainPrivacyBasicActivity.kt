/*
 * Shows a two-column grid of items from one GET request with fixed parameters, with
 * pull-to-refresh and an empty/error view. onCreate wires the views and makes the first call to
 * loadData. Pull-to-refresh and a tap on the empty view call loadData again. Each successful load
 * replaces the whole list. The exit text and every item tap open the same lazily built exit
 * dialog. The nested Adapter looks up two drawables by name at runtime and caches their ids per
 * adapter instance.
 */
package com.cq2.lib.privacy.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.Keep
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.imageload.v2.ImageConfig
import com.android.imageload.v2.ImageLoader
import com.android.imageload.v2.ImageOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cq.lib.appcompat.appContext
import com.cq.lib.env.constants.ImageUrlConstants
import com.cq.lib.env.constants.UrlDomainConstants
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.lib.xok.call.Codes
import com.cq.library.http.okx.XOk
import com.cq.library.http.okx.encrypt.XiuMap
import com.cq.library.utils.Helper
import com.cq.library.utils.appendImageRes
import com.cq.library.utils.appendText
import com.cq.library.utils.buildSpannable
import com.cq.res.lib.widget.Xiu8EmptyView
import com.cq2.lib.privacy.R
import com.rxjava.rxlife.lifeOnMain
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.galnotec.live.app.utils.ActivityPromoter
import com.galnotec.live.immerse2.Xiu8Activity
import kotlin.LazyThreadSafetyMode

/**
 * 简版首页
 *
 * 尽量避免在此处添加其他资源依赖
 */
class MainPrivacyBasicActivity : Xiu8Activity() {

    private lateinit var refreshLayout: SmartRefreshLayout

    private val adapter = Adapter()
    /**
     * Lazy, so the view is built on first use inside onCreate rather than while the activity
     * object is constructed. NONE skips locking, which holds only while access stays on the main
     * thread.
     */
    private val emptyView: Xiu8EmptyView by lazy(LazyThreadSafetyMode.NONE) {
        Xiu8EmptyView(this)
    }

    /**
     * One shared instance serves both the exit text and item clicks, so repeated taps reuse the
     * same dialog.
     */
    private val exitDialog: MainPrivacyExitBasicDialog by lazy(LazyThreadSafetyMode.NONE) {
        MainPrivacyExitBasicDialog(this)
    }

    companion object {
        fun start(context: Context) {
            ActivityPromoter.startActivity(
                context,
                Intent(context, MainPrivacyBasicActivity::class.java)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.privacy_main_basic_activity)

        findViewById<TextView>(R.id.mExitBasicTv).setOnClickListener { exitDialog.show() }
        refreshLayout = findViewById(R.id.mRefreshLayout)
        // Every result path of loadData calls finishRefresh, so the refresh indicator always
        // stops.
        refreshLayout.setOnRefreshListener { loadData() }
        val rv = findViewById<RecyclerView>(R.id.mRv)
        rv.layoutManager = GridLayoutManager(this, 2)
        emptyView.setOnClickListener {
            // The loading state shows at once; the callbacks of loadData later switch it to empty,
            // hidden or error.
            emptyView.showLoading()
            loadData()
        }
        // BaseQuickAdapter displays this view in place of items whenever its data list is empty.
        adapter.emptyView = emptyView
        adapter.setOnItemClickListener { _, _, _ ->
            exitDialog.show()
        }
        rv.adapter = adapter

        loadData()
    }

    /**
     * Always asks for page 1, so each result replaces the list rather than appending to it.
     * lifeOnMain delivers callbacks on the main thread, bound to this activity's lifecycle.
     */
    private fun loadData() {
        XOk.get(UrlDomainConstants.getApi("live/list/mobileHot"))
            .addXiu(
                XiuMap.none()
                    .add("lableId", "1")
                    .add("pageIndex", "1")
            )
            .asResponseList(ItemBean::class.java)
            .lifeOnMain(this)
            .subscribe(
                CallObserverImpl<List<ItemBean>>().apply {
                    setSuccessAction { list ->
                        adapter.replaceData(list)
                        if (list.isEmpty()) emptyView.showEmpty()
                        else emptyView.hide()
                        refreshLayout.finishRefresh()
                    }
                    // On failure, the error state shows only when nothing was loaded before, so a
                    // failed refresh keeps the old list on screen.
                    setCodesAndErrorAction(Codes.empty) { _, _ ->
                        refreshLayout.finishRefresh()
                        if (adapter.data.isEmpty()) {
                            emptyView.showError()
                        }
                    }
                }
            )
    }

    /**
     * getIdentifier resolves resources by name at runtime, which lint reports as discouraged.
     */
    @SuppressLint("DiscouragedApi")
    class Adapter :
        BaseQuickAdapter<ItemBean, BaseViewHolder>(R.layout.privacy_main_basic_rv_item) {

        companion object {
            /**
             * getIdentifier returns 0 when no drawable with that name exists in the app package.
             */
            fun loadLiveNumIconRes(): Int =
                appContext.resources.getIdentifier(
                    "live_num_icon", "drawable",
                    appContext.packageName
                )

            fun loadHotItemRes(): Int =
                appContext.resources.getIdentifier(
                    "hot_item_zz", "drawable",
                    appContext.packageName
                )

            /**
             * Builds the count line as the icon followed by two spaces and the count; for example,
             * userCount 1234 gives icon + "  1234".
             */
            fun BaseViewHolder.bindSpannable(adapter: Adapter, bean: ItemBean, spannable:
            Helper) {
                spannable.appendImageRes(itemView.context, adapter.liveNumIcon)
                spannable.appendText("  ${bean.userCount}")
            }
        }

        /** [R.drawable.live_num_icon] */
        private val liveNumIcon by lazy(LazyThreadSafetyMode.NONE) {
            // Resolved on first bind and then reused for every row of this adapter.
            loadLiveNumIconRes()
        }

        private val hotItemBg by lazy(LazyThreadSafetyMode.NONE) {
            loadHotItemRes()
        }

        override fun convert(helper: BaseViewHolder, item: ItemBean) =
            helper.run {
                ImageLoader.getInstance().load(item.avatar, getView(R.id.mAvatarIv))
                ImageLoader
                    .getInstance()
                    .load(
                        ImageConfig.create(
                            getView<ImageView>(R.id.mFrameIv), item.frameUrl,
                            ImageOptions.create(0)
                        )
                    )
                // Uses the id found by name; it is 0 if that drawable is absent.
                setImageResource(R.id.mBottomLy, hotItemBg)
                setText(R.id.mNameTv, item.nick)
                setText(R.id.mNumTv, buildSpannable { bindSpannable(this@Adapter, item, this) })
                ImageLoader
                    .getInstance()
                    .load(
                        ImageConfig.create(
                            getView<ImageView>(R.id.mEBIv), item.micIconUrl,
                            ImageOptions.create(0)
                        )
                    )
            }
    }

    @Keep
    class ItemBean(
        val avatar: String = "",
        val nick: String = "",
        val userCount: Int = 1,
        val micType: Int = 0,
        val frame: Long = 0L,
    ) {
        /**
         * Computed on every access from frame, not stored, so it always follows the current field
         * value.
         */
        val frameUrl: String get() = ImageUrlConstants.getActivityFrameUrl(frame)
        val micIconUrl: String get() = ImageUrlConstants.getMicTypeImageUrl(micType)
    }

    override fun overridePendingTransition() {
        // Zero for both animations turns off the enter and exit transition.
        overridePendingTransition(0, 0)
    }
}
