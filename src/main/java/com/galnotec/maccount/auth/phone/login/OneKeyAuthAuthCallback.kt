/*
 * Handles the one-key auth result for the relation screen. With no holder attached, it falls back
 * to the phone-number login started from that activity; otherwise it only logs the message through
 * AliAuthHelper.
 */
package com.galnotec.maccount.auth.phone.login

import com.cq.business.loginauth.onekey.AliAuthHelper
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.galnotec.maccount.auth.phone.PhoneAuthActivity
import com.galnotec.maccount.relation.view.RelationManageActivity

@NBSInstrumented
class OneKeyAuthAuthCallback(private val context: RelationManageActivity) :
    com.cq.business.loginauth.onekey.OneKeyAuthAuthCallback() {
    var holder: LoginPhoneOneKeyAuthHolder? = null
    override fun onResult(msg: String?) {
        if (holder == null) {
            PhoneAuthActivity.startLoginPhoneAuth(context)
        } else {
            AliAuthHelper.logMessage(msg)
        }
    }
}
