/*
 * Vertical list of personal-centre entries whose item views come from
 * PersonalCenterBtnListViewBinding, inflated into this layout. The constructor wires every click
 * handler once. The host then calls updateItemVisibility with the logged-in user to show
 * role-specific entries, and setRedViewState to toggle the about entry's dot. Six handlers report
 * a MyClick event through PersonalHSAnn. Handlers that use the guest-login gate call it after
 * their analytics report, so the event is sent even when a guest is redirected.
 */
package com.galnotec.live.user.center.v2

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.cq.business.loginbasic.login.LoginUser
import com.cq.im.app.IMActivity
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.appcompat.fActivity
import com.cq2.app.FApp
import com.rxjava.rxlife.lifeOnMain
import com.galnotec.live.app.utils.ActivityPromoter
import com.galnotec.live.dialog.ConfirmDialog
import com.galnotec.live.dialog.OnConfirmClickDismissListener
import com.galnotec.live.login.guest.GuestModel
import com.galnotec.live.market.vip2.right.VipRightActivity
import com.galnotec.live.room.optimization.NobleRight
import com.galnotec.live.setting.setting.view.AboutAcitvity
import com.galnotec.live.user.center.ann.PersonalHSAnn
import com.galnotec.maccount.relation.view.RelationManageActivity
import com.galnotec.social.room.fossa.live.LiveHelper
import com.rensano.android.activity.databinding.PersonalCenterBtnListViewBinding
import io.reactivex.android.schedulers.AndroidSchedulers

class BtnListView(context: Context, attributeSet: AttributeSet?) :
    LinearLayout(context, attributeSet) {
    /**
     * Declared before the init block, so the binding exists when bindClickListeners runs; the
     * two-argument inflate puts the views inside this layout.
     */
    val binding = PersonalCenterBtnListViewBinding.inflate(LayoutInflater.from(context), this)

    init {
        this.orientation = VERTICAL
        bindClickListeners()
    }

    /**
     * Broadcasting and anchor-centre entries need isBroadcaster(); the guild entry needs familyRole ==
     * 1. All three stay hidden in the abroad channel.
     */
    fun updateItemVisibility(user: LoginUser) {
        binding.startBroadcasting.visibility =
            if (user.isBroadcaster() && !FApp.isAbroad()) VISIBLE else GONE
        binding.broadCenter.visibility =
            if (user.isBroadcaster() && !FApp.isAbroad()) VISIBLE else GONE
        // For example, a broadcaster with familyRole 1 outside the abroad channel sees all three
        // entries; with familyRole 2 the guild entry stays GONE.
        binding.tradeUnionCenter.visibility =
            if (user.familyRole == 1 && !FApp.isAbroad()) VISIBLE else GONE
    }

    fun bindClickListeners() {
        binding.startBroadcasting.setSafeClickListener {
            // Queries noble right 16 and moves to the main thread before showing any dialog or
            // starting the live check.
            NobleRight.getRightValue(16)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    // The emitted value is cast to Int; when the right is on, a dialog blocks
                    // going live instead of running LiveHelper's full check.
                    if (NobleRight.isRightOn(it as Int)) {
                        ConfirmDialog.Builder(context)
                            .cancelText("")
                            .sureText("确定")
                            .message("神秘富豪不能开播哦")
                            .listener(OnConfirmClickDismissListener())
                            .build()
                            .show()
                    } else {
                        // If the context resolves to no activity, the click does nothing.
                        context.fActivity?.let { activity ->
                            LiveHelper.getInstance(activity).runFullCheck()
                        }
                    }
                }.lifeOnMain(this)
                .subscribe()
        }
        binding.broadCenter.setSafeClickListener {
            PersonalHSAnn.reportClick("my_functionlist_area", "04-主播中心")
            // The target activity is named by a string through setClassName, so no compile-time
            // reference to its class is needed, and a wrong name only shows at runtime.
            ActivityPromoter.start(context, Intent().apply {
                setClassName(
                    context,
                    "com.cq.broad.center.v2.bcenter.BroadCenterActivity"
                )
            })
        }
        binding.tradeUnionCenter.setSafeClickListener {
            PersonalHSAnn.reportClick("my_functionlist_area", "05-公会中心")
            ActivityPromoter.start(context, Intent().apply {
                setClassName(
                    context,
                    "com.cq.conference.center.v2.ccenter.ConferenceCenterActivity"
                )
            })
        }
        binding.noblePrivilege.setSafeClickListener {
            // The hide click is reported before the guest gate, so guests are counted too.
            PersonalHSAnn.reportInRoomHideClick()
            if (GuestModel.triggerGuestLogin(context, "我的隐身")) {
                return@setSafeClickListener
            }
            VipRightActivity.start(context)
        }
        binding.accountSwitching.setSafeClickListener {
            PersonalHSAnn.reportClick("my_functionlist_area", "02-切换账号")
            // The switch screen opens only when triggerGuestLogin returns false.
            if (GuestModel.triggerGuestLogin(context, "我的账号切换")) {
                return@setSafeClickListener
            }
            RelationManageActivity.start(context)

        }
        binding.broadGuildSettled.setSafeClickListener {
            PersonalHSAnn.reportClick("my_functionlist_area", "03-主播/公会入驻")
            if (
                GuestModel.triggerGuestLogin(context, "我的主播公会入驻")
            ) {
                return@setSafeClickListener
            }
            BroadGuildSettledActivity.start(context)
        }
        binding.customerServiceCenter.setSafeClickListener {
            PersonalHSAnn.reportClick("my_functionlist_area", "07-客服中心")
            if (GuestModel.triggerGuestLogin(context, "我的客服")) {
                return@setSafeClickListener
            } else {
                // Customer service opens only when the context resolves to an activity through
                // fActivity.
                context.fActivity?.let { activity ->
                    IMActivity.openCustomerService(activity)
                }
            }
        }
        binding.personalCenterAbout.setSafeClickListener {
            PersonalHSAnn.reportClick("my_functionlist_area", "08-关于")
            // The about entry has no guest gate, so guests can open it as well.
            AboutAcitvity.start(context)
        }
    }

    /**
     * Shows or hides the red dot of the about entry (the caller passes whether a new app version
     * exists).
     */
    fun setRedViewState(show: Boolean) {
        binding.personalCenterAbout.setRedViewState(show)
    }
}
