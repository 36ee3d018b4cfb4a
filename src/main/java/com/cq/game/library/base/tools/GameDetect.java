/*
 * Declares an empty class with no fields or methods.
 */
package com.cq.game.library.base.tools;

public class GameDetect {

}
