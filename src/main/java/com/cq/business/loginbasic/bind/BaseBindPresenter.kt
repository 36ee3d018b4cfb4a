/*
 * Runs the phone-binding request for an activity and reacts to its result. bindPhone shows a
 * non-cancelable loading dialog, calls Bind8Model.bindMobile tied to the activity's lifecycle on
 * the main thread, and routes the outcome to the open hooks onBindSuccess and onBindFailed. The
 * default success path shows a toast and calls finishBindFlow. finishBindFlow refreshes the user,
 * closes every non-home activity, and then runs the BindResult fallback callback.
 */
package com.cq.business.loginbasic.bind

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.cq.business.loginbasic.bind.model.Bind8Model
import com.cq.business.loginbasic.bind.model.BindResult
import com.cq.business.loginbasic.utils.LoginUtils
import com.cq.framework.v3.os.scheduler.XScheduler
import com.cq.lib.appcompat.ActivityManager
import com.cq.lib.toast.ToastUtils
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.lib.xok.call.Codes
import com.cq.library.http.okx.api.NoResult
import com.cq2.user.lib.FUser
import com.rxjava.rxlife.lifeOnMain
import com.galnotec.live.dialog.LoadingDialog

open class BaseBindPresenter(val activity: FragmentActivity) {

    /**
     * Unsynchronized lazy init; every show and dismiss shown here runs through the main scheduler.
     */
    val loadingDialog: LoadingDialog by lazy(LazyThreadSafetyMode.NONE) {
        LoadingDialog(activity).apply {
            setCancelable(false)
            setMessage("正在绑定...")
        }
    }

    fun bindPhone(phoneNumber: String, vCode: String, areaCode: String, source: String, objectId: String?, extra: Any? = null) {
        XScheduler.mainScheduler.runOnMain(Runnable {
            loadingDialog.show()
        })
        Bind8Model.bindMobile(phoneNumber, vCode, areaCode, source, objectId)
                .lifeOnMain(activity)
                .subscribe(CallObserverImpl<NoResult>().apply {
                    // extra is passed through untouched for subclasses.
                    setSuccessAction { onBindSuccess(extra) }
                    // Every failure gets the failure callback; only code 552188 skips the app-wide error handling.
                    setCodesAndErrorAction(Codes.containsCode(552188)) { errorCode, errorMsg ->
                        onBindFailed(errorCode, errorMsg)
                    }
                })
    }

    open fun onBindFailed(errorCode: Int, errorMsg: String?) {
        XScheduler.mainScheduler.runOnMain(Runnable {
            loadingDialog.dismiss()
        })
        // Only this code gets a toast here; other codes just dismiss the dialog.
        if (errorCode == 552188) {
            ToastUtils.showIgnoringTokenError("该手机号已被绑定")
        }
    }

    open fun onBindSuccess(extra: Any?) {
        ToastUtils.showIgnoringTokenError("绑定成功")
        finishBindFlow()
    }

    fun finishBindFlow() {
        // The list is copied now, so the posted loop finishes only activities open at this moment.
        val activities = ArrayList(ActivityManager.getActivities())
        // The refresh result and any error are ignored.
        FUser.refresh().subscribe({}, {})
        XScheduler.mainScheduler.post {
            for (activity: Activity in activities) {
                if (!LoginUtils.isHomeActivity(activity)) {
                    activity.finish()
                }
            }
        }
        // Posted after the finish loop, so the fallback runs once finish() has been called on the
        // non-home activities.
        XScheduler.mainScheduler.post {
            BindResult.currentFallbackCallback().run()
        }
    }
}
