/*
 * Declares an empty public class with no fields or methods.
 */
package com.cq;

public class ToolsUtils {
}
