/*
 * runAfterDelay starts a timer bound to the view through lifeOnMain and runs the Runnable whether
 * the timer succeeds or errors. loadGuideIcon loads the guide drawable with Glide and discards any
 * thrown exception.
 */
package com.galnotec.live.guide3.v2509

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.lib.xok.call.Codes
import com.rxjava.rxlife.lifeOnMain
import com.rensano.android.activity.R
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

fun View.runAfterDelay(delay: Long, unit: TimeUnit, run: Runnable) {
    (Observable.timer(delay, unit)
        .lifeOnMain(this))
        .subscribe(CallObserverImpl<Long>().apply {
            onSuccess {
                run.run()
            }
            // 出错时同样执行
            onError(Codes.all()) { _, _ ->
                run.run()
            }
        })
}

fun ImageView.loadGuideIcon() {
    runCatching {
        Glide.with(this).load(R.drawable.guide_2509_mht_icon).into(this)
    }
}
