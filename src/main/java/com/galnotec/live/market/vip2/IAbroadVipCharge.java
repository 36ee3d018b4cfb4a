/*
 * The callbacks the presenter uses to drive the charge screen: loading, order creation, order
 * polling, errors, purchase tracking and the final result.
 */
package com.galnotec.live.market.vip2;

import com.cq.framework.v3.xok.IV3BaseView;

public interface IAbroadVipCharge extends IV3BaseView {
    void logFacebookPurchase();

    void onError(int limitTimes, String reason);

    void dismissLoading();

    void onOrderQuery(long productId, String orderStatus);

    void onOrderCreate(String eventData, String originalJson, String events);

    void onChargeResult(boolean success, String reason);
}
