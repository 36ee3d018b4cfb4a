/*
 * An empty abstract base class with no fields, methods or behaviour.
 */
package com.rensano.dynamic.bundle.feed;

public abstract class FeedEmptyBase {

}
