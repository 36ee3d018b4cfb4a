/*
 * Keeps StopLiveParams on a View under a fixed key and later opens StopLiveActivity with them.
 * setParams must come before launchFromView, which otherwise does nothing.
 */
package com.galnotec.live.room.live

import android.content.Context
import com.cq.lib.appcompat.ext.extra.putExtraValue
import com.cq.lib.appcompat.ext.extra.getExtraValue
import android.content.Intent
import android.view.View
import com.cq.lib.appcompat.ext.extra.getExtra
import com.cq.lib.appcompat.ext.extra.putExtra
import com.galnotec.live.app.utils.ActivityPromoter
import com.galnotec.live.room.live.stoplive.stopliveuser.StopLiveParams

/**
 * 停播页跳转：参数存放在 View 上，随后用其打开停播页面
 */
object StopLivePage {
    private const val KEY_PARAMS = "StopLiveParams20251023"

    fun getParams(view: View?): StopLiveParams? {
        // Returns null for a null view, a missing value or a value of another type.
        return view?.getExtraValue(KEY_PARAMS) as? StopLiveParams
    }

    fun setParams(view: View?, params: StopLiveParams) {
        view?.putExtraValue(KEY_PARAMS, params)
    }

    fun launch(context: Context, params: StopLiveParams) {
        val intent = Intent(context, StopLiveActivity::class.java).apply {
            // The activity opens with no transition and reads the params from the extra
            // "StopLiveParams", not from KEY_PARAMS.
            addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            putExtra("StopLiveParams", params)
        }
        ActivityPromoter.start(context, intent)
    }

    fun launchFromView(view: View) {
        val params = getParams(view) ?: return
        launch(view.context, params)
    }

}
