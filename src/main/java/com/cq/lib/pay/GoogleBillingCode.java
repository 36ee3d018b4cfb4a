/*
 * Error codes raised by the library itself, reported through onError3 alongside Play codes.
 */
package com.cq.lib.pay;

public @interface GoogleBillingCode {
    int ACTIVITY_DESTROY = -400;
    int SERVICE_DISCONNECTED = -401;

}
