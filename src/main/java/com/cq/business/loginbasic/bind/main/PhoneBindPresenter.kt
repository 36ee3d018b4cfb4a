/*
 * Handles the verification-code request and resend countdown for PhoneBindActivity, on top of the
 * shared bind logic in BaseBindPresenter. The code button is disabled when a request starts and
 * re-enabled on error or when the countdown ends. A single countdown subscription is kept so a
 * restart replaces it, and the activity disposes it on destroy.
 */
package com.cq.business.loginbasic.bind.main

import com.cq.business.loginbasic.bind.BaseBindPresenter
import com.cq.business.loginbasic.bind.model.Bind8Model
import com.cq.lib.toast.ToastUtils
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.library.utils.isNullOrBlank
import com.rxjava.rxlife.lifeOnMain

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.Locale
import java.util.concurrent.TimeUnit

class PhoneBindPresenter(mView: PhoneBindActivity) : BaseBindPresenter(mView) {

    private val view = mView
    private var countdownDisposable: Disposable? = null

    fun requestAuthCode(phoneNumber: String, areaCode: String) {
        // A blank number only shows a toast; the button stays enabled.
        if (phoneNumber.isNullOrBlank()) {
            ToastUtils.showIgnoringTokenError("请输入手机号码")
            return
        }
        // Disabled before the request so repeated taps cannot send duplicates.
        view.setAuthButtonEnabled(false)
        Bind8Model.fetchVCode(phoneNumber, areaCode)
            .lifeOnMain(view)
            .subscribe(
                CallObserverImpl<Int>().apply {
                    setSuccessAction(::onCodeSent)
                    setErrorAction(::onCodeError)
                }
            )
    }

    /**
     * The success value is the countdown length in seconds.
     */
    private fun onCodeSent(countdown: Int) {
        ToastUtils.showIgnoringTokenError("验证码已发送")
        startCountdown(countdown)
    }

    private fun onCodeError(code: Int?, msg: String?) {
        view.setAuthButtonText("获取验证码")
        view.setAuthButtonEnabled(true)
    }

    private fun startCountdown(time: Int) {
        // Disposes any earlier countdown so two timers never write the button label.
        countdownDisposable?.dispose()
        // The first tick comes at once, then one per second, for time ticks in all. With time 60,
        // it=0 shows 59s and it=59 gives 0, which restores the label and re-enables the button.
        countdownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(time.toLong())
            .lifeOnMain(view)
            .subscribe {
                val countdown = time - it - 1
                if (countdown < 1) {
                    view.setAuthButtonText("获取验证码")
                    view.setAuthButtonEnabled(true)
                } else {
                    view.setAuthButtonText(String.format(Locale.CHINA, "重新获取(%ds)", countdown))
                }
            }
    }

    fun cancelCountdown() {
        countdownDisposable?.dispose()
    }
}
