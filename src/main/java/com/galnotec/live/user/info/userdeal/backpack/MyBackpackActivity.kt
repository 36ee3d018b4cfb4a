/*
 * Shows the user's backpack as a four-column grid. onCreate sets up the list, the details button
 * and the first load, and loadBackpack fetches the bag list, adjusts one entry, filters the list
 * and passes it to showItems or showEmpty. Tapping an item highlights it through check and opens a
 * TipPopup tip. selectedView holds that item until a touch outside it, caught in
 * dispatchTouchEvent, clears the highlight and the tip. The remaining lifecycle overrides only
 * wrap the framework calls with instrumentation.
 */
package com.galnotec.live.user.info.userdeal.backpack

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.applog.tracker.Tracker
import com.cq.lib.appcompat.dipToPx
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.env.constants.UrlDomainConstants
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.library.http.okx.XOk
import com.cq.library.http.okx.encrypt.XiuMap
import com.cq2.user.lib.FUser
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.rxjava.rxlife.lifeOnMain
import com.galnotec.live.app.utils.ActivityPromoter
import com.galnotec.live.immerse2.Xiu8Activity
import com.galnotec.live.login.guest.GuestModel
import com.galnotec.live.user.info.userdeal.v3.details.backpack.BackpackDetailsActivity
import com.rensano.android.activity.R
import com.rensano.android.activity.databinding.ActivityBackpackBinding

/**
 * 我的背包页面
 */
@NBSInstrumented
class MyBackpackActivity : Xiu8Activity() {
    private lateinit var mBinding: ActivityBackpackBinding
    /**
     * Created with the activity so onCreate can attach it to the grid.
     */
    private val adapter = BackpackAdapter(R.layout.item_backpack)


    /**
     * The item view that is highlighted and showing a tip, or null. check sets it, and
     * dispatchTouchEvent clears it.
     */
    private var selectedView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        mBinding = ActivityBackpackBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        mBinding.mRv.let {
            it.layoutManager = GridLayoutManager(it.context, 4)
            it.addItemDecoration(ItemDecoration(it.context))
            it.adapter = adapter
        }

        // A blank footer 30dp tall leaves space below the last row.
        adapter.addFooterView(View(this).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dipToPx(30f))
        })
        // Tapping the item that is already selected does nothing, so its tip is not opened again.
        adapter.setOnItemClickListener { baseQuickAdapter, view, i ->
            if (view == selectedView) return@setOnItemClickListener
            check(view)
            // The tip's side follows the item's column in the four-column grid. For example, i = 5
            // gives 5 % 4 = 1, so isLeft is true, while i = 6 gives 2, so isLeft is false.
            showTip(view, adapter.data[i].fRemark, i % 4 == 0 || i % 4 == 1)
        }
        mBinding.btnDetails.setSafeClickListener {
            Tracker.onClick(it)
            NBSActionInstrumentation.onClickEventEnter(it)
            // A guest stops here, and the details screen is not opened.
            if (GuestModel.checkGuestLogin(this)) {
                NBSActionInstrumentation.onClickEventExit()
                return@setSafeClickListener
            }
            BackpackDetailsActivity.start(this)
            NBSActionInstrumentation.onClickEventExit()
        }
        loadBackpack()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    private fun loadBackpack() {
        // Adds login parameters from XiuMap.login() to the bag list request.
        XOk.get(UrlDomainConstants.getApi("fee/bag/list"))
            .addXiu(XiuMap.login())
            .asResponseList(ParcelBean::class.java)
            .map { list ->
                list.firstOrNull { it.goodsId == 1130 }?.number = FUser.getContribute()
                // Drops inventory entries and entries whose count is zero.
                list.filter { !it.isInventory && it.number != 0L }
            }
            .lifeOnMain(this)
            .subscribe(CallObserverImpl<List<ParcelBean>>().apply {
                setSuccessAction { onListLoaded(it) }
                // Any error shows the empty state instead of the grid.
                setErrorAction { _, _ -> onListError() }
            })
    }

    private fun onListLoaded(it: List<ParcelBean>) {
        showItems(it)
    }

    private fun onListError() {
        showEmpty()
    }

    private fun showItems(list: List<ParcelBean>) {
        // Both views are reset first so that a list arriving after showEmpty brings the grid back.
        // An empty list then switches back to the empty state.
        mBinding.mEmpty.isGone = true
        mBinding.mRv.isVisible = true
        if (list.isEmpty()) {
            showEmpty()
        } else {
            adapter.replaceData(list)
        }
    }

    /**
     * Tests the touch against window coordinates from getLocationInWindow. The comparisons are
     * strict, so a touch exactly on an edge counts as outside.
     */
    private fun isTouchInside(v: View, event: MotionEvent): Boolean {
        val location = intArrayOf(0, 0)
        v.getLocationInWindow(location)
        val left = location[0]
        val top = location[1]
        val right = left + v.width
        val bottom = top + v.height
        // 判断touch范围
        return !(event.x <= left || event.x >= right || event.y <= top || event.y >= bottom)
    }

    private fun showTip(view: View, tip: CharSequence, isLeft: Boolean) {
        TipPopup.showTip(view, tip, isLeft)
    }

    /**
     * Restores the previous item's background, marks the new one and stores it. Passing null only
     * clears the previous highlight.
     */
    fun check(view: View?) {
        selectedView?.apply {
            findViewById<ImageView>(R.id.iv_item_bg)?.setImageResource(R.drawable.backpack_item_bg_false)
        }
        view?.findViewById<ImageView>(R.id.iv_item_bg)?.apply {
            setImageResource(R.drawable.backpack_item_bg_true)
        }
        selectedView = view
    }


    /**
     * Runs before normal dispatch on every touch event. A touch outside the selected item
     * dismisses its tip, resets its background and clears the selection. The event still goes on
     * to the views, so tapping another item first deselects the old one and the item click then
     * selects the new one.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(ev)
        val selected = selectedView
        if (selected != null && !isTouchInside(selected, ev)) {
            TipPopup.dismissTip(selected)
            selected.findViewById<ImageView>(R.id.iv_item_bg)?.setImageResource(R.drawable.backpack_item_bg_false)
            selectedView = null
        }
        return super.dispatchTouchEvent(ev)
    }


    private fun showEmpty() {
        mBinding.mEmpty.isVisible = true
        mBinding.mRv.isGone = true
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
    }

    override fun onDestroy() {
        // Dismisses a tip that is still showing before the activity goes away.
        selectedView?.let { TipPopup.dismissTip(it) }
        super.onDestroy()
    }

    companion object {

        fun start(context: Context) {
            // Starts the activity through ActivityPromoter with an explicit intent; no extras are
            // passed.
            ActivityPromoter.startActivity(context, Intent(context, MyBackpackActivity::class.java))
        }
    }

    /**
     * Gives each cell 12dp above it and a negative 5dp on its left and right, so neighbouring
     * cells reach 5dp into each other's space.
     */
    class ItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
        private val topOffset = context.dipToPx(12f)
        private val sideOffset = -context.dipToPx(5f)

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // super sets all four sides to zero first, so the bottom offset stays 0.
            super.getItemOffsets(outRect, view, parent, state)
            outRect.apply {
                right = sideOffset
                left = sideOffset
                top = topOffset
            }
        }

    }
}
