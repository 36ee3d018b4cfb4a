/*
 * Empty abstract base class with no fields or methods.
 */
package com.cq.gemstone;

public abstract class GemstoneBase {
}
