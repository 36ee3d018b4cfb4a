/*
 * Empty abstract class declaring no members and no behavior.
 */
package com.rensano.egg2.dialogs;

public abstract class FlyFunctionTag {
}
