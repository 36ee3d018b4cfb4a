/*
 * Empty interface; implementing it adds no methods or behavior.
 */
package com.rensano.dynamic.bundle.publisher.view.aiteView;

public interface DataSpan {
}
