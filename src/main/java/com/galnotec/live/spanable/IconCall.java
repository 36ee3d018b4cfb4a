/*
 * Callback with one untyped argument; XSpannableContent passes it to every item.
 */
package com.galnotec.live.spanable;

public interface IconCall {
    void onIconCall(Object object);
}
