/*
 * Callbacks the phone-binding screen offers: start a code countdown, reset on timeout, show an
 * inline error, report a successful bind with the yearly change figures, and block further code
 * requests.
 */
package com.galnotec.live.user.bindmobile.view;

import com.cq.framework.v3.xok.IV3BaseView;

public interface IBindMobileView extends IV3BaseView {
    /**
     * 开启倒计时
     *
     * @param countDown 倒计时时长
     */
    void startCountdown(Integer countDown);

    /**
     * 倒计时结束
     */
    void onCodeTimeout(int code);

    /**
     * 显示输入框的错误提示
     */
    void showError(int errCode, String errMsg);

    /**
     * 成功绑定手机号
     */
    void onBindSuccess(String mobile, int limit, int count);

    /**
     * 禁用获取验证码button
     */
    void disableGetCode();
}
