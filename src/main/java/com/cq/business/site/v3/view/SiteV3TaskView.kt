/*
 * Inflates a fixed task entry; a tap anywhere on it reports a zone click, sends an index click and
 * opens a fixed task route using the tapped view's context.
 */
package com.cq.business.site.v3.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.cq.business.site.v3.R
import com.cq.business.site.v3.ann.SiteV3HSAnn
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq2.app.ann.HomeHSAnnV2
import com.galnotec.router.VLRouter

class SiteV3TaskView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    init {
        clipChildren = false
        inflate(context, R.layout.site_v3_task_view, this)
        setSafeClickListener {
            SiteV3HSAnn.reportZoneClick(
                "zone_mission_area",
                "01-任务中心"
            )
            HomeHSAnnV2.sendIndexClick("福利中心")
            VLRouter.start("JHSS://MHT/TaskV2", it.context)
        }
    }
}
