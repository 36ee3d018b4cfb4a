/*
 * Builds the network requests for binding a mobile number and checking verification codes. Each
 * method starts from a XiuMap.login() parameter map, adds its own fields, and returns an XOk
 * Observable without subscribing. The validTime field is parsed here, so the code-request and
 * remaining-time calls emit an Integer, while the other calls emit the raw response string or no
 * result. The presenters subscribe to these observables and handle success and errors.
 */
package com.galnotec.live.user.bindmobile.model;

import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.cq.library.json.JsonUtils;
import com.galnotec.live.constants.UrlConstants;

import io.reactivex.Observable;

/**
 * @ function: 绑定手机号
 */

public class BindMobileModel {

    /**
     * Reads the same validTime key as parseCheckValidTime; the two differ only in which request
     * uses them.
     */
    public static Integer parseValidTime(String response) {
        // 获取验证码的有效时间
        return JsonUtils.getInt(response, "validTime");
    }

    public static Integer parseCheckValidTime(String response) {
        // 查询验证码还有效的剩余时间
        return JsonUtils.getInt(response, "validTime");
    }

    /**
     * 绑定手机号
     */
    public Observable bindMobile(String phone, String areaCode, String checkCode) {
        XiuMap map = XiuMap.login();
        map.put("mobile", phone);
        map.put("vCode", checkCode);
        map.put("areaCode", areaCode);
        // A fixed source value is sent with every bind request, whatever the caller passes.
        map.put("source", "6");
        return XOk.get(UrlConstants.mobileBindFirst)
                .addXiu(map)
                .asResponse(String.class);
    }

    /**
     * 获取还剩的check code的有效时间
     */
    public Observable fetchValidTime() {
        XiuMap map = XiuMap.login();
        // The String response is mapped to an Integer of remaining seconds, which
        // ModifyMobilePresenter.checkValidTime tests against zero.
        return XOk.get(UrlConstants.mobileVcodeUser)
                .addXiu(map)
                .asResponse(String.class).map(respose -> parseCheckValidTime(respose));
    }

    /**
     * 绑定手机号获取验证码
     */
    public Observable requestVerifyCode(String mobileNum, String areaCode) {
        XiuMap map = XiuMap.login();
        map.put("mobile", mobileNum);
        map.put("areaCode", areaCode);
        return XOk.get(UrlConstants.mobileVcodeFirst)
                .addXiu(map)
                .asResponse(String.class)
                .map(respose -> parseValidTime(respose));
    }

    /**
     * 获取用户手机号信息
     */
    public Observable<String> fetchMobileInfo() {
        // Unlike the other calls, this one sends a form POST and emits the raw response string
        // without parsing it.
        return XOk.postForm(UrlConstants.phoneNumInfo)
                .addXiu(XiuMap.login())
                .asResponse(String.class);
    }

    /**
     * 验证旧手机校验码
     */
    public Observable verifyCode(String checkCode) {
        XiuMap map = XiuMap.login().add("vCode", checkCode);
        // asNoResultParser means success carries no body, only the fact that the server accepted
        // the code.
        return XOk.get(UrlConstants.mobileBindReplace)
                .addXiu(map)
                .asNoResultParser();
    }
}
