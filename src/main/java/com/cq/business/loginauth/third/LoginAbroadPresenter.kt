/*
 * Presenter for the overseas login page. Password login and third-party auth each build a
 * login-token request bound to the activity's lifecycle and hand it to the base requestLogin with
 * a login type. After login, onLoginSucceeded opens phone binding or the home page, then finishes
 * every previously open page except home activities. AbroadLoginImpl receives third-party auth
 * outcomes and acts on them on the UI thread.
 */
package com.cq.business.loginauth.third

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import com.cq.business.loginbasic.LoginModel
import com.cq.business.loginbasic.UserModel
import com.cq.business.loginbasic.ann.HSLoginAnn
import com.cq.business.loginbasic.bind.BindSource
import com.cq.business.loginbasic.bind.main.PhoneBindActivity
import com.cq.business.loginbasic.login.BasicLoginPresenter
import com.cq.business.loginbasic.login.ILoginType
import com.cq.business.loginbasic.login.ThirdAuthData
import com.cq.business.loginbasic.utils.LoginUtils
import com.cq.framework.v3.os.scheduler.XScheduler
import com.cq.lib.appcompat.ActivityManager
import com.cq.lib.toast.ToastUtils
import com.cq2.user.lib.FUser
import com.rxjava.rxlife.lifeOnMain

/**
 * 国外登录界面逻辑
 */
class LoginAbroadPresenter(mView: LoginByAbroadActivity) :
    BasicLoginPresenter(mView) {
    val abroadActivity: LoginByAbroadActivity = mView

    /**
     * 第三方登录类
     */
    val abroadLogin: AbroadLogin by lazy(LazyThreadSafetyMode.NONE) { AbroadLoginImpl(abroadActivity) }

    override fun onLoginSucceeded(loginType: Int) {
        // A copy taken before any new page starts, so the page opened below is not in it and
        // survives the cleanup.
        val activities: MutableList<Activity> = ArrayList(ActivityManager.getActivities())

        // 判断需不需要手机绑定
        if (UserModel.needsPhoneBind() && !UserModel.isGuest()) { // 游客登录时.默认不调起手机绑定界面
            PhoneBindActivity.start(activity, BindSource.toSourceCode(loginType))
            XScheduler.getMainScheduler().post { HSLoginAnn.trackMobileBindVisit(ILoginType.labelOf(loginType)) }
        } else {
            // 直接进入首页
            val u = FUser.getAbLoginDispatcher()
            u.goHome(activity)
        }

        // Finishing is deferred to a later main-loop turn. For example, with [Home, Login] in the
        // snapshot, only Login is finished.
        XScheduler.getMainScheduler().post {
            for (activity in activities) {
                if (LoginUtils.isHomeActivity(activity)) {
                    continue
                }
                activity.finish()
            }
        }
    }

    fun loginWithPassword(
        username: String, psd: String
    ) {
        val loginTokenBeanObs = LoginModel.loginWithPassword(
            username, psd, "", ""
        ).lifeOnMain(activity)

        // Password login passes 5 as the login type along with the username.
        loginTokenBeanObs.requestLogin(5, username)
    }

    /**
     * 第三方授权成功后，到服务器登录
     *
     * @param thirdAuthData
     */
    fun loginWithThird(thirdAuthData: ThirdAuthData) {
        val loginTokenBeanObs = LoginModel.loginWithThird(thirdAuthData).lifeOnMain(activity)
        // The third-party path takes its login type from thirdAuthData and passes an empty
        // username.
        loginTokenBeanObs.requestLogin(thirdAuthData.loginType, "")
    }

    inner class AbroadLoginImpl(activity: AppCompatActivity) : AbroadLogin(activity) {
        override fun onAuthError(errorCode: Int, errorMsg: String?) {
            abroadActivity.runOnUiThread {
                ToastUtils.showIgnoringTokenError("登录失败")
                abroadActivity.touchLocked = true
            }
        }

        override fun onAuthSuccess(thirdData: ThirdAuthData) {
            abroadActivity.runOnUiThread {
                // The server login starts on the UI thread once auth succeeds.
                loginWithThird(thirdData)
                abroadActivity.touchLocked = true
            }
        }
    }
}
