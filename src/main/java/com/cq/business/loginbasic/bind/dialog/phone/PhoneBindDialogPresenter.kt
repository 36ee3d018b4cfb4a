/*
 * Drives the verification code button for PhoneBindDialog. It checks the phone number, requests a
 * code through Bind8Model, then runs a per-second countdown on the button until the button can be
 * pressed again. It writes to the dialog's mBinding views directly, so it must only be used after
 * the binding is inflated.
 */
package com.cq.business.loginbasic.bind.dialog.phone

import com.cq.business.loginbasic.bind.DialogBindPresenter
import com.cq.business.loginbasic.bind.model.Bind8Model
import com.cq.lib.toast.ToastUtils
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.library.utils.isNullOrBlank
import com.rxjava.rxlife.lifeOnMain
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.Locale
import java.util.concurrent.TimeUnit

internal class PhoneBindDialogPresenter(private val mView: PhoneBindDialog) :
    DialogBindPresenter(mView) {

    /**
     * Holds the running countdown. It is disposed before a new countdown starts and by
     * cancelCountdown.
     */
    private var timer: Disposable? = null

    fun sendAuthCode(phoneNumber: String, areaCode: String) {
        if (phoneNumber.isNullOrBlank()) {
            ToastUtils.showIgnoringTokenError("请输入手机号码")
            return
        }
        // Disabled before the request so repeated taps cannot send twice. On success it stays
        // disabled through the countdown; on error it is re-enabled.
        mView.mBinding.btnAuthCode.isEnabled = false
        Bind8Model.fetchVCode(phoneNumber, areaCode)
            .lifeOnMain(mView)
            .subscribe(CallObserverImpl<Int>().apply {
                onSuccess {
                    ToastUtils.showIgnoringTokenError("验证码已发送")
                    // The Int from fetchVCode is used as the number of one-second countdown ticks.
                    startCountdown(it)
                }
                onError { code, errStr ->
                    mView.mBinding.btnAuthCode.text = "获取验证码"
                    mView.mBinding.btnAuthCode.isEnabled = true
                }
            })
    }

    fun startCountdown(countdown: Int) {
        timer?.dispose()
        // take limits the timer to countdown ticks, with the first tick at once. For 60, ticks 0
        // to 59 give remain 59 down to 0, so the button counts from 59s to 1s and is restored on
        // the last tick.
        timer = Observable.interval(0, 1, TimeUnit.SECONDS).take(countdown.toLong())
            .lifeOnMain(mView)
            .subscribe { time: Long ->
                val remain = countdown - time - 1
                if (remain < 1) {
                    mView.mBinding.btnAuthCode.text = "获取验证码"
                    mView.mBinding.btnAuthCode.isEnabled = true
                } else {
                    mView.mBinding.btnAuthCode.text = String.format(Locale.CHINA, "重新获取(%ds)", remain)
                }
            }
    }

    fun cancelCountdown() {
        timer?.dispose()
    }

}
