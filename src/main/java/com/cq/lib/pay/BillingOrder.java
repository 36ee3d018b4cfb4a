/*
 * Snapshot of a Play Purchase taken after a consume call, with the product id parsed from its JSON
 * and a developer payload that ConsumeResult fills from the extra stored under that product id.
 * Order id resolution prefers that payload over Google's order id.
 */
package com.cq.lib.pay;

import android.text.TextUtils;

import com.android.billingclient.api.Purchase;

import org.json.JSONObject;

public class BillingOrder {
    public final String orderId;
    public final String originalJson;
    public final String signature;
    public final String purchaseToken;


    /**
     * Not taken from the Purchase; it stays null until setDeveloperPayload is called after
     * construction.
     */
    public String developerPayload;
    public String productId;


    public BillingOrder(Purchase purchase) {
        this.originalJson = purchase.getOriginalJson();
        this.orderId = purchase.getOrderId();
        this.signature = purchase.getSignature();
        this.purchaseToken = purchase.getPurchaseToken();
        this.developerPayload = null;

        // If the JSON can't be parsed, productId stays null and construction still succeeds;
        // optString yields an empty string when the key is absent.
        try {
            // 注意：这里 originalJson 如果解析失败可能抛异常
            JSONObject obj = new JSONObject(originalJson);
            this.productId = obj.optString("productId");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    /**
     * Follows the same rule as resolveOrderId: for example, a null or empty payload returns
     * orderId.
     */
    public String getDebugMessage() {
        return TextUtils.isEmpty(developerPayload) ? orderId : developerPayload;
    }

    /**
     * The app's own order id travels as the developer payload; without it Google's order id is used.
     */
    public String resolveOrderId() {
        return TextUtils.isEmpty(developerPayload) ? orderId : developerPayload;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getProductId() {
        return productId;
    }


    public String getSignature() {
        return signature;
    }


    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }


    @Override
    public String toString() {
        return "BillingOrder{" +
                "orderId='" + orderId + '\'' +
                ", originalJson='" + originalJson + '\'' +
                ", signature='" + signature + '\'' +
                ", purchaseToken='" + purchaseToken + '\'' +
                ", developerPayload='" + developerPayload + '\'' +
                '}';
    }
}
