/*
 * Replaces the success path for bindings shown in a dialog. After the toast, it runs every
 * BindResult callback, then posts closing only this activity, and after that the fallback
 * callback. The override is final.
 */
package com.cq.business.loginbasic.bind

import androidx.fragment.app.FragmentActivity
import com.cq.business.loginbasic.bind.model.BindResult
import com.cq.framework.v3.os.scheduler.XScheduler
import com.cq.lib.toast.ToastUtils

open class DialogBindPresenter(activity: FragmentActivity) : BaseBindPresenter(activity) {
    final override fun onBindSuccess(extra: Any?) {
        ToastUtils.showIgnoringTokenError("绑定成功")
        BindResult.runAllCallbacks()
        XScheduler.mainScheduler.post {
            activity.finish()
        }
        XScheduler.mainScheduler.post {
            BindResult.runFallbackCallback()
        }
    }
}
