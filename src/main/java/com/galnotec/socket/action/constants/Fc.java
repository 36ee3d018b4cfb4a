/*
 * Declares an empty interface with no constants or methods.
 */
package com.galnotec.socket.action.constants;

public interface Fc {
}
