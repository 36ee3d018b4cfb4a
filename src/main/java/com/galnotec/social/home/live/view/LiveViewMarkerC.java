/*
 * Declares an empty abstract class with no members or behavior.
 */
package com.galnotec.social.home.live.view;

public abstract class LiveViewMarkerC {

}
