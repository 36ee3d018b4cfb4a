/*
 * Declares one check, isBreak, that takes the Spannable holding a span and returns a boolean.
 */
package com.rensano.dynamic.bundle.publisher.view.aiteView;

import android.text.Spannable;

public interface BreakableSpan {
    boolean isBreak(Spannable source);
}
