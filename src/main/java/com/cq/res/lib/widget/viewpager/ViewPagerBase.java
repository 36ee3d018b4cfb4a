/*
 * Declares an empty abstract class with no members or behavior.
 */
package com.cq.res.lib.widget.viewpager;

public abstract class ViewPagerBase {
}
