/*
 * Shows a full-width, centered charge offer dialog that can be closed only by its close button or
 * a successful charge. The companion show() stores the activity name in the fragment arguments.
 * The name is read lazily in onViewCreated and fed to FChargeV4.Image, which builds the close
 * (4.png) and background (1.png) image URLs. A charge tap first goes through
 * FUser.triggerGuestLogin; if that does not take over, FApp.showChargeTpDialog opens for 6.00. On
 * success, this dialog dismisses itself and FChargeV4.showChargeSuccess shows the follow-up.
 */
package com.cq.business.fcharge2025.v4

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import com.cq.business.fcharge2025.R
import com.cq.business.fcharge2025.databinding.FchargeV4DialogBinding
import com.cq.lib.appcompat.dipToPx
import com.cq.lib.appcompat.appContext
import com.cq.lib.appcompat.ext.view.loadImage
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq2.app.FApp
import com.cq2.user.lib.FUser
import com.galnotec.live.dialog.FWboDialogParent

class FChargeV4Dialog : FWboDialogParent(R.layout.fcharge_v4_dialog) {

    /**
     * Deferred because arguments are attached after the constructor runs. The first read happens
     * on the main thread in onViewCreated, so no locking is used.
     */
    private val activityNameLazy = lazy(LazyThreadSafetyMode.NONE) {
        readActivityName()
    }
    private val activityName: String
        get() = activityNameLazy.value

    override fun setWindowBackground(
        params: WindowManager.LayoutParams?,
        window: Window?,
        isTransparent: Boolean
    ) {
        // Passes true to the parent whatever isTransparent the caller gave.
        super.setWindowBackground(params, window, true)

        if (params != null) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT

            // The height is 340 dp converted to pixels, and zero dim keeps the screen behind fully
            // visible.
            params.height = appContext.dipToPx(340F)
            params.dimAmount = 0.0F
            params.gravity = Gravity.CENTER

            // This takes effect only when params is non-null. It stops back-press and outside taps
            // from closing the dialog.
            isCancelable = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        FchargeV4DialogBinding.bind(view).apply {
            mCloseIv.loadImage(
                FChargeV4.Image.obtain(activityName).buildUrl("4.png"),
                0
            )
            mBgIv.loadImage(
                FChargeV4.Image.obtain(activityName).buildUrl("1.png"),
                0
            )

            // Uses the state-loss-tolerant dismissal, so a tap after the state is saved does not
            // throw.
            mCloseIv.setSafeClickListener {
                dismissAllowingStateLoss()
            }

            mChargeIv.setSafeClickListener { v ->
                val fUser = FUser
                // When this returns true, the login flow has been triggered and the charge request
                // is skipped.
                if (fUser.triggerGuestLogin(v.context, null)) {
                    return@setSafeClickListener
                }

                FApp.showChargeTpDialog(
                    view.context,
                    6.00,
                    "25",
                    "首充礼包202512",
                    "",
                    success = {
                        dismissAndShowReward(v)
                    }
                )
            }
        }
    }

    private fun dismissAndShowReward(view: View) {
        // Dismisses before showing the confirmation, so the two dialogs are never stacked.
        this.dismiss()
        FChargeV4.showChargeSuccess(view.context)
    }

    private fun readActivityName(): String {
        // Missing arguments or a missing key give an empty name.
        return arguments?.getString(KEY_ACTIVITY_NAME).orEmpty()
    }

    companion object {
        private const val KEY_ACTIVITY_NAME = "_activityName"

        fun show(activity: FragmentActivity, activityName: String) {
            val fm = activity.supportFragmentManager
            FChargeV4Dialog().apply {
                arguments = Bundle().apply {
                    putString(KEY_ACTIVITY_NAME, activityName)
                }
            }.show(fm, "FChargeV4Dialog20251103")
            // Forces the pending show to run now, so the fragment is attached when this returns.
            fm.executePendingTransactions()
        }
    }

}
