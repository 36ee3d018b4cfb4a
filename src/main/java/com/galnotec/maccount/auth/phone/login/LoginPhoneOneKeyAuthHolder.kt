/*
 * A one-key login view with no UI of its own; its base receives a null activity. presenter and
 * relationManageActivity are lateinit, so they must be assigned before any callback uses them, or
 * an UninitializedPropertyAccessException is thrown. Confirming or rejecting a relation forwards
 * to the presenter and then releases AliAuthHelper. finishWithResult instead re-inits the helper
 * and refreshes the relation screen.
 */
package com.galnotec.maccount.auth.phone.login

import com.cq.business.loginauth.onekey.AliAuthHelper
import com.cq.business.loginbasic.login.LoginTokenBean
import com.galnotec.maccount.auth.phone.IPhoneAuthView
import com.galnotec.maccount.auth.phone.PhoneAuthViewHolder
import com.galnotec.maccount.relation.view.RelationManageActivity

class LoginPhoneOneKeyAuthHolder protected constructor() : PhoneAuthViewHolder(null),
    IPhoneAuthView {
    lateinit var presenter: LoginPhoneAuthPresenter
    lateinit var relationManageActivity: RelationManageActivity

    override fun close() {
        super.close()
    }


    override fun onRelevanceConfirmed(loginBean: LoginTokenBean) {
        presenter.bindAccount(loginBean)
        AliAuthHelper.release()
    }

    override fun onLifecycleCreate() {
    
    }

    override fun onLifecycleDestroy() {
    
    }

    override fun onLoginFailed(errCode: Int, msg: String?) {
    
    }

    override fun onGetVCode() {

    }

    override fun finishWithResult() {
        AliAuthHelper.init()
        relationManageActivity.refreshData()

    }

    override fun onLogin() {

    }

    override fun onRelevanceRejected(loginBean: LoginTokenBean) {
        presenter.loginWithToken(loginBean)
        AliAuthHelper.release()
    }
}
