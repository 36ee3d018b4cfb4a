/*
 * Empty interface; DefaultKeyEventProxy finds spans of this type and treats each as one unit.
 */
package com.rensano.dynamic.bundle.publisher.view.aiteView;

public interface IntegratedSpan {
}
