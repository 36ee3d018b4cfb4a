/*
 * Drives phone verification for a number supplied by the caller. The constructor fills in the area
 * code and phone fields and locks the phone field. Creation opens the keyboard on the code field
 * and requests a code at once. Each user step is checked for blank input and then passed to a
 * LoginPhoneAuthPresenter, which is built with this holder as its view. A confirmed relation binds
 * the account, a rejected one logs in with the token, and finishing opens RelationManageActivity
 * before the base finish runs.
 */
package com.galnotec.maccount.auth.phone.login

import android.view.View
import com.cq.business.loginbasic.login.LoginTokenBean
import com.cq.lib.toast.ToastUtils
import com.cq.library.utils.isNullOrBlank
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.galnotec.live.areacode.view.AreaCodeActivity
import com.galnotec.maccount.auth.phone.IPhoneAuthView
import com.galnotec.maccount.auth.phone.PhoneAuthActivity
import com.galnotec.maccount.auth.phone.PhoneAuthViewHolder
import com.galnotec.maccount.relation.view.RelationManageActivity

@NBSInstrumented
class LoginPhoneGuideAuthHolder(activity: PhoneAuthActivity, areaCode: String?, phone: String?) :
    PhoneAuthViewHolder(activity), IPhoneAuthView {
    private val presenter: LoginPhoneAuthPresenter = LoginPhoneAuthPresenter(this)

    init {
        // %s renders a null areaCode as the text null, so the label would read +null.
        areaCodeTv.text = String.format("+%s", areaCode)
        phoneNumberEt.setText(phone)
        areaCodeTv.setOnClickListener(this::openAreaCodeOnClick)
        // With focus disabled, the prefilled number cannot be edited from the keyboard, so
        // requests use the number passed in.
        phoneNumberEt.isFocusable = false
        loginBtn.text = "登录"
    }

    private fun openAreaCodeOnClick(view: View) {
        AreaCodeActivity.start(activity)
    }

    override fun close() {
        super.close()
    }


    override fun onRelevanceConfirmed(loginBean: LoginTokenBean) {
        presenter.bindAccount(loginBean)
    }

    override fun onLifecycleCreate() {
        // Because the code request fires on creation, the user does not have to press the get-code
        // button first. It still passes the same blank-number check as a manual request.
        showKeyboardDelayed(vCodeEt)
        onGetVCode()
    }

    override fun onLifecycleDestroy() {
    
    }

    override fun onLoginFailed(errCode: Int, msg: String?) {
    
    }

    override fun onGetVCode() {
        val areaCode = getAreaCode()
        val phoneNumber = getPhoneNumber()
        if (phoneNumber.isNullOrBlank()) {
            ToastUtils.showIgnoringTokenError("请输入手机号")
            return
        }
        // The button is disabled before the request is sent, so a second tap cannot start another
        // request while this one is pending.
        getVCodeTv.isEnabled = false
        presenter.sendVerifyCode(areaCode, phoneNumber)
    }

    override fun finishWithResult() {
        // RelationManageActivity is started before the base finish runs, while this screen still
        // exists.
        RelationManageActivity.start(activity)
        super.finishWithResult()
    }

    override fun onLogin() {
        val areaCode = getAreaCode()
        val phoneNumber = getPhoneNumber()
        val vCode = getVCode()
        // The number is checked before the code, so on an empty form only the phone prompt is
        // shown. The area code is never validated.
        if (phoneNumber.isNullOrBlank()) {
            ToastUtils.showIgnoringTokenError("请输入手机号")
            return
        }
        if (vCode.isNullOrBlank()) {
            ToastUtils.showIgnoringTokenError("请输入验证码")
            return
        }
        presenter.verifyCode(areaCode, phoneNumber, vCode)
    }

    override fun onRelevanceRejected(loginBean: LoginTokenBean) {
        presenter.loginWithToken(loginBean)
    }
}
