/*
 * Declares an empty abstract class with no fields or methods to inherit.
 */
package com.rensano.oss;

public abstract class OssBase {
}
