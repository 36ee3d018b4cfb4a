/*
 * Holds the login page config in memory and refreshes it from the server. fetchConfig is cold, so
 * nothing is requested until it is subscribed. Each emitted config, including the default
 * substituted on any error, replaces the stored one before it reaches the subscriber, and image
 * and video backgrounds then get their image preloaded.
 */
package com.cq.business.loginbasic.splash

import com.cq.framework.v3.os.scheduler.XScheduler
import com.cq.lib.env.constants.UrlDomainConstants
import com.cq.library.http.okx.XOk
import com.cq.library.http.okx.encrypt.XiuMap
import io.reactivex.Observable

object LoginPageConfigModel : UrlDomainConstants() {
    private var currentConfig = LoginPageConfig()

    val backRemark get() = currentConfig.backInfo.remark

    val guideRemark get() = currentConfig.guideInfo.remark

    val config: LoginPageConfig
        get() = currentConfig

    fun fetchConfig(): Observable<LoginPageConfig> {
        return XOk.get(getApi("system/page/login"))
            .addXiu(XiuMap.security())
            .asResponse(LoginPageConfig::class.java)
            .onErrorReturn(::defaultConfig)
            .doOnNext(::onConfigLoaded)
    }

    private fun defaultConfig(it: Throwable): LoginPageConfig {
        return LoginPageConfig()
    }

    private fun onConfigLoaded(loaded: LoginPageConfig) {
        currentConfig = loaded

        when (loaded.backInfo.type) {
            1, 2 -> {
                // The preload is posted to the main scheduler; type 0 backgrounds have nothing to
                // fetch.
                XScheduler.getMainScheduler().post { preloadBackground(loaded) }
            }
        }
    }

    private fun preloadBackground(config: LoginPageConfig) {
        LoginBackground.preloadUrl(config.backInfo.imgUrl)
    }
}
