/*
 * Delivers pay results to a set of PayCallBack listeners on the main scheduler. Each dispatch
 * posts one task that walks the set and calls onError or onPaySuccess on every non-null listener.
 * The set is read when the task runs, not when dispatch is called, so listeners added or removed
 * in between are counted.
 */
package com.rensano.android.abroad.billing;

import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.lib.pay.BillingOrder;
import com.rensano.android.abroad.charge.GooglePayBean;

import java.util.Set;

public abstract class PayDispatcher {

    public static void dispatchError(Set<GooglePayModel.PayCallBack> payCallBacks, int errorCode, String message) {
        XScheduler.getMainScheduler().post(() -> {
            for (GooglePayModel.PayCallBack callBack : payCallBacks) {
                if (callBack != null) {
                    callBack.onError(errorCode, message);
                }
            }
        });
    }

    public static void dispatchSuccess(Set<GooglePayModel.PayCallBack> payCallBacks, GooglePayBean googlePayBean, BillingOrder order) {
        XScheduler.getMainScheduler().post(() -> {
            for (GooglePayModel.PayCallBack callBack : payCallBacks) {
                if (callBack != null) {
                    callBack.onPaySuccess(googlePayBean, order);
                }
            }
        });
    }
}
