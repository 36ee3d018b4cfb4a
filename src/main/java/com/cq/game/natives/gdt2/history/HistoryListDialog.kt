/*
 * Shows recent challenge history as rows of icons. Each time the dialog attaches, it requests the
 * result list, splits it into rows of seven and hands them to the adapter. Each adapter row is a
 * HistoryItemView whose background alternates by position. A Codes.empty reply swaps the list for
 * the error text.
 */
package com.cq.game.natives.gdt2.history

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.Keep
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cq.game.lib.app.XImageLoader
import com.cq.lib.appcompat.dipToPx
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.env.constants.UrlDomainConstants
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.lib.xok.call.Codes
import com.cq.library.http.okx.XOk
import com.cq.library.http.okx.XOkNoBodyParam
import com.cq.library.http.okx.encrypt.XiuMap
import com.cq.libs.view.dialog.ViewDialog
import com.cq.libs.view.dialog.ViewDialogContainer
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.rxjava.rxlife.lifeOnMain
import com.rensano.android.activity.R

@NBSInstrumented
@SuppressLint("ViewConstructor")
class HistoryListDialog(container: ViewDialogContainer) : ViewDialog(container) {

    /**
     * Each adapter item is one row's values. Even layout positions (0, 2, 4…) get the shaded
     * background.
     */
    private val mAdapter = object : BaseQuickAdapter<List<Int>, BaseViewHolder>(R.layout.gdfd_history_list_item) {
        override fun convert(helper: BaseViewHolder, item: List<Int>) {
            val childItemView = helper.getView<HistoryItemView>(R.id.child_rv)
            childItemView.setImages(item)
            childItemView.setBgColor(helper.layoutPosition % 2 == 0)
        }
    }

    /**
     * The views must be bound here before an attach runs getData, because its callbacks touch the
     * lateinit mRv and mErrorTv.
     */
    init {
        setContentView(R.layout.gdfd_dialog_history_list)
        initImages()
        initRecyclerView()
        setOffset(0, 0)
    }

    private lateinit var mRv: RecyclerView
    private lateinit var mErrorTv: TextView

    private fun initRecyclerView() {

        mRv = findViewById<RecyclerView>(R.id.mRv).apply {
                layoutManager = LinearLayoutManager(context)
                adapter = mAdapter
                // Keeps up to 20 off-screen rows bound before they go to the recycled pool.
                setItemViewCacheSize(20)
        }

        // The footer comes after all rows and reads "Showing the latest 100 challenge records".
        mAdapter.addFooterView(TextView(context).apply {
            textSize = 11f
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.dipToPx(42f))
            gravity = Gravity.CENTER
            text = "显示最近100条挑战记录"
            setTextColor(Color.parseColor("#C7C7C7"))
        })

        mErrorTv = findViewById(R.id.mErrorTv)

        findViewById<View>(R.id.img_close).setSafeClickListener { dismiss() }
    }

    private fun initImages() {
        XImageLoader.loadView(findViewById<View>(R.id.dialog_layout), "images/dialog/gdfd_history_list_bg.png")
        XImageLoader.loadImage(findViewById<ImageView>(R.id.img_close), "images/dialog/gdfd_icon_close.png")
    }

    @Keep
    class HistoryBean(val list: List<Int>)

    /**
     * Sends the login parameters plus serverId "4". lifeOnMain delivers the result on the main
     * thread, tied to this view's lifetime.
     */
    private fun getData() {
        XOk.get(UrlDomainConstants.getApi("fruit/detail"))
            .addXiu(XiuMap.login().put("serverId", "4"))
            .asResponse(HistoryBean::class.java)
            .lifeOnMain(this)
            .subscribe(CallObserverImpl<HistoryBean>().apply {
                setSuccessAction {
                    mErrorTv.visibility = View.GONE
                    mRv.visibility = View.VISIBLE
                    // one row per seven results
                    mAdapter.replaceData(it.list.chunked(7))
                }

                // Only the Codes.empty result shows the error text; any other failure leaves the
                // views as they were.
                setCodesAndErrorAction(Codes.empty) { _, errMsg  ->
                    mErrorTv.visibility = View.VISIBLE
                    mRv.visibility = View.GONE
                }
            })
    }

    // ViewDialog calls onShown while it is still being constructed (not attached, views unbound), so the
    // history is fetched when each show attaches the dialog.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        getData()
    }

}
