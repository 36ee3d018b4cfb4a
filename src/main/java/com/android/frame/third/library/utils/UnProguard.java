/*
 * Declares no members, so implementing it adds only the type.
 */
package com.android.frame.third.library.utils;

public interface UnProguard {
}
