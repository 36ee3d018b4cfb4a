/*
 * Declares an empty callback interface that has no methods to implement.
 */
package com.maning.librarycrashmonitor.listener;

public interface MCrashCallBack {
}
