/*
 * Empty abstract base type for the feed cache package; it declares no members.
 */
package com.rensano.dynamic.module.feed.cache;

public abstract class FeedCacheBase {
}
