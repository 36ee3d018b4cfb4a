/*
 * Shared entry points for the V4 charge dialogs. showByUserType opens FChargeV4Dialog for type 1
 * and FChargeReV4Dialog for type 2, and routes any other type to a room page. Image builds skin
 * image URLs and keeps one instance per activity name. showChargeSuccess is the follow-up both
 * dialogs call after a successful charge, and its button routes through VLRouter.
 */
package com.cq.business.fcharge2025.v4

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.cq.lib.env.constants.UrlDomainConstants
import com.cq.res.lib.widget.ConfirmDialog
import com.galnotec.router.VLRouter

object FChargeV4 {
    class Image(val activityName: String) {
        companion object {
            /**
             * Entries are never removed, so each distinct activity name keeps its Image for the
             * life of the process.
             */
            private val cache = mutableMapOf<String, Image>()

            fun obtain(activityName: String): Image {
                return cache.getOrPut(activityName) {
                    Image(activityName)
                }
            }
        }

        /**
         * For example, name "abc" and key "1.png" give FIXED_ACT + "/actSkin/abc/img_m/1.png".
         */
        fun buildUrl(key: String) =
            UrlDomainConstants.FIXED_ACT + "/actSkin/${activityName}/img_m/$key"
    }

    class Config {
        companion object {
            private val cache = mutableMapOf<Any, Any?>()
        }
    }

    fun showByUserType(activity: FragmentActivity, activityName: String, userType: Int) {
        when (userType) {
            1 -> {
                FChargeV4Dialog.show(activity, activityName)
            }

            2 -> {
                FChargeReV4Dialog.show(activity, activityName)
            }

            else -> {
                VLRouter.start("JHSS://MHT/RoomHd?hd_businessCode=RoomTask", activity)
            }
        }
    }

    fun showChargeSuccess(context: Context) {
        ConfirmDialog(context).apply {
            setTitleText("充值成功")
            setContentText("")
            // The click callback receives the ConfirmDialog itself as it, and this is passed on as
            // dialog.
            setSureButton("领取专属福利", click = {
                onRewardClick(context, it)
            })
        }.show()
    }

    private fun onRewardClick(context: Context, dialog: ConfirmDialog) {
        VLRouter.start("JHSS://MHT/RoomHd?hd_businessCode=RoomTask", context)
    }
}
