/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.galnotec.live.web.v2;

public abstract class WebBase {
}
