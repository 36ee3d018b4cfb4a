/* Stand-in for the Google Play Billing Library (com.android.billingclient.api), kept out of this build
 * (the served AAR pulls in Play services): told when the connection is set up or lost. */
package com.android.billingclient.api;

public interface BillingClientStateListener {

    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
