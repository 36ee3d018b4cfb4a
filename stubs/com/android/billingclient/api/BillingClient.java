/* Stand-in for the Google Play Billing Library (com.android.billingclient.api), kept out of this build
 * (the served AAR pulls in Play services): the client.
 * There is no Play Store here, so billing is unavailable: setup answers BILLING_UNAVAILABLE, the
 * client never becomes ready, no product is found, nothing is ever bought and the user owns
 * nothing. Callbacks arrive on the main thread, as with the real client. */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

public class BillingClient {

    public interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
        int NETWORK_ERROR = 12;
    }

    public interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private static final String UNAVAILABLE = "Google Play Store is not available on this device.";

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored in this stub, while the real builder's build() throws
     * IllegalArgumentException for a null context.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private static BillingResult unavailable() {
        return new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE, UNAVAILABLE);
    }

    public boolean isReady() {
        return false;
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        main.post(() -> stateListener.onBillingSetupFinished(unavailable()));
    }

    public void endConnection() {
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener l) {
        main.post(() -> l.onProductDetailsResponse(new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED,
                UNAVAILABLE), new QueryProductDetailsResult(Collections.emptyList())));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, UNAVAILABLE);
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener l) {
        main.post(() -> l.onConsumeResponse(new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED,
                UNAVAILABLE), params.purchaseToken));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener l) {
        main.post(() -> l.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED,
                UNAVAILABLE), Collections.emptyList()));
    }

    public static final class Builder {

        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        /**
         * Builds with no checks, unlike the real builder, which throws IllegalArgumentException
         * when no purchases listener was set or enablePendingPurchases was never called; the
         * listener is stored, but nothing in this stub calls it.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
