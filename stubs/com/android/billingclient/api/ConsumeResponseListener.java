/* Stand-in for the Google Play Billing Library (com.android.billingclient.api), kept out of this build
 * (the served AAR pulls in Play services): told when a purchase is consumed. */
package com.android.billingclient.api;

public interface ConsumeResponseListener {

    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
