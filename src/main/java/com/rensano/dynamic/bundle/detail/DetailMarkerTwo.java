/*
 * Declares an empty abstract type with no fields or methods.
 */
package com.rensano.dynamic.bundle.detail;

public abstract class DetailMarkerTwo {
}
