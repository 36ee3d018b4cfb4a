/*
 * Routes the app's launch screen to its next destination. onCreate either waits for the privacy
 * dialog, which later calls initAndNavigate, or forwards a push when an existing task was brought
 * to front and closes, or calls initAndNavigate directly. initAndNavigate initialises app
 * components and then calls goToNextScreen. A logged-in non-guest user goes to home (carrying a
 * push short link), to the ad screen, or to plain home, after which IM connects and the splash
 * closes. Everyone else is sent into the login flow, and the splash is left open.
 */
package com.galnotec.live.launch

import android.content.Intent
import android.os.Bundle
import androidx.activity.addCallback
import com.cq.business.loginauth.LoginAuth
import com.cq.business.loginbasic.LoginModel
import com.cq.business.loginbasic.UserModel
import com.cq.business.loginbasic.ann.HSLoginAnn
import com.cq.framework.v3.os.scheduler.XScheduler
import com.cq.ttim.lib_imserver.IMServer
import com.cq2.app.ann.HomeHSAnnV2
import com.cq2.lib.privacy.Xiu8PrivateInfo
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.galnotec.live.advertising.code.ADModel
import com.galnotec.live.advertising.view.AdvertisingActivity
import com.galnotec.live.immerse2.Xiu8Activity
import com.galnotec.live.main.HomeActivity
import com.rensano.android.activity.R
import com.rensano.android.activity.push.PushActionInfo

@NBSInstrumented
class SplashActivity : Xiu8Activity() {

    /**
     * Built from the launching intent on first read and not synchronised; onCreate and
     * goToNextScreen both read it.
     */
    val pushInfo: PushActionInfo by lazy(LazyThreadSafetyMode.NONE) { buildPushInfo() }
    /**
     * Passed to login tracking and to the login flow. onCreate replaces it before the privacy
     * dialog's callback can run.
     */
    private var entrySource: String = "打开APP"

    private fun buildPushInfo(): PushActionInfo = PushActionInfo(intent)

    private fun goToNextScreen() {
        // A guest session counts as not logged in, so guests take the login branch.
        val isLogged = LoginModel.isLoggedIn && !UserModel.isGuest()
        if (isLogged) {
            HomeHSAnnV2.markIndexVisit("启动")
            // A pending push takes precedence over an ad; its short link reaches HomeActivity
            // under the "_shortLink" extra.
            if (pushInfo.shouldShow()) {
                val intent = Intent(this, HomeActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                intent.putExtra("_shortLink", pushInfo.shortLink)
                startActivity(intent)
            } else if (ADModel.getInstance().hasAd()) {
                HomeHSAnnV2.markIndexVisit("启动页广告")
                val intent = Intent(this, AdvertisingActivity::class.java)
                startActivity(intent)
            } else {
                HomeActivity.startHome(this)
            }
            IMServer.connectSocket()
            // Posted to the main scheduler rather than called inline, so finishing happens after
            // this call returns.
            XScheduler.getMainScheduler().post(::finish)
        } else {
            // This branch does not finish the splash.
            HSLoginAnn.trackLoginMainVisit(entrySource)
            LoginAuth.loginAbroadWithConfig(this, entrySource, null)
        }
    }

    private fun initAndNavigate() {
        // Runs before routing on every path that reaches goToNextScreen.
        SplashInit.initAppComponents(application)
        goToNextScreen()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Back presses are swallowed while the splash is shown
        onBackPressedDispatcher.addCallback {
        }
        // When the dialog is shown, navigation happens only through the callback, so entrySource
        // must be set here before that callback fires.
        if (Xiu8PrivateInfo.showPrivacyDialogIfNeeded(this) { initAndNavigate() }) {
            entrySource = "激活APP"
            return
        }
        // An existing task was brought to front: only forward the push and close
        if ((intent.getFlags() and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            if (pushInfo.shouldShow()) pushInfo.open()
            XScheduler.getMainScheduler().post(::finish)
            return
        }
        initAndNavigate()
    }
}
