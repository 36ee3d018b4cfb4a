/*
 * Empty abstract base type that declares no fields or methods.
 */
package com.galnotec.room.zt.base.slide.model;

public abstract class SlideBase {
}
