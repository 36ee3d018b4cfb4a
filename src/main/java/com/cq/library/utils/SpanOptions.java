/*
 * Abstract class with no members; subclasses get nothing from it but the type.
 */
package com.cq.library.utils;

public abstract class SpanOptions {

}
