/*
 * Static entry points for the overseas login flow. They start the login page, either directly or
 * after fetching the page config, and open the add-relation page for a result whose outcome
 * onRelationResult passes on. They also start phone binding and run logout. Two constants tie the
 * pieces together: request code 904 links startAddRelation to onRelationResult, and the extras
 * "_hsFrom" and "_errorTips" are what LoginByAbroadActivity receives. Logout is posted to the main
 * scheduler and ends by starting the login page through the same path as startAbroadLogin, using
 * the application context.
 */
package com.cq.business.loginauth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.webkit.CookieManager
import androidx.fragment.app.FragmentActivity
import com.cq.business.loginauth.third.AddRelationAbroadActivity
import com.cq.business.loginauth.third.LoginByAbroadActivity
import com.cq.business.loginbasic.LoginModel
import com.cq.business.loginbasic.UserModel
import com.cq.business.loginbasic.bind.dialog.phone.PhoneBindDialog
import com.cq.business.loginbasic.bind.model.BindResult
import com.cq.business.loginbasic.splash.LoginPageConfig
import com.cq.business.loginbasic.splash.LoginPageConfigModel
import com.cq.framework.v3.os.scheduler.XScheduler
import com.cq.lib.appcompat.ActivityManager
import com.cq.lib.appcompat.getActivity
import com.cq.lib.appcompat.appContext
import com.cq.lib.xok.call.CallObserverImpl
import com.cq2.user.lib.FUser
import com.rxjava.rxlife.lifeOnMain

object LoginAuth {

    /**
     * Runs the callback only when both checks pass. For example, a cancelled add-relation page
     * (RESULT_CANCELED with code 904) does nothing.
     */
    @JvmStatic
    fun onRelationResult(requestCode: Int, resultCode: Int, callback: Runnable) {
        // 904: request code used by startAddRelation
        if (resultCode == Activity.RESULT_OK && requestCode == 904) {
            callback.run()
        }
    }

    @JvmStatic
    fun loginAbroadWithConfig(activity: FragmentActivity, hsFrom: String?, errorTips: String?) {
        // lifeOnMain ties the fetch to the activity's lifecycle and delivers it on the main
        // thread. Only a success action is set, so the login page opens only once a config
        // arrives.
        LoginPageConfigModel.fetchConfig().lifeOnMain<LoginPageConfig>(activity).subscribe(CallObserverImpl<LoginPageConfig>().apply {
            setSuccessAction { p: LoginPageConfig ->
                openAbroadLogin(
                    activity,
                    errorTips,
                    hsFrom,
                    p
                )
            }
        })
    }

    @JvmStatic
    fun startAbroadLogin(context: Context, hsFrom: String?, errorTips: String?) {
        Intent(context, LoginByAbroadActivity::class.java).apply {
            putExtra("_hsFrom", hsFrom)
            putExtra("_errorTips", errorTips)
            // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
            // non-Activity context. logout reaches this method with appContext.
            if (context.getActivity() == null) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }.let { context.startActivity(it) }
    }

    @JvmStatic
    fun startAddRelation(activity: Activity) {
        val intent = Intent(activity, AddRelationAbroadActivity::class.java)
        // The request code must stay equal to the 904 checked in onRelationResult, or the relation
        // callback never fires.
        activity.startActivityForResult(intent, 904)
    }

    @JvmStatic
    fun logoutAsync(hsFrom: String?, errorTips: String?) {
        // Posting lets callers on any thread use this. The actual logout runs on a later main-loop
        // turn, after this method returns.
        XScheduler.getMainScheduler().post { logout(hsFrom, errorTips) }
    }

    @JvmStatic
    fun bindPhone(context: Context, source: String, objectId: String?) {
        bindPhoneWithResult(context, source, objectId, null)
    }

    @JvmStatic
    fun bindPhoneWithResult(
        context: Context,
        source: String,
        objectId: String?,
        bindResult: BindResult?
    ) {
        // A null bindResult skips registration. A non-null listener is registered before the
        // dialog starts.
        bindResult?.let { BindResult.register(it) }
        PhoneBindDialog.start(context, source, objectId)
    }

    private fun openAbroadLogin(
        activity: FragmentActivity,
        errorTips: String?,
        hsFrom: String?,
        config: LoginPageConfig
    ) {
        Intent(activity, LoginByAbroadActivity::class.java).apply {
            putExtra("_errorTips", errorTips)
            putExtra("_hsFrom", hsFrom)
        }.let { activity.startActivity(it) }
        // The finish is posted, so the calling activity closes on a later main-loop turn, after
        // the launch of the login page has been requested.
        XScheduler.getMainScheduler().post { activity.finish() }
    }

    /**
     * Order matters: the token and cached user are read for onAccountSwitched before
     * LoginModel.logout() runs. The login page is started before finishAll, so the task is not
     * left empty.
     */
    private fun logout(hsFrom: String?, errorTips: String?) {
        val cookieManager = CookieManager.getInstance()
        // Removal is asynchronous and reports a Boolean to the callback. flush then asks the
        // cookie store to persist its current state.
        cookieManager.removeSessionCookies { onCookiesRemoved(it) }
        cookieManager.flush()

        // 退出登录
        FUser.getAbLoginDispatcher().onAccountSwitched(LoginModel.loginToken, UserModel.getCachedUser())
        LoginModel.logout()
        // logout is not tied to any activity, so the application context is used here, which is
        // why startAbroadLogin takes the NEW_TASK branch.
        startAbroadLogin(appContext, hsFrom, errorTips)
        ActivityManager.finishAll()
    }

    private fun onCookiesRemoved(success: Boolean?) {}
}
