/*
 * Empty abstract base type with no members, so subclasses inherit nothing from it.
 */
package com.rensano.picker.sdk.loader;

public abstract class LoaderBase {
}
