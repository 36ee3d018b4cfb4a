/*
 * Screen for anchor and guild settlement. It loads a help page into a web view and offers one
 * confirm button that sends the user to customer service. The button first runs the guest-login
 * check. It then opens the in-app customer-service chat when Xiu8AppInfo.isChannel8404 is true,
 * and otherwise the QR-code dialog from CustomerCodeModel.
 */
package com.galnotec.live.user.center.v2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.cq.im.app.IMActivity
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.env.constants.UrlDomainConstants
import com.cq2.lib.privacy.Xiu8AppInfo
import com.galnotec.live.app.utils.ActivityPromoter
import com.galnotec.live.immerse2.Xiu8Activity
import com.galnotec.live.login.guest.GuestModel
import com.galnotec.live.user.center.model.CustomerCodeModel
import com.galnotec.live.web.view.CustomWebView
import com.rensano.android.activity.R

class BroadGuildSettledActivity : Xiu8Activity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, BroadGuildSettledActivity::class.java)
            ActivityPromoter.start(context, intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_broad_guild_settle)
        val webView = findViewById<CustomWebView>(R.id.mWebView)
        val url = UrlDomainConstants.getHtmlApi("help/m/anchorAndGuildCheckIn")
        webView.loadUrl(url)

        findViewById<View>(R.id.btn_confirm).setSafeClickListener {
            // When checkGuestLogin returns true, the click stops here, before either
            // customer-service route is taken.
            if (GuestModel.checkGuestLogin(this)) return@setSafeClickListener
            if (Xiu8AppInfo.isChannel8404) {
                IMActivity.openCustomerService(this)
            } else {
                CustomerCodeModel.showCustomerCodeDialog(this)
            }
        }

    }
}
