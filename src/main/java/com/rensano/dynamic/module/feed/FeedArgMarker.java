/*
 * Empty abstract base type; subclasses inherit no fields or methods from it.
 */
package com.rensano.dynamic.module.feed;

public abstract class FeedArgMarker {
}
