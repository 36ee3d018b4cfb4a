/*
 * Drives the add-linked-account flow for a FragmentActivity and reacts to each server outcome. A
 * caller builds a request Observable, wraps its errors with wrapWithLoginToken or wrapLoginErrors,
 * then calls subscribeRelation. RelationObserver shows a shared loading dialog while the request
 * runs. On success it finishes the activity with RESULT_OK. On failure it sends the typed
 * exception to handleLoginError or handleRelationErrorCode. Anything those leave unhandled goes to
 * ErrorUtils.dispatchError. Some error codes open a confirm dialog whose button re-sends the
 * request through the same observer, or starts a phone-verification activity.
 */
package com.cq.business.loginbasic.relation

import android.app.Activity
import android.content.Intent

import androidx.fragment.app.FragmentActivity

import com.cq.business.loginbasic.login.LoginTokenBean
import com.cq.business.loginbasic.relation.beans.RelationLoginException
import com.cq.business.loginbasic.relation.beans.RelationRelException
import com.cq.business.loginbasic.utils.LoginDialogs
import com.cq.framework.v3.os.scheduler.MainScheduler
import com.cq.framework.v3.os.scheduler.XScheduler
import com.cq.lib.toast.ToastUtils
import com.cq.library.http.okx.api.NoResult
import com.cq.library.json.JsonUtils
import com.cq.res.lib.widget.ConfirmDialog
import com.rxjava.rxlife.lifeOnMain
import com.galnotec.live.app.utils.ActivityPromoter
import com.galnotec.live.dialog.LoadingDialog
import com.rensano.base.errorprocess.ErrorUtils

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 添加关联账号的 presenter 的基类
 * @property activity FragmentActivity
 */
open class BasicAddRelationPresenter(val activity: FragmentActivity) {

    /**
     * Builds one non-cancelable dialog on first access and reuses it for every request from this
     * presenter. NONE mode does no locking.
     */
    private val dialogLazy = lazy(LazyThreadSafetyMode.NONE) {
        val dialog = LoadingDialog(activity)
        dialog.setCancelable(false)
        dialog.setMessage("正在关联...")
        return@lazy dialog
    }

    val loadingDialog: LoadingDialog
        get() = dialogLazy.value

    /**
     * Used both for a normal success and for error code 553036, whose server message is shown
     * instead of the default text.
     */
    fun relationFinished(msg: String = "关联成功") {
        ToastUtils.showIgnoringTokenError(msg)
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }

    /**
     * 是否处理了登录错误
     * @param exception RelationLoginException
     * @return Boolean
     */
    open fun handleLoginError(exception: RelationLoginException): Boolean {
        // Returns true only for the three listed codes. For any other code the observer falls back
        // to ErrorUtils.dispatchError. Subclasses may override this to handle more codes.
        when (exception.errorCode) {
            551002 -> {
                ToastUtils.showIgnoringTokenError(exception.errorMsg)
                return true
            }
            553009 -> {
                ToastUtils.showIgnoringTokenError("为了账号安全，主播账号无法关联哦")
                return true
            }
            552011 -> {
                LoginDialogs.showBlockedToast(exception.errorMsg)
                return true
            }
        }
        return false
    }

    /**
     * 处理关联错误
     * @param exception RelationRelException
     * @return Boolean
     */
    fun handleRelationErrorCode(exception: RelationRelException): Boolean {
        // Each handled branch returns true so the observer skips the generic error dispatch. Any
        // other code returns false.
        when (exception.errorCode) {
            553036 -> {
                // A null message becomes an empty toast text, and the activity still finishes with
                // RESULT_OK.
                relationFinished(exception.errorMsg ?: "")
                return true
            }
            553035 -> {
                val confirmDialog = ConfirmDialog(activity)
                confirmDialog.setContentText(exception.errorMsg ?: "")
                confirmDialog.setCancelButton("取消")
                // Confirming re-sends the add request with sure = 1 through confirmRelate.
                confirmDialog.setSureButton("就关联这个") {
                    confirmRelate(exception)
                }
                confirmDialog.setCancelable(false)
                confirmDialog.show()
                return true
            }
            553034 -> {
                // For this code errorMsg holds a JSON object, not display text. uuid, areaCode and
                // mobile are read from it and passed on to the phone-auth screen.
                val uuid = JsonUtils.getString(exception.errorMsg, "uuid")
                val areaCode = JsonUtils.getString(exception.errorMsg, "areaCode")
                val mobile = JsonUtils.getString(exception.errorMsg, "mobile")
                val confirmDialog = ConfirmDialog(activity)
                confirmDialog.setContentText("该账号绑定了其他手机号，是否与其他手机号解绑且关联到当前手机号？")
                confirmDialog.setCancelButton("取消")
                confirmDialog.setSureButton("解绑并关联") {
                    startPhoneAuth(confirmDialog, areaCode, mobile, uuid, exception)
                }
                confirmDialog.setCancelable(false)
                confirmDialog.show()
                return true
            }
            else -> return false
        }
    }

    private fun confirmRelate(exception: RelationRelException) {
        // Failures are wrapped with the same loginToken, so this retry can show these dialogs
        // again through RelationObserver.
        val single = RelationAccountModel.addRelation(exception.loginToken.token, 1)
        single.wrapWithLoginToken(exception.loginToken).subscribeRelation()
    }

    private fun startPhoneAuth(
        confirmDialog: ConfirmDialog,
        areaCode: String?,
        mobile: String?,
        uuid: String?,
        exception: RelationRelException
    ) {
        val intent = Intent()
        // Names the target activity by class name string and passes the parsed phone data and the
        // target token as extras. The result returns to the dialog's activity under request code
        // 903.
        intent.setClassName(confirmDialog.activity, "com.galnotec.maccount.auth.phone.PhoneAuthActivity")
        intent.putExtra("bType", 1)
        intent.putExtra("bAreaCode", areaCode)
        intent.putExtra("bPhone", mobile)
        intent.putExtra("bUuid", uuid)
        val token = exception.loginToken.token
        intent.putExtra("bTargetToken", token)
        ActivityPromoter.startActivityForResult(confirmDialog.activity, intent, 903)
    }

    fun Observable<NoResult>.subscribeRelation() {
        // lifeOnMain ties the subscription to the activity. Each call uses a new RelationObserver,
        // but all of them share the presenter's loading dialog.
        lifeOnMain(activity).subscribe(RelationObserver())
    }

    fun <T> Observable<T>.wrapWithLoginToken(loginToken: LoginTokenBean): Observable<T> {
        // Replaces any upstream error with a RelationRelException that carries the token.
        // RelationObserver then routes it to handleRelationErrorCode, and confirmRelate can
        // re-send with that token.
        return onErrorResumeNext { ex: Throwable ->
            wrapRelationError(loginToken, ex)
        }
    }

    fun <T> Observable<T>.wrapLoginErrors(extra: Any): Observable<T> {
        // Same as wrapWithLoginToken, but the error becomes a RelationLoginException holding
        // extra, which routes it to handleLoginError.
        return onErrorResumeNext { ex: Throwable ->
            wrapLoginError(extra, ex)
        }
    }

    inner class RelationObserver : Observer<NoResult> {
        override fun onComplete() {
        }

        override fun onSubscribe(d: Disposable) {
            // The dialog is read here on the subscribing thread, and only show() is posted to the
            // main scheduler.
            val scheduler: MainScheduler = XScheduler.getMainScheduler()
            val dialog = loadingDialog
            scheduler.runOnMain {
                dialog.show()
            }
        }

        override fun onNext(t: NoResult) {
            val scheduler: MainScheduler = XScheduler.getMainScheduler()
            val dialog = loadingDialog
            scheduler.runOnMain {
                dialog.dismiss()
                relationFinished()
            }
        }

        override fun onError(e: Throwable) {
            val scheduler: MainScheduler = XScheduler.getMainScheduler()
            val dialog = loadingDialog
            // Only the dismiss is posted to the main thread. The error handling below runs right
            // away on the calling thread. Errors of any other type get no handling beyond
            // dismissing the dialog.
            scheduler.runOnMain {
                dialog.dismiss()
            }
            when (e) {
                is RelationLoginException -> if (!handleLoginError(e)) {
                    ErrorUtils.dispatchError(e.errorCode, e.errorMsg, e.url)
                }
                is RelationRelException -> if (!handleRelationErrorCode(e)) {
                    ErrorUtils.dispatchError(e.errorCode, e.errorMsg, e.url)
                }
            }
        }

    }

    companion object {

        private fun <T> wrapLoginError(extra: Any, ex: Throwable): ObservableSource<T> {
            return Observable.error(RelationLoginException(ex, extra))
        }

        private fun <T> wrapRelationError(loginToken: LoginTokenBean, ex: Throwable): ObservableSource<T> {
            return Observable.error(RelationRelException(ex, loginToken))
        }
    }
}
