/*
 * Callbacks the charge presenter drives: loaded data, load errors, coin balance and the Xiu-user
 * flag.
 */
package com.galnotec.live.charge;

import com.cq.framework.v3.xok.IV3BaseView;
import com.galnotec.live.charge.newguide.bean.ChargeBean;

interface IChargeV2View extends IV3BaseView {
    void showChargeData(ChargeBean chargeBean);

    void showError(int code, String msg);

    void showMoney(long money);

    void showXiuUser();
}
