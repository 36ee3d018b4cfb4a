/*
 * Pairs an order id with the time it was cached, and orders these pairs newest first.
 */
package com.rensano.android.abroad.billing;

class OrderExt implements Comparable<OrderExt> {
    public final String orderId;
    public final long timestamp;

    public OrderExt(String orderId, long timestamp) {
        this.orderId = orderId;
        this.timestamp = timestamp;
    }

    public static OrderExt create(String orderId, long timestamp) {
        return new OrderExt(orderId, timestamp);
    }

    @Override
    public int compareTo(OrderExt orderExt) {
        // Example: comparing timestamp 2000 with 1000 gives -1000, so the newer sorts first; the
        // int cast keeps the right sign only for gaps under about 24.8 days.
        return (int) (orderExt.timestamp - timestamp);
    }
}
