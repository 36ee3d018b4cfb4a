/*
 * Flies the given views away, then runs the callback once finished.
 */
package com.rensano.egg2.dialogs;

import android.view.View;

public interface Flyable {
    void fly(Runnable runnable, View... flyViews);
}
