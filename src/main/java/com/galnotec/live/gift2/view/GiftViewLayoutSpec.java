/*
 * Declares an empty abstract class with no members or behavior.
 */
package com.galnotec.live.gift2.view;

public abstract class GiftViewLayoutSpec {
}
