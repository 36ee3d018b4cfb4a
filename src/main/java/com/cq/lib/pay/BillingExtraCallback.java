/*
 * External store that GoogleBilling asks for missing extras and tells about new ones.
 */
package com.cq.lib.pay;

public interface BillingExtraCallback {

    String getExtra(String key);

    void onExtraPut(String key, String value);

}
