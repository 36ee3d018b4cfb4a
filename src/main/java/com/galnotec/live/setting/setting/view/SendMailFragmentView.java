/*
 * Callbacks that SendMailFragment implements for code-sending, binding and unbinding results.
 */
package com.galnotec.live.setting.setting.view;

import com.cq.framework.v3.xok.IV3BaseView;

public interface SendMailFragmentView extends IV3BaseView {

    void onMailBound(String address);

    void onMailUnbound(String message);

    void startCountdown(int time);

    void resetSendState();
}
