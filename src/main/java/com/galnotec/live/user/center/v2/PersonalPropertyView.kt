/*
 * Renders an assets card with the coin balance, a noble badge or an unlock prompt, and entry
 * buttons for recharge, noble purchase, backpack and gift stock. The host calls updateUserInfo
 * with the logged-in user. That call fills the balance, stores nobleLevel and, for a noble user,
 * starts loadNobleSaleInfo, whose success path runs through showRemainingDays and daysBetween to
 * write the remaining days. The click handlers wired in init live in the companion and take the
 * view itself when they need nobleLevel, so upgrade and renew use the level from the latest
 * updateUserInfo call.
 */
package com.galnotec.live.user.center.v2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.applog.tracker.Tracker
import com.cq.business.loginbasic.login.LoginUser
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.lib.xok.call.Codes
import com.cq.library.utils.formatNumber
import com.cq.wobo.noble.NobleLevel
import com.cq2.app.AdvHSAnn
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.rxjava.rxlife.lifeOnMain
import com.galnotec.live.charge.ChargeV2Activity
import com.galnotec.live.login.guest.GuestModel
import com.galnotec.live.market.vip2.bean.NobleSaleInfoBean
import com.galnotec.live.market.vip2.modle.NobleV2Model
import com.galnotec.live.market.vip2.view.VipActivityV2
import com.galnotec.live.user.center.ann.PersonalHSAnn
import com.galnotec.live.user.info.userdeal.backpack.MyBackpackActivity
import com.galnotec.live.user.info.userdeal.inventory.MyInventoryActivity
import com.rensano.android.activity.databinding.PersonalCenterPropertyViewBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

@NBSInstrumented
class PersonalPropertyView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {
    /**
     * The two-argument inflate attaches the layout's views as children of this view rather than
     * returning a separate root.
     */
    private val binding = PersonalCenterPropertyViewBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Used only by loadNobleSaleInfo; one instance serves every fetch this view starts.
     */
    private val nobleModel = NobleV2Model()

    init {
        // The listeners capture the constructor context, and the handlers that need the level also
        // get this view, so nobleLevel is read at click time rather than at wiring time.
        binding.mBg.setSafeClickListener { onBalanceClick(context, it) }
        binding.mUnNoble.setSafeClickListener { onUnlockNobleClick(context, it) }
        binding.btnNobleRenew.setSafeClickListener { onNobleRenewClick(context, this, it) }
        binding.btnNobleUp.setSafeClickListener { onNobleUpClick(context, this, it) }
        binding.btnPackage.setSafeClickListener { onBackpackClick(context, it) }
        binding.btnInventory.setSafeClickListener { onGiftStoreClick(context, it) }
    }

    fun updateUserInfo(user: LoginUser) {
        binding.tvXbNumber2.text = String.format(
            Locale.CHINA, "秀币: %s",
            user.amount.formatNumber(",###")
        )
        nobleLevel = user.nobleLevel
        // The upgrade button is hidden at level 0, where the unlock prompt replaces the noble
        // group, and at level 7; at level 3 it shows and its click requests level 4.
        binding.btnNobleUp.visibility = if (nobleLevel == 0 || nobleLevel == 7) GONE else VISIBLE
        if (nobleLevel == 0) {
            binding.mNobleGroup.visibility = GONE
            binding.mUnNoble.visibility = VISIBLE
        } else {
            binding.mNobleGroup.visibility = VISIBLE
            binding.mUnNoble.visibility = GONE
            binding.mNoble.setImageDrawable(NobleLevel.getNobleLevelDrawable(nobleLevel))
            // Each call with a nonzero level starts a new fetch, and the remaining-days text is
            // written only if that fetch succeeds.
            loadNobleSaleInfo()
        }
    }

    /**
     * Written only by updateUserInfo and 0 until then, so an upgrade click before the first update
     * would request level 1.
     */
    private var nobleLevel = 0

    companion object {

        private fun onNobleUpClick(context: Context, propertyView: PersonalPropertyView, view: View) {
            // Every handler reports to both trackers first and calls onClickEventExit on each
            // return path, so enter and exit stay paired.
            Tracker.onClick(view)
            NBSActionInstrumentation.onClickEventEnter(view)
            PersonalHSAnn.reportClick("my_noble_area", "03-升级")
            // When this returns true the handler leaves without opening the noble screen.
            if (GuestModel.checkGuestLogin(context)) {
                NBSActionInstrumentation.onClickEventExit()
                return
            }
            // Upgrade asks for the level one above the stored one; renew below passes the stored
            // level unchanged.
            VipActivityV2.startWithLevel(context, (propertyView.nobleLevel + 1).toString(), "personCenter")
            NBSActionInstrumentation.onClickEventExit()
        }

        private fun onBalanceClick(context: Context, view: View) {
            Tracker.onClick(view)
            NBSActionInstrumentation.onClickEventEnter(view)
            PersonalHSAnn.reportClick("my_money_area", "01-我的资产")
            // The balance, backpack and gift handlers use triggerGuestLogin with a label for the
            // target screen, where the noble handlers use checkGuestLogin; a true result stops
            // here too.
            if (GuestModel.triggerGuestLogin(context, "我的充值")) {
                NBSActionInstrumentation.onClickEventExit()
                return
            }
            ChargeV2Activity.start(context, "home_mine_xb")
            NBSActionInstrumentation.onClickEventExit()
        }

        private fun onUnlockNobleClick(context: Context, view: View) {
            Tracker.onClick(view)
            NBSActionInstrumentation.onClickEventEnter(view)
            // Only the unlock click is also reported through AdvHSAnn.
            AdvHSAnn.reportAdvClick("my_noble_area", "01-开通")
            PersonalHSAnn.reportClick("my_noble_area", "01-开通")
            if (GuestModel.checkGuestLogin(context)) {
                NBSActionInstrumentation.onClickEventExit()
                return
            }
            VipActivityV2.start(context, "personCenter")
            NBSActionInstrumentation.onClickEventExit()
        }

        private fun onNobleRenewClick(context: Context, propertyView: PersonalPropertyView, view: View) {
            Tracker.onClick(view)
            NBSActionInstrumentation.onClickEventEnter(view)
            PersonalHSAnn.reportClick("my_noble_area", "02-续费")
            if (GuestModel.checkGuestLogin(context)) {
                NBSActionInstrumentation.onClickEventExit()
                return
            }
            VipActivityV2.startWithLevel(context, propertyView.nobleLevel.toString(), "personCenter")
            NBSActionInstrumentation.onClickEventExit()
        }

        private fun onBackpackClick(context: Context, view: View) {
            Tracker.onClick(view)
            NBSActionInstrumentation.onClickEventEnter(view)
            PersonalHSAnn.reportClick("my_propspack_area", "01-道具背包")
            if (GuestModel.triggerGuestLogin(context, "道具背包")) {
                NBSActionInstrumentation.onClickEventExit()
                return
            }
            MyBackpackActivity.start(context)
            NBSActionInstrumentation.onClickEventExit()
        }

        private fun onGiftStoreClick(context: Context, view: View) {
            Tracker.onClick(view)
            NBSActionInstrumentation.onClickEventEnter(view)
            PersonalHSAnn.reportClick("my_giftstore_area", "01-礼物库存")
            if (GuestModel.triggerGuestLogin(context, "礼物库存")) {
                NBSActionInstrumentation.onClickEventExit()
                return
            }
            MyInventoryActivity.start(context)
            NBSActionInstrumentation.onClickEventExit()
        }

    }

    /**
     * Both today's date and endKey go through this pattern, so each is read as midnight of its day
     * and their difference is a whole number of days.
     */
    private val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.CHINA)

    /**
     * Returns end minus start in days. toDays truncates toward zero, so 36 hours gives 1 and an
     * end before the start gives a negative count. Returns 0 when either parse yields null.
     */
    private fun daysBetween(end: String, start: String): Long {
        val ed = dateFormat.parse(end)
        val sd = dateFormat.parse(start)
        if (ed != null && sd != null) {
            return TimeUnit.MILLISECONDS.toDays(ed.time - sd.time)
        }
        return 0L
    }

    /**
     * lifeOnMain binds the request to this view and delivers results on the main thread. Errors
     * with Codes.empty go to ignoreError, which does nothing, so tvNobleEndTime keeps its previous
     * text.
     */
    private fun loadNobleSaleInfo() {
        nobleModel.fetchSaleInfo()
            .lifeOnMain(this)
            .subscribe(CallObserverImpl<NobleSaleInfoBean>().apply {
                setSuccessAction {
                    showRemainingDays(this@PersonalPropertyView, it)
                }
                setCodesAndErrorAction(Codes.empty) { _, _ ->
                    ignoreError()
                }
            })
    }

    private fun showRemainingDays(propertyView: PersonalPropertyView, bean: NobleSaleInfoBean) {
        // endKey is turned into a string with toString and must follow the yyyyMMdd pattern for
        // daysBetween to parse it.
        val endKey = bean.endKey
        propertyView.binding.tvNobleEndTime.text =
            "剩余有效期：${propertyView.daysBetween(
                endKey.toString(),
                propertyView.dateFormat.format(Date())
            )}天"
    }

    /**
     * The empty body leaves the view unchanged for the matched error codes.
     */
    private fun ignoreError() {

    }
}
