/*
 * Declares an abstract class that has no fields, methods or behavior.
 */
package com.galnotec.live.official.view.half;

public abstract class HalfViewHelper {

}
