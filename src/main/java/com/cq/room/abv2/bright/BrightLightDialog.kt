/*
 * Shows a centered, wrap-sized popup for a lit medal, with its icon, name, user text and
 * experience taken from a BrightItemBean. It closes itself four seconds after show.
 */
package com.cq.room.abv2.bright

import android.content.Context
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.android.imageload.v2.ImageLoader
import com.cq.framework.v3.os.scheduler.XScheduler
import com.cq.room.abv2.R
import com.cq.room.abv2.bright.bean.BrightItemBean
import com.galnotec.live.dialog.WboDialogParent
import java.util.concurrent.TimeUnit

class BrightLightDialog(context: Context, bean: BrightItemBean) : WboDialogParent(context) {

    /**
     * Kotlin runs init blocks and property initializers in declaration order. The layout must be
     * set here, before the findViewById initializers below, or they would fail.
     */
    init {
        setContentView(R.layout.abv2_bright_light_dialog)
    }

    private val badgeIconView: ImageView = findViewById(R.id.badge_icon_iv)
    private val peopleTv: TextView = findViewById(R.id.badge_light_people_tv)
    private val exeTv: TextView = findViewById(R.id.badge_light_exe_tv)
    private val nameTv: TextView = findViewById(R.id.badge_light_name_tv)

    /**
     * Runs after the view fields above are assigned, so bindItem can use them.
     */
    init {
        bindItem(bean)
    }

    fun bindItem(bean: BrightItemBean) {
        ImageLoader.getInstance().load(bean.iconUrl, badgeIconView)
        nameTv.text = "点亮徽章: ${bean.medalName}"
        peopleTv.text = bean.userTxt
        exeTv.text = "获得经验: ${bean.exper}"
    }

    override fun configAttrs(params: WindowManager.LayoutParams, window: Window, isTransparent: Boolean) {
        // Always passes true for isTransparent, whatever value the caller gives.
        super.configAttrs(params, window, true)
        window.setWindowAnimations(R.style.badgelight_dialog_Anim)
        params.gravity = Gravity.CENTER
        params.width = WindowManager.LayoutParams.WRAP_CONTENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
    }

    override fun show() {
        super.show()
        // Every call to show posts its own dismiss 4000 ms later on the main scheduler.
        XScheduler.getMainScheduler().postDelayed(::dismiss, 4000L, TimeUnit.MILLISECONDS)
    }
}
