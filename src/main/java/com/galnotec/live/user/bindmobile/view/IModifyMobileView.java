package com.galnotec.live.user.bindmobile.view;

import com.cq.framework.v3.xok.IV3BaseView;

public interface IModifyMobileView extends IV3BaseView {
    /**
     * 开启倒计时
     * @param countDown 倒计时时长
     * */
    void startCountdown(int countDown);

    /**
     * Called when the code countdown ends; the code argument is not used by the shown
     * implementation.
     */
    void onCodeTimeout(int code);

    void showError(int errCode, String errMsg);

    /**
     * Called after the current number's code is verified; the screen then opens the bind screen
     * for the new number.
     */
    void onModifySuccess();

    /**
     * 是否能获取验证码
     *
     * @param enabled true: 可以 false: 不可以
     */
    void setGetCodeEnabled(boolean enabled);
}
