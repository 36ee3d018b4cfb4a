/*
 * Declares an empty abstract type in the update package, with no members.
 */
package com.galnotec.live.update2;

public abstract class AppUpdateTag {
}
