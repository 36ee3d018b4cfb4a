/*
 * Ties a billing listener to the presenter's lifetime and drives the order flow. createOrder asks
 * the server for an order. The billing callback onPaySuccess passes the billed order id to the
 * view for querying. pollOrderStatus repeats the status query on a timer while the server reports
 * waiting. RxLife binds each subscription to this presenter so it ends with it.
 */
package com.galnotec.live.market.vip2;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.cq.framework.v3.xok.V3Observer;
import com.cq.framework.v3.xok.V3Presenter;
import com.cq.lib.pay.BillingOrder;
import com.galnotec.live.charge.bean.OrderStatusBean;
import com.rensano.android.abroad.charge.GooglePayBean;
import com.rensano.android.abroad.billing.GooglePayModel;
import com.rxjava.rxlife.RxLife;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

/**
 * Noble store purchase: creates the order, hears the billing result and polls the order until the
 * server settles it.
 */
public class AbroadVIPPresenter extends V3Presenter<IAbroadVipCharge> implements GooglePayModel.PayCallBack {

    public final AbroadVipChargeModel model = new AbroadVipChargeModel();

    /**
     * Registration on the shared GooglePayModel instance is undone in onStop, so a stopped screen
     * no longer receives billing results.
     */
    @Override
    public void onAttach(@NonNull IAbroadVipCharge view) {
        super.onAttach(view);
        GooglePayModel.getInstance().addCallback(this);
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        GooglePayModel.getInstance().removeCallback(this);
        super.onStop(owner);
    }

    /**
     * The order reply (with its orderId) goes to the view, which hands the id to billing.
     */
    public void createOrder(String rmb, String nobleLevel, String buyType) {
        model.requestCharge(rmb, nobleLevel, buyType)
                .as(RxLife.<String>asOnMain(this))
                .subscribe(new V3Observer<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // Only the reply string goes to the view; the other two arguments are
                        // null.
                        mView.onOrderCreate(data, null, null);
                    }

                    @Override
                    public boolean onErrorEvent(int code, String message) {
                        // Whatever the error code, the view receives 0 with the server message.
                        mView.onError(0, message);
                        return true;
                    }
                });
    }

    /**
     * Queries the order until it is no longer waiting, at the interval the server gives (1 s when
     * it gives none), then reports the outcome with the server's prompt.
     */
    public void pollOrderStatus(String orderId) {
        model.queryOrderStatus(orderId)
                .as(RxLife.<OrderStatusBean>asOnMain(this))
                .subscribe(new V3Observer<OrderStatusBean>() {
                    @Override
                    public void onSuccess(OrderStatusBean bean) {
                        if (bean.isWait()) {
                            // An interval of 0 or less falls back to 1 second; an interval of 3
                            // waits 3 seconds before the next query.
                            int interval = bean.getInterval() > 0 ? bean.getInterval() : 1;
                            // Each round starts a fresh query through pollOrderStatus. The timer
                            // is bound to the presenter's life, so polling stops when it ends;
                            // otherwise rounds continue as long as the server answers waiting.
                            Observable.timer(interval, TimeUnit.SECONDS)
                                    .as(RxLife.<Long>asOnMain(AbroadVIPPresenter.this))
                                    .subscribe(t -> pollOrderStatus(orderId));
                            return;
                        }
                        // A settled order reports its success flag and the server's prompt, ending
                        // the polling.
                        mView.onChargeResult(bean.isSuccess(), bean.getPrompt());
                    }

                    @Override
                    public boolean onErrorEvent(int code, String message) {
                        // A failed query ends the polling and reports failure with the error
                        // message.
                        mView.onChargeResult(false, message);
                        return true;
                    }
                });
    }

    @Override
    public void onPaySuccess(GooglePayBean googlePayBean, BillingOrder order) {
        // The purchase is logged before the order id is passed on for the query.
        mView.logFacebookPurchase();
        // The view receives 0L and the billing order id, and starts the order query from there.
        mView.onOrderQuery(0L, googlePayBean.getOrderId());
    }

    @Override
    public void onError(int code, String message) {
        mView.onError(code, message);
    }
}
