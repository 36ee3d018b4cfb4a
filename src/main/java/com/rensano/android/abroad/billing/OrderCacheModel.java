/*
 * Acts as GoogleBilling's extra callback, keeping an OrderCache loaded from the store
 * OrderCacheModel under keyOrderCache and written back as JSON after every change. onExtraPut
 * records a product's order id, and getExtra returns that product's newest id. removeOrder and
 * purgeOldOrders delete entries, and the static helpers route to the single Holder instance.
 */
package com.rensano.android.abroad.billing;

import android.util.Log;

import com.cq.lib.pay.BillingExtraCallback;
import com.cq.library.json.JsonUtils;
import com.cq.library.mmap.XMMap;

public class OrderCacheModel implements BillingExtraCallback {

    public static OrderCacheModel getInstance() {
        return Holder.getInstance();
    }

    public static void removeCachedOrder(String order) {
        Holder.getInstance().removeOrder(order);
    }

    public static void purgeOldOrdersGlobal() {
        Holder.getInstance().purgeOldOrders();
    }

    public static final class Holder {
        public static final OrderCacheModel INSTANCE = new OrderCacheModel();

        public static OrderCacheModel getInstance() {
            return INSTANCE;
        }
    }

    public final XMMap cache;
    public final OrderCache orderCache;

    public OrderCacheModel() {
        cache = XMMap.open("OrderCacheModel");
        // Starts from an empty JSON object when nothing is stored, and the loaded JSON is logged.
        String message = cache.getString("keyOrderCache", "{}");
        orderCache = JsonUtils.jsonToObject(message, OrderCache.class);
        Log.d("GoogleBilling", "message:" + message);
    }

    public final void persist() {
        String json = JsonUtils.toJsonOrDefault(orderCache, "{}");
        // The whole cache is rewritten on each change, with an empty JSON object as the fallback
        // if serialization fails.
        cache.putString("keyOrderCache", json);
    }

    @Override
    public void onExtraPut(String sku, String order) {
        orderCache.putOrderExt(sku, order);
        persist();
    }

    @Override
    public String getExtra(String sku) {
        // The sort inside getNewOrder reorders the list but is not saved here.
        return orderCache.getNewOrder(sku);
    }

    public void removeOrder(String order) {
        orderCache.removeOrder(order);
        persist();
    }

    public void purgeOldOrders() {
        orderCache.updateOldData();
        persist();
    }
}
