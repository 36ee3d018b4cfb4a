/*
 * Sends the login-page and phone-binding analytics events through HsSDK.trackEvent. Each method
 * builds a fresh JSONObject from its arguments under fixed snake_case keys, with one event name
 * per method. The methods keep no state and can be called in any order. Only trackMobileBdtipsShow
 * and trackMobileBindVisit drop the event entirely when their argument is null or empty.
 */
package com.cq.business.loginbasic.ann

import com.cq.lib.huoshan.HsSDK
import org.json.JSONObject

object HSLoginAnn {

    /**
     * 登录账号点击打点
     * */
    fun trackLoginAccountClick(clickName: String) {
        val json = JSONObject()
            .put("click_name", clickName)
        HsSDK.trackEvent("login_account_click", json)
    }

    /**
     * 登录主页点击打点
     * */
    fun trackLoginMainClick(clickName: String) {
        val json = JSONObject()
            .put("click_name", clickName)
        HsSDK.trackEvent("login_main_click", json)
    }

    /**
     * 登录主页曝光打点
     * */
    fun trackLoginMainShow(showType: String, optorType: String, bgimgNo: String, newimgNo: String) {
        // All four values go out as given; this method does no empty check.
        val json = JSONObject()
            .put("show_type", showType)
            .put("optor_type", optorType)
            .put("bgimg_no", bgimgNo)
            .put("newimg_no", newimgNo)
        HsSDK.trackEvent("login_main_show", json)
    }

    /**
     * 登录主页访问
     * */
    fun trackLoginMainVisit(fromType: String?) {
        // JSONObject.put with a null value removes the key, so a null fromType still sends the
        // event, just without from_type.
        val json = JSONObject()
            .put("from_type", fromType)
        HsSDK.trackEvent("login_main_visit", json)
    }

    /**
     * 手机号绑定提示框点击打点
     * */
    fun trackMobileBdtipsClick(clickName: String) {
        val json = JSONObject()
            .put("click_name", clickName)
        HsSDK.trackEvent("mobile_bdtips_click", json)
    }

    /**
     * 手机号绑定提示框曝光打点
     * */
    fun trackMobileBdtipsShow(showType: String?) {
        // A null or empty showType sends nothing.
        if (showType.isNullOrEmpty()) {
            return
        }
        val json = JSONObject()
            .put("show_type", showType)
        HsSDK.trackEvent("mobile_bdtips_show", json)
    }

    /**
     * 手机号绑定点击打点
     * */
    fun trackMobileBindClick(clickName: String) {
        val json = JSONObject()
            .put("click_name", clickName)
        HsSDK.trackEvent("mobile_bind_click", json)
    }

    /**
     * 手机号绑定曝光打点
     * */
    fun trackMobileBindShow(optorType: String, newimgNo: String) {
        val json = JSONObject()
            .put("optor_type", optorType)
            .put("newimg_no", newimgNo)
        HsSDK.trackEvent("mobile_bind_show", json)
    }

    /**
     * 手机号绑定访问
     * */
    fun trackMobileBindVisit(fromType: String?) {
        // Unlike trackLoginMainVisit, a null or empty fromType sends no event at all.
        if (fromType.isNullOrEmpty()) {
            return
        }
        val json = JSONObject()
            .put("from_type", fromType)
        HsSDK.trackEvent("mobile_bind_visit", json)
    }

    /**
     * 手机号绑定验证码绑定点击打点
     * */
    fun trackMobileYzmbdClick(clickName: String) {
        val json = JSONObject()
            .put("click_name", clickName)
        HsSDK.trackEvent("mobile_yzmbd_click", json)
    }
}
