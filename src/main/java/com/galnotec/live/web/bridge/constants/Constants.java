/*
 * Declares an empty constants holder with no members.
 */
package com.galnotec.live.web.bridge.constants;

public class Constants {

}
