/*
 * Keeps a list of order ids for each product key, each with the time it was added, so the newest
 * order for a product can be found. putOrderExt appends an entry, and getNewOrder sorts the list
 * and returns the newest id. removeOrder deletes an id under every product, and updateOldData
 * drops entries older than seven days, leaving emptied lists in the map. OrderCacheModel saves the
 * map as JSON after each change.
 */
package com.rensano.android.abroad.billing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * 维护订单缓存(同一商品保持最新订单)
 */
public class OrderCache {
    final Map<String, List<OrderExt>> map = new HashMap<>();

    public String getNewOrder(String product) {
        List<OrderExt> orders = map.get(product);
        if (orders != null && orders.size() > 0) {
            // OrderExt sorts newest first, so index 0 is the latest; the sort reorders the stored
            // list itself.
            Collections.sort(orders);
            return orders.get(0).orderId;
        }
        return null;
    }

    public void putOrderExt(String product, String order) {
        List<OrderExt> orders = map.get(product);
        if (orders == null) {
            // A new list is stored by the put below; an existing key appends to its list, and
            // duplicate ids are kept.
            orders = new ArrayList<>();
        }
        orders.add(OrderExt.create(order, System.currentTimeMillis()));
        map.put(product, orders);
    }

    public void removeOrder(String order) {
        if (order == null) {
            return;
        }
        Set<String> skuSet = map.keySet();
        for (String sku : skuSet) {
            List<OrderExt> orders = map.get(sku);
            if (orders != null && orders.size() > 0) {
                for (Iterator<OrderExt> it = orders.iterator(); it.hasNext(); ) {
                    // Every matching entry is removed, under all products, not just the first.
                    if (it.next().orderId.equals(order)) {
                        it.remove();
                    }
                }
            }
        }
    }

    /**
     * 移除七日以上数据
     */
    public void updateOldData() {
        Set<String> skuSet = map.keySet();
        long currentTime = System.currentTimeMillis();
        for (String sku : skuSet) {
            List<OrderExt> orders = map.get(sku);
            if (orders != null && orders.size() > 0) {
                for (Iterator<OrderExt> it = orders.iterator(); it.hasNext(); ) {
                    // Example: an entry added eight days ago is past the seven-day limit and is
                    // removed, while one exactly seven days old stays.
                    if (currentTime - it.next().timestamp > TimeUnit.DAYS.toMillis(7)) {
                        it.remove();
                    }
                }
            }
        }
    }
}
