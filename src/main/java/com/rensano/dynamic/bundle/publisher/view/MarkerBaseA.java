/*
 * Empty abstract class with no fields or methods, so subclasses inherit nothing from it.
 */
package com.rensano.dynamic.bundle.publisher.view;

public abstract class MarkerBaseA {
}
