/*
 * Declares another empty abstract class; it adds no state or behaviour.
 */
package com.rensano.oss;

public abstract class OssHelper2 {
}
