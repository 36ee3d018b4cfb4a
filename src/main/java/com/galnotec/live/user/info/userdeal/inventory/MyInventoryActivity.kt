/*
 * Shows the logged-in user's gift inventory as a four-column grid, or an empty-state text if there
 * is nothing to show. onCreate builds the grid and then calls loadInventory, which fetches the bag
 * list and hands the result to showList, or calls showEmpty on error. Tapping a cell highlights it
 * and opens a TipPopup with the item's remark. selectedView is the state shared by the click
 * listener, check, dispatchTouchEvent and onDestroy. mBinding must be inflated in onCreate before
 * showList or showEmpty can run.
 */
package com.galnotec.live.user.info.userdeal.inventory

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.android.imageload.v2.ImageLoader
import com.cq.lib.appcompat.dipToPx
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.env.constants.UrlDomainConstants
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.library.http.okx.XOk
import com.cq.library.http.okx.encrypt.XiuMap
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.rxjava.rxlife.lifeOnMain
import com.galnotec.live.app.utils.ActivityPromoter
import com.galnotec.live.immerse2.Xiu8Activity
import com.galnotec.live.login.guest.GuestModel
import com.galnotec.live.user.info.userdeal.backpack.ParcelBean
import com.galnotec.live.user.info.userdeal.backpack.TipPopup
import com.galnotec.live.user.info.userdeal.v3.details.inventory.InventoryDetailsActivity
import com.rensano.android.activity.R
import com.rensano.android.activity.databinding.ActivityBackpackBinding

@NBSInstrumented
class MyInventoryActivity : Xiu8Activity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, MyInventoryActivity::class.java)
            ActivityPromoter.startActivity(context, intent)
        }
    }

    private lateinit var mBinding: ActivityBackpackBinding

    /**
     * Binds one cell: the icon is loaded by URL, and the count, name and display price are set as
     * text.
     */
    private val mAdapter = object :
        BaseQuickAdapter<ParcelBean, BaseViewHolder>(R.layout.item_backpack) {
        override fun convert(helper: BaseViewHolder, item: ParcelBean) {
            val iconView = helper.getView<ImageView>(R.id.iv_good_icon)
            ImageLoader.getInstance().load(item.giftIcon, iconView)
            helper
                .setText(R.id.tv_number, item.number.toString())
                .setText(R.id.tv_name, item.goodsName)
                .setText(R.id.tv_value, item.showPrice)
        }
    }

    private fun showTip(view: View, tip: CharSequence, isLeft: Boolean) {
        TipPopup.showTip(view, tip, isLeft)
    }

    /**
     * Each cell gets 12dp above it and -5dp on each side, so two neighbouring cells lose 10dp of
     * gap between them.
     */
    class ItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
        private val topOffset = context.dipToPx(12f)
        // negative side offsets pull the grid items closer together
        private val sideOffset = -context.dipToPx(5f)

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            outRect.right = sideOffset
            outRect.left = sideOffset
            outRect.top = topOffset
        }
    }

    /**
     * Visibility is reset first so that a later successful load undoes an earlier showEmpty. An
     * empty list leaves the old adapter data in place but hidden.
     */
    fun showList(list: List<ParcelBean>) {
        mBinding.mEmpty.visibility = View.GONE
        mBinding.mRv.visibility = View.VISIBLE
        if (list.isEmpty()) {
            showEmpty()
        } else {
            mAdapter.replaceData(list)
        }
    }

    private var selectedView: View? = null
    /**
     * Clears the highlight on the previously selected cell, then highlights the new one. Passing
     * null only clears the highlight and the selection.
     */
    fun check(view: View?) {
        selectedView?.findViewById<ImageView>(R.id.iv_item_bg)?.setImageResource(R.drawable.backpack_item_bg_false)
        view?.findViewById<ImageView>(R.id.iv_item_bg)?.setImageResource(R.drawable.backpack_item_bg_true)
        selectedView = view
    }

    /**
     * This runs before any child sees the touch. A tap on another cell therefore dismisses the old
     * tip and sets selectedView to null first, so the click listener treats that cell as a new
     * selection. A tap inside the current cell changes nothing here, and the listener then returns
     * early.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        selectedView?.let { view ->
            if (!isTouchInside(view, ev)) {
                TipPopup.dismissTip(view)
                view.findViewById<ImageView>(R.id.iv_item_bg)?.setImageResource(R.drawable.backpack_item_bg_false)
                selectedView = null
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * The touch point is compared with the view's window-relative bounds using strict
     * inequalities. For a view spanning x 100–200, a touch at x = 100 counts as outside.
     */
    private fun isTouchInside(v: View, event: MotionEvent): Boolean {
        val vLocation = intArrayOf(0, 0)
        v.getLocationInWindow(vLocation)
        val vl = vLocation[0]
        val vt = vLocation[1]
        val vb = vt + v.height
        val vr = vl + v.width

        if (event.x <= vl || event.x >= vr || event.y <= vt || event.y >= vb) {
            return false
        }
        return true
    }

    fun showEmpty() {
        mBinding.mEmpty.visibility = View.VISIBLE
        mBinding.mRv.visibility = View.GONE
    }

    /**
     * Only entries flagged as inventory with a non-zero count are kept. lifeOnMain delivers
     * results on the main thread, tied to this activity's lifecycle. Any error shows the empty
     * state.
     */
    private fun loadInventory() {
        val life = XOk.get(UrlDomainConstants.getApi("fee/bag/list"))
            .addXiu(XiuMap.login())
            .asResponseList(ParcelBean::class.java)
            .map {
                it.filter {
                    it.isInventory && it.number != 0L
                }
            }
            .lifeOnMain(this)
        val observer = CallObserverImpl<List<ParcelBean>>()
        observer.onSuccess { list ->
            showList(list)
        }
        observer.onError { code, msg ->
            showEmpty()
        }
        life.subscribe(observer)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityBackpackBinding.inflate(layoutInflater)
        mBinding.mXiu8ToolBar.setCenterTitle("礼物库存")
        mBinding.btnDetails.text = "库存明细"
        mBinding.mEmpty.text = "您暂未获得礼物哦！"
        setContentView(mBinding.root)
        mBinding.mRv.apply {
            layoutManager = GridLayoutManager(context, 4)
            addItemDecoration(ItemDecoration(context))
            adapter = mAdapter
            // A blank 30dp footer leaves space below the last row.
            mAdapter.addFooterView(View(this@MyInventoryActivity).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    this@MyInventoryActivity.dipToPx(30f)
                )
            })
            // Selecting the cell that is already selected is ignored, so its tip is not shown
            // twice.
            mAdapter.setOnItemClickListener { _, view, position ->
                if (view == selectedView) {
                    return@setOnItemClickListener
                }
                check(view)
                // items in the two left columns of the grid get a left-aligned tip
                showTip(
                    view,
                    mAdapter.data[position].fRemark,
                    position % 4 == 0 || position % 4 == 1
                )
            }
        }

        mBinding.btnDetails.setSafeClickListener {
            // Guests are stopped by checkGuestLogin, and only logged-in users reach the details
            // screen.
            if (!GuestModel.checkGuestLogin(this)) {
                InventoryDetailsActivity.start(this)
            }
        }

        loadInventory()
    }

    override fun onDestroy() {
        // The open tip is dismissed so that the popup is not left showing once the activity is
        // gone.
        selectedView?.let { TipPopup.dismissTip(it) }
        super.onDestroy()
    }
}
