/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.galnotec.live.search2.adapter;

public abstract class FollowClickTag {
}
