/*
 * Declares no fields or methods, so nothing here can be used yet.
 */
package com.galnotec.live.constants;

public class ServerCode {
}
