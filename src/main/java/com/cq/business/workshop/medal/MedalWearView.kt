/*
 * Shows three fixed slots of currently worn medals and lets the user take one off. Slot views are
 * looked up once in init and kept in viewBeans. resetSlots restores placeholder or locked states,
 * and bindMedals then fills slots in list order. loadWornMedals fetches from MedalModel when the
 * view is attached or when a host calls it. A successful take-off reloads the slots and fires the
 * optional refresh callback, so the host can update its own list.
 */
package com.cq.business.workshop.medal

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.android.imageload.v2.ImageLoader
import com.cq.business.workshop.MedalBean
import com.cq.business.workshop.R
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.library.http.okx.api.NoResult
import com.cq2.user.lib.FUser
import com.rxjava.rxlife.lifeOnMain
import com.galnotec.router.VLRouter

class MedalWearView(
    context: Context, attributeSet: AttributeSet?
) : LinearLayout(context, attributeSet) {
    /**
     * Slots are kept in display order, so index i shows the i-th medal from bindMedals. resetSlots
     * indexes 0, 1 and 2 directly, so all three entries must exist.
     */
    private val viewBeans = mutableListOf<ViewBean>()
    /**
     * Set through setRefreshCallback. While it is null, a successful take-off only reloads these
     * slots.
     */
    private var refreshCallback: (() -> Unit)? = null

    init {
        inflate(context, R.layout.workp_car_medal_wear, this)
        viewBeans.add(ViewBean(findViewById(R.id.iv_medal_icon_1),findViewById(R.id.tv_medal_name_1),findViewById(R.id.tv_medal_time_1),findViewById(
                    R.id.btn_wear_1)))
        viewBeans.add(ViewBean(findViewById(R.id.iv_medal_icon_2),findViewById(R.id.tv_medal_name_2),findViewById(R.id.tv_medal_time_2),findViewById(
                    R.id.btn_wear_2)))
        viewBeans.add(ViewBean(findViewById(R.id.iv_medal_icon_3),findViewById(R.id.tv_medal_name_3),findViewById(R.id.tv_medal_time_3),findViewById(
                    R.id.btn_wear_3)))
        // Resetting here means the slots show placeholder or locked states before the first load
        // returns.
        resetSlots()
    }

    fun bindMedals(data: List<MedalBean>) {
        // Resetting first ensures that slots beyond the new list's size don't keep a medal from an
        // earlier bind.
        resetSlots()
        if (data.isEmpty()) {
            return
        }
        viewBeans.forEachIndexed { index, viewBean ->
            val bean = data.getOrNull(index) ?: return
            ImageLoader.getInstance().load(bean.medalImg, viewBean.icon)
            viewBean.nameView.text = bean.medalName
            viewBean.timeView.text = bean.leftDay
            viewBean.timeView.visibility = View.VISIBLE
            viewBean.buttonView.visibility = View.VISIBLE
            viewBean.buttonView.text = "取消佩戴"
            // Type 2 is sent for this take-off button. On success the slots are reloaded from the
            // server rather than edited locally, and the host is notified.
            viewBean.buttonView.setSafeClickListener {
                MedalModel.wearMedal(bean.medalId, 2)
                    .lifeOnMain(this).subscribe(CallObserverImpl<NoResult>().apply {
                        setSuccessAction {
                            loadWornMedals()
                            refreshCallback?.invoke()
                        }
                    })
            }
        }
    }

    /**
     * Only success is handled. On failure the slots keep whatever they showed before.
     */
    fun loadWornMedals() {
        MedalModel.getCurrentMedals()
            .lifeOnMain(this).subscribe(CallObserverImpl<List<MedalBean>>().apply {
                setSuccessAction {
                    bindMedals(it)
                }
            })
    }

    /**
     * Slot states are rebuilt from FUser.getNobleLevel() on every reset, so a level change shows up on
     * the next load or bind.
     */
    fun resetSlots() {
        viewBeans[0].apply {
            icon.setImageResource(0)
            timeView.visibility = View.GONE
            nameView.text = "选择勋章佩戴"
            buttonView.visibility = View.INVISIBLE
        }
        // The second slot unlocks at noble level 1, the third at level 4
        viewBeans[1].apply {
            icon.setImageResource(0)
            timeView.visibility = View.GONE
            val level = FUser.getNobleLevel()
            if (level < 1) {
                nameView.text = "男爵以上权益"
                buttonView.text = "开通贵族解锁"
                buttonView.visibility = View.VISIBLE
                // Only the locked branch sets a listener. In the unlocked branch the button is
                // just hidden, so a listener from an earlier locked reset stays attached.
                buttonView.setSafeClickListener {
                    VLRouter.start("JHSS://MHT/NobleCenter?from=ContributeCarUp",context)
                }
            } else {
                nameView.text = "选择勋章佩戴"
                buttonView.visibility = View.INVISIBLE
            }
        }
        viewBeans[2].apply {
            icon.setImageResource(0)
            timeView.visibility = View.GONE
            val level = FUser.getNobleLevel()
            // The third slot needs noble level 4. Its route adds targetLevel=4, which the second
            // slot's route does not.
            if (level < 4) {
                nameView.text = "侯爵以上权益"
                buttonView.text = "开通贵族解锁"
                buttonView.visibility = View.VISIBLE
                buttonView.setSafeClickListener {
                    VLRouter.start("JHSS://MHT/NobleCenter?from=ContributeCarUp&targetLevel=4",context)
                }
            } else {
                nameView.text = "选择勋章佩戴"
                buttonView.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Every attach triggers a reload, so detaching and re-adding the view refreshes the slots.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        loadWornMedals()
    }

    /**
     * Only one callback is kept, and a later call replaces the earlier one.
     */
    fun setRefreshCallback(callback: () -> Unit) {
        refreshCallback = callback
    }

    /**
     * Holds one slot's icon, medal name, remaining-time text and action button.
     */
    class ViewBean(val icon: ImageView,val nameView: TextView,val timeView: TextView,val buttonView: TextView)
}
