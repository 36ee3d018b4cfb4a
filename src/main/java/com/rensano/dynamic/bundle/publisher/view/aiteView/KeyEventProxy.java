/*
 * Callback that receives a key event together with the editable text it targets, returning a
 * boolean.
 */
package com.rensano.dynamic.bundle.publisher.view.aiteView;

import android.text.Editable;
import android.view.KeyEvent;

public interface KeyEventProxy {
    boolean onKeyEvent(KeyEvent event, Editable editable);
}
