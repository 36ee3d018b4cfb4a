/*
 * Declares an abstract type with no members, so subclasses inherit nothing from it but the type.
 */
package com.galnotec.live.pk.dialog;

public abstract class PkDialogBase {
}
