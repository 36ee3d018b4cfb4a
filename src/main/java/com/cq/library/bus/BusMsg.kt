/*
 * Event bus message pairing a string key with a value; keys match exactly.
 */
package com.cq.library.bus

import androidx.annotation.Keep

@Keep
class BusMsg<V>(val key: String, val value: V) {
    fun isSelf(otherKey: String): Boolean {
        return key == otherKey
    }
}
