/*
 * Presenter that turns a successful third-party auth into a linked account. AbroadLoginImpl
 * receives the auth outcome on the UI thread. On success, addRelationThird logs in with the
 * third-party data to get a token, then adds the relation with that token. On error, it shows a
 * toast. Both paths set the activity's touchEnabled back to true.
 */
package com.cq.business.loginauth.third

import androidx.appcompat.app.AppCompatActivity
import com.cq.business.loginbasic.LoginModel
import com.cq.business.loginbasic.login.LoginTokenBean
import com.cq.business.loginbasic.login.ThirdAuthData
import com.cq.business.loginbasic.relation.BasicAddRelationPresenter
import com.cq.business.loginbasic.relation.RelationAccountModel
import com.cq.lib.toast.ToastUtils

/**
 * 添加关联账号
 */
class AddRelationAbroadPresenter(mView: AddRelationAbroadActivity) :
    BasicAddRelationPresenter(mView) {
    val abroadActivity: AddRelationAbroadActivity = mView

    /**
     * 第三方登录类
     */
    val abroadLogin: AbroadLogin by lazy(LazyThreadSafetyMode.NONE) { AbroadLoginImpl(abroadActivity) }

    fun addRelationThird(thirdAuthData: ThirdAuthData) {
        val flow = LoginModel.requestThirdLogin(thirdAuthData).wrapLoginErrors(
            "relationThird"
        )
        // flatMap calls addRelation only after the third-party login emits a LoginTokenBean,
        // passing its token. A failed login stops the chain before any relation request.
        val obs = flow.flatMap { loginTokenBean: LoginTokenBean ->
            RelationAccountModel.addRelation(
                loginTokenBean.token, 0
            ).wrapWithLoginToken(loginTokenBean)
        }
        obs.subscribeRelation()
    }

    inner class AbroadLoginImpl(activity: AppCompatActivity) : AbroadLogin(activity) {
        override fun onAuthError(errorCode: Int, errorMsg: String?) {
            // runOnUiThread keeps the toast and the touch flag on the main thread, whichever
            // thread the auth callback arrives on.
            abroadActivity.runOnUiThread {
                ToastUtils.showIgnoringTokenError("登录失败")
                abroadActivity.touchEnabled = true
            }
        }

        override fun onAuthSuccess(thirdData: ThirdAuthData) {
            abroadActivity.runOnUiThread {
                addRelationThird(thirdData)
                // Touch is re-enabled as soon as the relation request is started, not when it
                // completes.
                abroadActivity.touchEnabled = true
            }
        }
    }
}
