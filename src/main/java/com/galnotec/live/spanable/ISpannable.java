/*
 * Marker interface that declares no methods of its own.
 */
package com.galnotec.live.spanable;

public interface ISpannable {
}
