/*
 * Opens the charge activity built from the price, noble level and purchase type, and registers an
 * ActivityResult callback through IntentHelper so the caller hears of a completed purchase. The
 * caller's function is only ever invoked with true, and any other result code leaves it uncalled.
 */
package com.galnotec.live.market.vip2

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.cq.library.utils.member.ActivityResult
import com.cq.library.utils.member.IntentHelper

object GoogleBuyPresenter {

    fun startBuy(activity: FragmentActivity, rmb: String, nobleLevel: String, buyType: String, call: (success: Boolean) -> Unit) {
        val intent = AbroadVipChargeActivity.createIntent(activity, rmb, nobleLevel, buyType)
        val callback = ActivityResult { resultCode: Int, _: Intent? ->
            // Only result code 9903 counts as a completed purchase
            if (resultCode == 9903) {
                call.invoke(true)
            }
        }
        IntentHelper.startActivityForResultAuto(activity, intent, callback)
    }
}
