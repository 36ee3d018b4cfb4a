/*
 * Declares an abstract class with an empty body and no members.
 */
package com.galnotec.live.official.view;

public abstract class OfficialViewHelper {
}
