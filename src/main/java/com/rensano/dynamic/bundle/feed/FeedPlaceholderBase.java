/*
 * An empty abstract base class that declares no members of its own.
 */
package com.rensano.dynamic.bundle.feed;

public abstract class FeedPlaceholderBase {

}
