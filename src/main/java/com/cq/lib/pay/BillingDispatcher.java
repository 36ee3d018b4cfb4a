/*
 * Static fan-out of billing outcomes to every listener in the given set, skipping null entries.
 * GoogleBilling passes its own callback set, so listeners run on whichever thread delivered the
 * result.
 */
package com.cq.lib.pay;

import java.util.Set;

public abstract class BillingDispatcher {

    public static void dispatchOrder(Set<GoogleBilling.BillingPayCallBack> callbacks,
                                     BillingOrder order, boolean consumed) {
        for (GoogleBilling.BillingPayCallBack callBack : callbacks) {
            if (callBack != null) {
                callBack.onOrderResult(order, consumed);
            }
        }
    }

    public static void dispatchError(Set<GoogleBilling.BillingPayCallBack> callbacks,
                                     int code, String message) {
        for (GoogleBilling.BillingPayCallBack callBack : callbacks) {
            if (callBack != null) {
                callBack.onError3(code, message);
            }
        }
    }
}
