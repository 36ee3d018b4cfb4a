/*
 * Empty-state view for the car list: it inflates its layout into itself as a vertical
 * LinearLayout, and its buy button opens one of two routes.
 */
package com.cq.business.workshop.car

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.cq.business.workshop.R
import com.cq.business.workshop.WorkPActivity
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.appcompat.fActivity
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.galnotec.router.VLRouter

@NBSInstrumented
class CarListEmptyView(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {
    init {
        orientation = VERTICAL
        View.inflate(context, R.layout.workp_car_empty_view, this)
        findViewById<View>(R.id.mBuyTv).setSafeClickListener {
            // The route is chosen by whether the hosting activity is a WorkPActivity.
            if (context.fActivity is WorkPActivity) {
                VLRouter.start("JHSS://MHT/ContributeCarV3Full", context)
            } else {
                VLRouter.start("JHSS://MHT/ContributeCarV3", context)
            }
        }
    }
}
