/* Stand-in for the Google Play Billing Library (com.android.billingclient.api), kept out of this build
 * (the served AAR pulls in Play services): receives queried product details. */
package com.android.billingclient.api;

public interface ProductDetailsResponseListener {

    void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult result);
}
