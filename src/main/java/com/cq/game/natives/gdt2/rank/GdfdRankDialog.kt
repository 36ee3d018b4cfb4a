/*
 * Bottom-anchored ranking dialog with today and yesterday tabs. Selecting a tab updates both
 * buttons' selected state and images, then fires a pool request. A successful reply fills the
 * top-three rank items and, only while today is selected, the prize pool number. Both loaders
 * share requestSeq, so only the newest request's reply is applied. The help dialog is created once
 * on demand, reused, and dismissed when this dialog detaches.
 */
package com.cq.game.natives.gdt2.rank

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import com.cq.game.gdt.v2.beans.PoolInfoBean
import com.cq.game.lib.app.XImageLoader
import com.cq.game.natives.gdt2.help.HelpDialog
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.library.http.okx.XOk
import com.cq.library.http.okx.XOkNoBodyParam
import com.cq.library.http.okx.encrypt.XiuMap
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.rxjava.rxlife.lifeOnMain
import com.galnotec.live.constants.UrlConstants
import com.galnotec.live.dialog.WboDialogParent
import com.rensano.android.activity.R

@NBSInstrumented
class GdfdRankDialog(ctx: Context) : WboDialogParent(ctx) {

    /**
     * Created on the first help tap and reused for later taps.
     */
    private var helpDialog: HelpDialog? = null
    /**
     * Kept in rank order first, second, third, matching response list indexes 0–2.
     */
    private val rankViews = ArrayList<View>()
    private var numberView: NumberView? = null
    private var todayButton: ImageView? = null
    private var yesterdayButton: ImageView? = null
    /**
     * Every load increments this counter, and a reply is applied only if its captured seq still
     * equals it. For example, if today (seq 1) is requested and then yesterday (seq 2), a late
     * today reply carrying 1 is dropped.
     */
    private var requestSeq = 0

    init {
        setContentView(R.layout.gdfd_dialog_rank_v2)
        initImages()
        val imgClose = findViewById<ImageView>(R.id.img_close)
        XImageLoader.loadImage(imgClose, "images/dialog/gdfd_icon_close.png")
        imgClose.setSafeClickListener { dismiss() }

        findViewById<View>(R.id.btn_help).setSafeClickListener {
            val dialog = helpDialog ?: HelpDialog(ctx).also { helpDialog = it }
            dialog.show()
        }

        numberView = findViewById(R.id.rank_num)

        todayButton = findViewById<ImageView?>(R.id.btn_today)?.apply {
            setTodaySelected(true)
            setSafeClickListener { selectToday() }
        }
        yesterdayButton = findViewById<ImageView>(R.id.btn_yesterday).apply {
            setYesterdaySelected(false)
            setSafeClickListener {
                setYesterdaySelected(true)
                setTodaySelected(false)
                loadYesterdayPool()
            }
        }

        rankViews.add(findViewById<RankItemView>(R.id.rank_one).apply { setBg("images/rank/rank_one_bg.png") })
        rankViews.add(findViewById<RankItemView>(R.id.rank_two).apply { setBg("images/rank/rank_two_bg.png") })
        rankViews.add(findViewById<RankItemView>(R.id.rank_three).apply { setBg("images/rank/rank_three_bg.png") })

        // show() also calls selectToday when the today button exists, so this request may be
        // superseded; requestSeq ensures only the later reply lands.
        loadTodayPool()
    }

    private fun initImages() {
        XImageLoader.loadView(findViewById<View>(R.id.dialog_layout), "images/rank/rank_bg.png")
        XImageLoader.loadImage(findViewById<ImageView>(R.id.num_bg), "images/rank/rank_award_bg.png")
        XImageLoader.loadImage(findViewById<ImageView>(R.id.rank_tip_icon), "images/rank/rank_award_tip.png")
        XImageLoader.loadImage(findViewById<ImageView>(R.id.iv_help), "images/rank/rank_help.png")
        XImageLoader.loadImage(findViewById<ImageView>(R.id.data_bg), "images/rank/rank_data_bg.png")
    }

    /**
     * Every slot is hidden first and shown again only if the list has an entry at its index. A
     * two-entry list therefore hides the third slot, and a null list hides all three. While
     * yesterday is selected the pool is not updated, so the last value stays on screen.
     */
    fun updateRankList(data: PoolInfoBean) {
        if(todayButton?.isSelected == true){
            setPool(data.pool)
        }
        rankViews.forEachIndexed { index, rankView  ->
            rankView.visibility = View.GONE
            data.list?.getOrNull(index)?.let {
                rankView.visibility = View.VISIBLE
                (rankView as RankItemView).apply {
                    setAvatar(it.url)
                    setName(it.nick)
                    setNum(it.money.toString())
                }
            }
        }
    }

    fun loadTodayPool(){
        val seq = ++requestSeq
        XOk.get(UrlConstants.fruitPoolInfoV2)
            .addXiu(XiuMap.login().add("serverId", "4"))
            .asResponse(PoolInfoBean::class.java)
            .lifeOnMain(this)
            .subscribe(CallObserverImpl<PoolInfoBean>().apply {
                // Only successful replies are handled; a failed request leaves the current display
                // unchanged.
                setSuccessAction { if (seq == requestSeq) updateRankList(it) }
            })
    }

    fun loadYesterdayPool(){
        val seq = ++requestSeq
        XOk.get(UrlConstants.fruitRankYesterdayV2)
            .addXiu(XiuMap.login().add("serverId", "4"))
            .asResponse(PoolInfoBean::class.java)
            .lifeOnMain(this)
            .subscribe(CallObserverImpl<PoolInfoBean>().apply {
                setSuccessAction { if (seq == requestSeq) updateRankList(it) }
            })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Closes an open help popup together with this dialog.
        helpDialog?.dismiss()
    }

    public override fun configAttrs(params: WindowManager.LayoutParams, window: Window, isTransparent: Boolean) {
        // Full width and content height, anchored to the bottom; true is always passed on whatever
        // isTransparent holds.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.BOTTOM
        super.configAttrs(params, window, true)
    }

    fun setPool(pool:Long){
        numberView?.setNumber(pool)
    }

    /**
     * The isSelected flag set here is what updateRankList checks before updating the pool number.
     */
    fun setTodaySelected(isSelected: Boolean){
        todayButton?.apply {
            this.isSelected = isSelected
            XImageLoader.loadImage(this, if(isSelected) "images/rank/rank_today_on.png" else "images/rank/rank_today_off.png")
        }
    }

    fun setYesterdaySelected(isSelected: Boolean){
        yesterdayButton?.apply {
            this.isSelected = isSelected
            XImageLoader.loadImage(this, if(isSelected) "images/rank/rank_yesterday_on.png" else "images/rank/rank_yesterday_off.png")
        }
    }

    fun selectToday(){
        setTodaySelected(true)
        setYesterdaySelected(false)
        loadTodayPool()
    }

    override fun show() {
        // Every show resets to the today tab and fetches again, provided the today button exists.
        if( todayButton!=null ){
            selectToday()
        }
        super.show()
    }

}
