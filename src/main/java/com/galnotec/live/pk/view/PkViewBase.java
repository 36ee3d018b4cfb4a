/*
 * Empty abstract base type that declares no fields or methods.
 */
package com.galnotec.live.pk.view;

public abstract class PkViewBase {
}
