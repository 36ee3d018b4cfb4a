/*
 * Empty abstract class, declaring no members and not directly instantiable.
 */
package com.cq2.lib.privacy;

public abstract class PrivacyStub {
}
