/*
 * Declares an abstract class with no fields or methods, for subclasses to extend.
 */
package com.galnotec.socket.v2;

public abstract class SocketConfig {

}
