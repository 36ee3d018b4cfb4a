/*
 * Empty abstract base with no members or behavior.
 */
package com.rensano.egg2.dialogs;

public abstract class MarkerBase {
}
