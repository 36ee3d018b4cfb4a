/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.donkingliang.consecutivescroller;

public abstract class c {}
