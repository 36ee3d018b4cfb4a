/*
 * Drives Google purchases for the app through a single instance. GoogleBilling reports each order
 * through onOrderResult. The order is then removed from the per-product cache, saved as pending
 * under KeyBilling, and verified by the server through GoogleBillingModel. On success it is
 * removed from the pending set and the PayCallBack listeners are told; on failure a retry follows
 * five seconds later. A ten-second polling loop verifies orders still pending, for example those
 * left behind when the app stopped. startBilling wires this together, and initBilling must already
 * have given GoogleBilling the Application.
 */
package com.rensano.android.abroad.billing;

import android.app.Application;

import androidx.appcompat.app.AppCompatActivity;

import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.framework.v3.xok.V3Observer;
import com.cq.lib.pay.BillingCallback;
import com.cq.lib.pay.BillingOrder;
import com.cq.lib.pay.GoogleBilling;
import com.cq.library.json.JsonUtils;
import com.cq.library.logger.XLog;
import com.cq.library.mmap.XMMap;
import com.rensano.android.abroad.charge.GoogleBillingModel;
import com.rensano.android.abroad.charge.GooglePayBean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * 谷歌海外充值
 */
public class GooglePayModel implements GoogleBilling.BillingPayCallBack {

    /**
     * Returns the one instance in Holder, which is created when Holder is first loaded.
     */
    public static GooglePayModel getInstance() {
        return Holder.getInstance();
    }

    public final GoogleBillingModel billingModel = new GoogleBillingModel();
    /**
     * Pay listeners; the HashSet ignores a listener added twice, and PayDispatcher walks this live
     * set on the main scheduler.
     */
    public final Set<PayCallBack> payCallbacks = new HashSet<>();

    public static void initBilling(Application application) {
        GoogleBilling.setApplication(application);
    }

    public static Set<PayCallBack> getPayCallbacks(GooglePayModel model) {
        return model.payCallbacks;
    }

    /**
     * Static bridge used by the anonymous PayObserver in pay to schedule a retry on a given model.
     */
    public static void requestRetry(GooglePayModel model, BillingOrder order, boolean rechargeRetry) {
        model.scheduleRetry(order, rechargeRetry);
    }

    public interface PayCallBack {
        void onPaySuccess(GooglePayBean googlePayBean, BillingOrder order);

        void onError(int code, String message);
    }

    public static final class Holder {

        public static GooglePayModel getInstance() {
            return Holder.INSTANCE;
        }

        public static final GooglePayModel INSTANCE = new GooglePayModel();

    }

    /**
     * 开启支付
     */
    public void startBilling(AppCompatActivity activity) {
        // OrderCacheModel supplies GoogleBilling with each product's latest order, and this model
        // receives order results through onOrderResult and onError3.
        GoogleBilling.getInstance().setExtraCallback(OrderCacheModel.getInstance());
        GoogleBilling.getInstance().addPayCallback(this);
        GoogleBilling.getInstance().attachCallback(new BillingCallback(activity));
        // Starts polling the pending set, then purges cached orders older than seven days.
        getInstance().startOrderPolling();
        OrderCacheModel.purgeOldOrdersGlobal();
    }

    /**
     * 充值
     */
    public final Observable<GooglePayBean> createPayment(BillingOrder order) {
        XMMap xMMap = XMMap.createDefault();
        // The order is stored as pending before verification, so startOrderPolling can still
        // verify it if the app stops before the server answers.
        Set<String> restoreOrders = xMMap.getStringSet("KeyBilling", new LinkedHashSet<>());
        restoreOrders.add(JsonUtils.toJsonOrDefault(order, ""));
        xMMap.putStringSet("KeyBilling", restoreOrders);
        // When the verification subscription is disposed, a new polling loop starts, and each
        // startOrderPolling call adds its own interval subscription.
        return billingModel.verifyOrder(order.getOriginalJson(), order.getSignature(), order.resolveOrderId())
                .doOnDispose(new Action() {
                    @Override
                    public void run() throws Exception {
                        startOrderPolling();
                    }
                });
    }

    /**
     * 推送订单
     */
    @Override
    public void onOrderResult(BillingOrder order, boolean rechargeRetry) {
        // Moves to the main scheduler so handleOrder, the pending set and the listeners are used
        // on the main thread.
        XScheduler.getMainScheduler().post(() -> handleOrder(order, rechargeRetry));
    }

    /**
     * 订单异常回调
     */
    @Override
    public void onError3(int code, String message) {
        // notifyError's dispatcher posts once more, so listeners run on a later main-thread turn.
        XScheduler.getMainScheduler().post(() -> notifyError(code, message));
    }

    public void pay(BillingOrder order, final boolean rechargeRetry) {
        // createPayment runs first and stores the order; only then is PayObserver built, so the
        // set it reads already holds the order it removes. On success that reduced set is saved;
        // on error the order stays pending.
        createPayment(order).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PayObserver(order) {
                    @Override
                    public void onSuccess(GooglePayBean googlePayBean) {
                        super.onSuccess(googlePayBean);
                        PayDispatcher.dispatchSuccess(GooglePayModel.getPayCallbacks(GooglePayModel.this), googlePayBean, order);
                    }

                    @Override
                    public boolean onErrorEvent(int code, String message) {
                        // Each failure schedules another attempt with the same order and flag,
                        // five seconds later.
                        GooglePayModel.requestRetry(GooglePayModel.this, order, rechargeRetry);
                        return true;
                    }
                });
    }

    public final void notifyError(int code, String message) {
        PayDispatcher.dispatchError(payCallbacks, code, message);
    }

    public final void handleOrder(BillingOrder order, boolean rechargeRetry) {
        // Drops the order from the per-product cache, matched by developer payload, before paying.
        OrderCacheModel.removeCachedOrder(order.getDeveloperPayload());
        pay(order, rechargeRetry);
    }

    public final void scheduleRetry(BillingOrder order, boolean rechargeRetry) {
        // After five seconds, retryPay refreshes GoogleBilling's cached purchases and calls pay
        // again.
        XScheduler.getMainScheduler().postDelayed(() ->
                retryPay(order, rechargeRetry), 5, TimeUnit.SECONDS);
    }

    /**
     * Keeps the order and ignores the bean, so the zip in restoreOrder only emits the order once
     * its verification succeeds.
     */
    public static BillingOrder attachBean(BillingOrder order, GooglePayBean googlePayBean) {
        return order;
    }

    /**
     * 重启支付
     */
    public final ObservableSource<BillingOrder> restoreOrder(Long aLong) {
        XMMap xMMap = XMMap.createDefault();
        Set<String> restoreOrders = xMMap.getStringSet("KeyBilling", new LinkedHashSet<String>());
        // Only the first stored entry that parses is verified on each tick.
        for (String json : restoreOrders) {
            BillingOrder order = JsonUtils.jsonToObject(json, BillingOrder.class);
            if (order != null) {
                XLog.logVerbose("恢复支付订单");
                return Observable.zip(Observable.just(order), billingModel
                                .verifyOrder(order.getOriginalJson(), order.getSignature(), order.resolveOrderId()),
                        (order1, googlePayBean) -> attachBean(order1, googlePayBean));
            }
        }
        // With an empty set, no parsable entry, or a failed verification, the error ends the
        // interval stream, so polling stops until startOrderPolling runs again.
        return Observable.error(new RuntimeException("停止轮询"));
    }

    public final void retryPay(BillingOrder order, boolean rechargeRetry) {
        // Asks GoogleBilling to re-query cached purchases before the payment is tried again.
        GoogleBilling.getInstance().queryCachedPurchases();
        pay(order, rechargeRetry);
    }


    public void addCallback(PayCallBack back) {
        // Also registers this model with GoogleBilling, so order results reach it even before
        // startBilling.
        GoogleBilling.getInstance().addPayCallback(this);
        payCallbacks.add(back);
    }

    public void removeCallback(PayCallBack back) {
        payCallbacks.remove(back);
    }


    public void setAccountInfo(String payAccount, String type) {
        GoogleBilling.getInstance()
                .queryProduct(payAccount, type);

    }

    public void startOrderPolling() {
        // Every ten seconds restoreOrder verifies one pending order; for example, with two pending
        // orders one tick verifies and removes one, a later tick the other, and then the empty set
        // ends the loop.
        Observable.interval(10L, TimeUnit.SECONDS)
                .flatMap(aLong -> restoreOrder(aLong))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new V3Observer<BillingOrder>() {
                    @Override
                    public void onSuccess(BillingOrder googlePayBean) {
                        XMMap xMMap = XMMap.createDefault();
                        Set<String> restoreOrders = xMMap.getStringSet("KeyBilling", new LinkedHashSet<String>());
                        // Removal matches on re-serialized JSON, so it works only when the string
                        // equals the one createPayment stored.
                        restoreOrders.remove(JsonUtils.toJsonOrDefault(googlePayBean, ""));
                        xMMap.putStringSet("KeyBilling", restoreOrders);
                    }

                    @Override
                    public boolean onErrorEvent(int code, String message) {
                        return true;
                    }
                });
    }

    /**
     * 从待恢复订单中移除该订单，成功后才保存
     */
    public static class PayObserver extends V3Observer<GooglePayBean> {
        public final XMMap cache = XMMap.createDefault();
        /**
         * Read when the observer is built, which in pay is right after createPayment has stored
         * the order.
         */
        public final Set<String> restoreOrders = cache.getStringSet("KeyBilling", new LinkedHashSet<>());

        public PayObserver(BillingOrder order) {
            // Nothing is written here; the reduced set is saved only in onSuccess, so a failed
            // verification leaves the order stored as pending.
            restoreOrders.remove(JsonUtils.toJsonOrDefault(order, ""));
        }

        @Override
        public void onSuccess(GooglePayBean googlePayBean) {
            cache.putStringSet("KeyBilling", restoreOrders);
        }

        @Override
        public boolean onErrorEvent(int code, String message) {
            return true;
        }
    }

}
