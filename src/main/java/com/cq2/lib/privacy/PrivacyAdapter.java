/*
 * Empty abstract class that declares no fields or methods and cannot be instantiated.
 */
package com.cq2.lib.privacy;

abstract public class PrivacyAdapter {
}
