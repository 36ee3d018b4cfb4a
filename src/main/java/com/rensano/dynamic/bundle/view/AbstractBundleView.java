/*
 * Empty abstract base type with no members or behaviour of its own.
 */
package com.rensano.dynamic.bundle.view;

public abstract class AbstractBundleView {
}
