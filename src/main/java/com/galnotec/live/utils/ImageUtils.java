/*
 * Declares an empty class with no fields or methods.
 */
package com.galnotec.live.utils;

public class ImageUtils {
}
