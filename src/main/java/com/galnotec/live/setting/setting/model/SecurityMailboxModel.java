/*
 * Wraps the security-email endpoints as Rx Observables for reading the bind state, requesting
 * codes for binding or unbinding, and submitting those codes. Each request is a GET whose
 * parameters start from XiuMap.login() and add at most one extra field.
 */
package com.galnotec.live.setting.setting.model;

import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.api.NoResult;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.cq.library.json.JsonUtils;
import com.galnotec.live.constants.UrlConstants;
import com.galnotec.live.setting.setting.bean.SecurityMailboxStateBean;
import com.galnotec.live.setting.setting.bean.VcodeBean;

import io.reactivex.Observable;

public class SecurityMailboxModel {

    /**
     * Submits a bind code. The response is reduced to its email field, so subscribers receive the
     * bound address rather than the raw JSON.
     */
    public Observable<String> verifyCode(String code) {
        XiuMap params = XiuMap.login().add("vCode", code);
        return XOk.get(UrlConstants.emailBind)
                .addXiu(params)
                .asResponse(String.class).map(s -> parseEmail(s));
    }

    public Observable<SecurityMailboxStateBean> getMailboxState() {
        XiuMap params = XiuMap.login();
        return XOk.get(UrlConstants.emailInfo)
                .addXiu(params)
                .asResponse(SecurityMailboxStateBean.class);
    }

    /**
     * Returns the top-level "email" string of a JSON response.
     */
    public static String parseEmail(String result) {
        return JsonUtils.getString(result, "email");
    }

    public Observable<VcodeBean> requestVcode(String email) {
        XiuMap params = XiuMap.login().add("email", email);
        return XOk.get(UrlConstants.emailBindVcode)
                .addXiu(params)
                .asResponse(VcodeBean.class);
    }

    public Observable<VcodeBean> requestUnbindVcode() {
        XiuMap params = XiuMap.login();
        return XOk.get(UrlConstants.emailUnbindVcode)
                .addXiu(params)
                .asResponse(VcodeBean.class);
    }

    /**
     * Confirms an unbind code. Only success or failure matters, so the body is not parsed.
     */
    public Observable<NoResult> submitVcode(String code) {
        XiuMap params = XiuMap.login().add("vCode", code);
        return XOk.get(UrlConstants.emailUnbind)
                .addXiu(params)
                .asNoResultParser();
    }

}
