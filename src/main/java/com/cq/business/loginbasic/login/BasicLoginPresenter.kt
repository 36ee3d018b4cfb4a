/*
 * Runs a login request and the UI around it. login gets the stream from
 * LoginModel.loginAloneWithUser, binds it to the activity lifecycle on the main thread with
 * lifeOnMain, and subscribes a LoginObserver. The observer shows the loading dialog on subscribe
 * and dismisses it on error. Success goes to the abstract onLoginSucceeded. Errors go to
 * handleLoginError, which subclasses may override to handle more codes. Choosing "continue" in the
 * other-device dialog calls login again, so the whole cycle restarts.
 */
package com.cq.business.loginbasic.login

import androidx.fragment.app.FragmentActivity
import com.cq.business.loginbasic.LoginModel
import com.cq.business.loginbasic.utils.LoginDialogs
import com.cq.framework.v3.os.scheduler.MainScheduler
import com.cq.framework.v3.os.scheduler.XScheduler
import com.cq.lib.toast.ToastUtils
import com.cq.lib.xok.observer.XOKObserver
import com.cq.res.lib.widget.ConfirmDialog
import com.rxjava.rxlife.ObservableLife
import com.rxjava.rxlife.lifeOnMain
import com.galnotec.live.dialog.LoadingDialog
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

abstract class BasicLoginPresenter(
    val activity: FragmentActivity
) {

    /**
     * The dialog is created on first access and is not thread-safe (NONE), so it should only be
     * touched on one thread. Showing and dismissing are both posted to the main scheduler.
     */
    val loadingDialog by lazy(LazyThreadSafetyMode.NONE) {
        LoadingDialog(activity).apply {
            setCancelable(false)
            setMessage("登录中...")
        }
    }

    fun login(objectId: String, loginType: Int, loginObj: String?) {
        // A null loginObj is sent as an empty string, but the observer still receives the original
        // nullable value.
        val observable: Observable<LoginUser> =
            LoginModel.loginAloneWithUser(objectId, loginType, loginObj.orEmpty())

        val observableLife: ObservableLife<LoginUser> =
            observable.lifeOnMain(activity)

        observableLife.requestLogin(loginType, loginObj)
    }

    fun ObservableLife<LoginUser>.requestLogin(
        loginType: Int,
        loginObj: String?,
        extra: Any? = null
    ) {
        val observer: LoginObserver = LoginObserver(loginType, loginObj, extra)
        this.subscribe(observer)
    }

    abstract fun onLoginSucceeded(loginType: Int)

    /**
     * Returns true when the code was handled here: 551002 shows a toast, 552011 shows a blocked
     * toast, and 553009 opens a re-login dialog. Any other code returns false.
     */
    open fun handleLoginError(
        errorCode: Int,
        message: String?,
        loginType: Int,
        loginObj: String?,
        extra: Any?
    ): Boolean {
        when (errorCode) {
            551002 -> {
                ToastUtils.showIgnoringTokenError(message)
                return true
            }

            552011 -> {
                LoginDialogs.showBlockedToast(message ?: "")
                return true
            }

            553009 -> {
                showOtherDeviceDialog(
                    message ?: "",
                    loginType,
                    loginObj
                )
                return true
            }

            else -> return false
        }
    }

    // The error message is passed on as the objectId of the forced re-login.
    private fun showOtherDeviceDialog(message: String, loginType: Int, loginObj: String?) {
        val confirmDialog = ConfirmDialog(activity)
        confirmDialog.setContentText(
            "您的账号已经在其他端登录\n点击 \"继续登录\" 将会踢出其它端登录状态\n如果其它端正在直播将会自动结束直播"
        )
        // Confirming starts a new login with the same type and login object. Cancelling only
        // closes the dialog, because no action is attached to it.
        confirmDialog.setSureButton("继续登录") {
            login(message, loginType, loginObj)
        }
        confirmDialog.setCancelButton("取消登录")
        confirmDialog.setCanceledOnTouchOutside(false)
        confirmDialog.show()
    }

    inner class LoginObserver(
        private val loginType: Int,
        private val loginObj: String?,
        private val extra: Any?
    ) : XOKObserver<LoginUser>() {

        override fun onSuccess(loginUser: LoginUser) {
            onLoginSucceeded(loginType)
        }

        override fun onErrorEvent(errorCode: Int, message: String?): Boolean {
            val scheduler: MainScheduler = XScheduler.getMainScheduler()
            // Reading the property here forces the lazy dialog to be created on the calling thread
            // before the dismiss is posted.
            val loadingDialog: LoadingDialog = loadingDialog
            scheduler.runOnMain {
                loadingDialog.dismiss()
            }
            return handleLoginError(errorCode, message, loginType, loginObj, extra)
        }

        override fun onSubscribe(d: Disposable) {
            // super runs first, so the base observer handles the subscription before the dialog is
            // queued to show.
            super.onSubscribe(d)
            val scheduler: MainScheduler = XScheduler.getMainScheduler()
            val loadingDialog: LoadingDialog = loadingDialog
            scheduler.runOnMain {
                loadingDialog.show()
            }
        }

    }

}
