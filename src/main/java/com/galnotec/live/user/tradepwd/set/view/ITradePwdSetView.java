/*
 * Contract through which a presenter drives the trade-password screen: commit label, code
 * countdown and closing result.
 */
package com.galnotec.live.user.tradepwd.set.view;

import com.cq.framework.v3.xok.IV3BaseView;

public interface ITradePwdSetView extends IV3BaseView {

    void setCommitButtonText(String text);

    void finishWithResult(int result);

    void resetVCodeButton();

    void startCountdown(int countdownTime);
}
