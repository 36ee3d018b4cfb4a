/*
 * Marker for views a V3Presenter attaches to, requiring only a lifecycle.
 */
package com.cq.framework.v3.xok;

import androidx.lifecycle.LifecycleOwner;

public interface IV3BaseView extends LifecycleOwner {
}
