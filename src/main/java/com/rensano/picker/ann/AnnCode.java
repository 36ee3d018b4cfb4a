/*
 * Declares an empty interface with no members.
 */
package com.rensano.picker.ann;

public interface AnnCode {
}
