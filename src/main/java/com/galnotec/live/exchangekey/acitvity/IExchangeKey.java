/*
 * View contract the presenter calls back with details for the input screen, a failure message, or
 * a successful exchange result.
 */
package com.galnotec.live.exchangekey.acitvity;

import com.cq.framework.v3.xok.IV3BaseView;
import com.galnotec.live.exchangekey.entry.ExchangeDetailsBean;
import com.galnotec.live.exchangekey.entry.ExchangeOptBean;

public interface IExchangeKey extends IV3BaseView {
    void showDetails(ExchangeDetailsBean data);
    void showError(String msg);
    void showSuccess(ExchangeOptBean data);
}
