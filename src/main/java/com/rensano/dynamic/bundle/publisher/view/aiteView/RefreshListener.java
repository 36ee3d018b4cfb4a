/*
 * Declares one callback, onRefresh, which takes no arguments and returns nothing.
 */
package com.rensano.dynamic.bundle.publisher.view.aiteView;

public interface RefreshListener {
    void onRefresh();
}
