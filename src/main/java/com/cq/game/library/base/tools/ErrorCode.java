/*
 * Declares an empty interface with no members to implement.
 */
package com.cq.game.library.base.tools;

public interface ErrorCode {

}
