/*
 * Singleton that connects to Play Billing, launches one-time product purchases, consumes them and
 * reports results to registered BillingPayCallBack listeners through BillingDispatcher. Binding a
 * BillingCallback makes it an activity lifecycle observer, so ON_CREATE builds and starts the
 * client, and a successful setup first consumes purchases still left unconsumed. queryProduct
 * looks up a product, launches the flow on the bound activity and records the caller's extra under
 * the product id. The purchase listener then consumes each purchase, and ConsumeResult turns it
 * into a BillingOrder whose payload is that extra. The extras map, callback set and client are
 * shared across these asynchronous steps.
 */
package com.cq.lib.pay;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class GoogleBilling implements LifecycleObserver {
    /**
     * Must be set through setApplication before connect runs, because the BillingClient is built
     * from it.
     */
    public static Application application;
    /**
     * On by default; when false, messages appear only if the "GoogleBilling" tag is loggable at
     * DEBUG.
     */
    public static boolean debugLogging = true;

    public BillingClient billingClient;
    /**
     * Last setup result. It is null until setup finishes and again after a disconnect, which
     * getStartupError reports as not started.
     */
    public BillingResult connectResult;
    public BillingCallback callback;
    public BillingExtraCallback extraCallback;

    /**
     * Starts at construction time, so a queryProduct call within 800 ms of creating the singleton
     * is dropped by the throttle.
     */
    public long lastQueryTime = System.nanoTime();

    /**
     * Maps product id to caller extra. launchBillingFlow fills it and ConsumeResult reads it back,
     * and a newer launch of the same product overwrites the entry.
     */
    public final Map<String, String> extras = new HashMap<>();

    public final PurchasesUpdatedListener purchasesListener = this::onPurchasesUpdated;

    /**
     * The JVM initializes Holder only on its first access, so the single instance is created
     * lazily and exactly once.
     */
    public static final class Holder {
        public static final GoogleBilling INSTANCE = new GoogleBilling();

        public static GoogleBilling get() {
            return INSTANCE;
        }
    }

    /**
     * Because this is a set, registering the same listener twice keeps a single entry.
     */
    public final Set<BillingPayCallBack> callbacks = new HashSet<>();

    public void addPayCallback(BillingPayCallBack callback) {
        this.callbacks.add(callback);
        logMessage("注册支付回调");
    }


    public static GoogleBilling getInstance() {
        return Holder.get();
    }

    public static void setApplication(Application app) {
        GoogleBilling.application = app;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void create() {
        logMessage("声明周期-初始化");
        connect();
    }

    /**
     * Builds the client only when none exists. A client that exists but isn't ready is ended and
     * cleared, then the recursive call takes the null branch and rebuilds it. A ready client is
     * left untouched.
     */
    private void connect() {
        if (billingClient == null) {
            //初始化BillingClient
            billingClient = BillingClient.newBuilder(application)
                    //set purchase Listener
                    .setListener(purchasesListener)
                    //启用待处理交易
                    .enablePendingPurchases(PendingPurchasesParams.newBuilder()
                            .enableOneTimeProducts().build())
                    .build();
            startup();
        } else if (!billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
            logMessage("重新连接");
            connect();
        }
    }


    /**
     * 服务启动
     */
    private void startup() {
        // 是否为断开后自动恢复重试的，3次重试
        billingClient.startConnection(new BillingClientStateListener() {
            // Kept across reconnects because startConnection(this) reuses this listener. Three
            // disconnects each trigger a retry (3→2→1→0), and the fourth reports
            // SERVICE_DISCONNECTED.
            public int retryCount = 3;

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) { // 初始化结果，成功后处理缓存的未消耗购买
                connectResult = billingResult;
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    logMessage("支付服务启动成功");
                    // Setup success immediately consumes owned purchases that were never consumed,
                    // before any new purchase is started.
                    queryCachedPurchases();
                } else {
                    logMessage("支付服务启动失败");
                    notifyError(billingResult.getResponseCode(), describeErrorCode(billingResult.getResponseCode()));
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                connectResult = null;
                logMessage("支付服务断了");
                if (retryCount <= 0) {
                    logMessage("支付服务重连失败");
                    notifyError(GoogleBillingCode.SERVICE_DISCONNECTED, "重试启动失败，请检查手机设置");
                } else {
                    retryCount -= 1;
                    logMessage("支付服务启动断开连接开始重连");
                    //重新连接
                    billingClient.startConnection(this);
                }
            }
        });
    }


    public void attachCallback(BillingCallback callback) {
        // Delegates to BillingCallback, which sets this.callback and observes the lifecycle only
        // while the activity is still alive.
        callback.bindTo(this);
    }

    /**
     * Checks the local map first and asks extraCallback only when the key is absent or maps to
     * null. This lets a value put by an earlier process, whose map is gone, still come from the
     * external store.
     */
    public String getExtra(String key) {
        if (key == null) {
            return null;
        }
        String value = extras.get(key);
        if (value == null && extraCallback != null) {
            return extraCallback.getExtra(key);
        }
        return value;
    }


    public void putExtra(String key, String extra) {
        // Stored locally and mirrored to extraCallback, so getExtra can find it later either way.
        extras.put(key, extra);
        if (extraCallback != null) {
            extraCallback.onExtraPut(key, extra);
        }
    }

    public void queryProduct(String productId, String extra) {
        // The difference is in nanoseconds and is compared with 800 ms converted to nanoseconds.
        // Calls closer than that to the previous accepted call return silently, with no error
        // callback.
        long timeMillis = System.nanoTime() - lastQueryTime;
        if (timeMillis < TimeUnit.MILLISECONDS.toNanos(800)) {
            return;
        }
        lastQueryTime = System.nanoTime();
        logMessage("查询可销售商品,扩展参数>>>" + extra);
        List<QueryProductDetailsParams.Product> products = Collections.singletonList(QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(BillingClient.ProductType.INAPP).build());
        QueryProductDetailsParams detailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(products).build();
        // Requires billingClient already built by connect. The result arrives asynchronously and
        // carries extra through to onProductDetailsResult.
        billingClient.queryProductDetailsAsync(detailsParams, (billingResult, result) -> onProductDetailsResult(extra, billingResult, result));
    }

    /**
     * isConsume becomes ConsumeResult's notifyCallback, which decides the dispatch method and
     * whether a consume failure is reported.
     */
    public void consumePurchase(Purchase purchase, boolean isConsume) {
        logMessage(isConsume + "<<<处理消耗性产品>>>" + purchase.getOriginalJson());
        ConsumeParams params = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        billingClient.consumeAsync(params, new ConsumeResult(this, purchase, isConsume));
    }

    /**
     * 是否连接失败
     *
     * @return boolean
     */
    public boolean isConnectFailed() {
        // A null result, meaning setup has not finished or the service disconnected, counts as not
        // failed.
        return connectResult != null && connectResult.getResponseCode() != BillingClient.BillingResponseCode.OK;
    }

    /**
     * Returns Play's debug message after a failed setup and a fixed message when there is no
     * result. It returns null only after a successful setup.
     */
    public String getStartupError() {
        if (isConnectFailed()) {
            return connectResult.getDebugMessage();
        } else if (connectResult == null) {
            return "支付服务未启动，请检查Google支付设置";
        }
        return null;
    }

    public final void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // An OK result with a null list does not match here and ends in the last branch, reporting
        // code 0 as "错误码: 0 支付异常".
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            logMessage("支付回调消耗商品是否为空:" + purchases.isEmpty());
            for (Purchase purchase : purchases) {
                if (purchase != null) {
                    consumePurchase(purchase, true);
                }
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            notifyError(billingResult.getResponseCode(), describeErrorCode(BillingClient.BillingResponseCode.USER_CANCELED));
        } else {
            notifyError(billingResult.getResponseCode(), describeErrorCode(billingResult.getResponseCode()));
        }
    }


    public final void onProductDetailsResult(String extra, BillingResult billingResult, QueryProductDetailsResult result) {
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            notifyError(billingResult.getResponseCode(), describeErrorCode(billingResult.getResponseCode()));
            return;
        }
        // The activity is read through the weak reference when the details arrive. If bindTo never
        // ran or the activity was collected, the purchase is abandoned with ACTIVITY_DESTROY.
        AppCompatActivity activity = callback != null ? callback.getActivity() : null;
        if (activity == null) {
            //当前页面支付但是activity销毁取消支付
            notifyError(GoogleBillingCode.ACTIVITY_DESTROY, "页面已经销毁了");
            return;
        }
        List<ProductDetails> details = result.getProductDetailsList();
        logMessage("准备购买商品是否为空:" + details.isEmpty());
        for (ProductDetails productDetail : details) {
            if (productDetail != null) {
                logMessage(extra + " 准备购买商品>>>" + productDetail);
                launchBillingFlow(activity, productDetail, extra);
            }
        }
    }

    public final void launchBillingFlow(Activity activity, ProductDetails details, String extra) {
        List<BillingFlowParams.ProductDetailsParams> result = Collections.singletonList(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).build());
        BillingFlowParams params = BillingFlowParams
                .newBuilder()
                .setProductDetailsParamsList(result)
                .build();
        // Recorded before launching, so when the purchase arrives through onPurchasesUpdated,
        // ConsumeResult can attach this extra as the order's developer payload.
        putExtra(details.getProductId(), extra);
        // Only the launch outcome is logged here; the purchase itself arrives later in
        // onPurchasesUpdated.
        BillingResult buyResponse = billingClient.launchBillingFlow(activity, params);
        logMessage("code:" + buyResponse.getResponseCode() + ", msg:" + buyResponse.getDebugMessage());
    }

    /**
     * 查询缓存购买完成的订单，
     */
    public void queryCachedPurchases() {
        logMessage("查询缓存购买交易并处理>>>");
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()//加载inapp的商品
                .setProductType(BillingClient.ProductType.INAPP).build(), (billingResult, purchases) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                logMessage("缓存消耗商品是否为空:" + purchases.isEmpty());
                for (Purchase purchase : purchases) {
                    // Cached purchases pass false, so ConsumeResult dispatches them through
                    // notifyConsumed and does not report consume failures.
                    consumePurchase(purchase, false);
                }
            } else {
                notifyError(billingResult.getResponseCode(), describeErrorCode(billingResult.getResponseCode()));
            }
        });
    }

    /**
     * Maps Play response codes and GoogleBillingCode values to user-facing text. Unlisted codes
     * get a formatted fallback, for example 7 yields "错误码: 7 支付异常".
     */
    public static String describeErrorCode(int errorCode) {
        String errMsg;
        switch (errorCode) {
            case GoogleBillingCode.ACTIVITY_DESTROY:
                errMsg = "页面已经销毁了";
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                errMsg = "用户取消支付";
                break;
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                errMsg = "网络连接丢失";
                break;
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                //4
                errMsg = "商品不可购买";
                break;
            case BillingClient.BillingResponseCode.ERROR:
                //6
                errMsg = "API出错";
                break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                //5
                errMsg = "参数异常";
                break;
            default:
                errMsg = String.format(Locale.getDefault(), "错误码: %d 支付异常", errorCode);
                break;
        }
        return errMsg;
    }

    public void notifyError(int billingResult, String errorMessage) {
        BillingDispatcher.dispatchError(callbacks, billingResult, errorMessage);
    }

    public void notifyConsumed(BillingOrder order) {
        BillingDispatcher.dispatchOrder(callbacks, order, true);
    }

    public void notifyRestored(BillingOrder order) {
        BillingDispatcher.dispatchOrder(callbacks, order, false);
    }

    public void setExtraCallback(BillingExtraCallback callback) {
        this.extraCallback = callback;
    }


    /**
     * Listener for one consume call, holding its purchase and the flag chosen by consumePurchase.
     * On success it builds a BillingOrder and dispatches it. A true flag calls notifyRestored,
     * which gives consumed=false, and false calls notifyConsumed, which gives consumed=true.
     * Failures are reported only when the flag is true.
     */
    public static class ConsumeResult implements ConsumeResponseListener {
        public final GoogleBilling billing;
        public final Purchase purchase;

        public final boolean notifyCallback;

        public ConsumeResult(GoogleBilling pay, Purchase purchase, boolean notifyCallback) {
            this.billing = pay;
            this.purchase = purchase;
            this.notifyCallback = notifyCallback;
        }

        @Override
        public void onConsumeResponse(BillingResult billingResult, String s) {
            billing.logMessage(purchase.toString() + "<<<是否需要处理消耗回调>>>" + notifyCallback);
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                BillingOrder order = new BillingOrder(purchase);
                // If productId stayed null after a parse failure, getExtra returns null, and
                // resolveOrderId then falls back to Google's order id.
                order.setDeveloperPayload(billing.getExtra(order.getProductId()));
                if (notifyCallback) {
                    billing.notifyRestored(order);
                } else {
                    billing.notifyConsumed(order);
                }
            } else {
                if (notifyCallback) {
                    billing.notifyError(billingResult.getResponseCode(), GoogleBilling.describeErrorCode(billingResult.getResponseCode()));
                }
            }
        }
    }


    public void logMessage(String message) {
        if (debugLogging || Log.isLoggable("GoogleBilling", Log.DEBUG)) {
            Log.d("GoogleBilling", "currentThread" + Thread.currentThread().getName() + ",message:" + message);
        }
    }


    /**
     * onError3 receives a Play response code or a GoogleBillingCode value with its message.
     * onOrderResult receives the consumed flag chosen in ConsumeResult.
     */
    public interface BillingPayCallBack {

        void onError3(int code, String msg);

        void onOrderResult(BillingOrder order, boolean isConsume);

    }
}
