/*
 * Null-tolerant String helpers for truncation, MD5 hex digests, number parsing with fallbacks and
 * URL encoding. Parse and encode failures give back the supplied default, and md5 gives an empty
 * string on null input or any error.
 */
@file:JvmName("StringExKt")

package com.cq.library.utils

import java.net.URLEncoder
import java.security.MessageDigest

@Suppress("NOTHING_TO_INLINE")
inline fun String?.truncateWithSuffix(size: Int, suffix: String = "..."): String {
    this ?: return ""

    // Example: "abcdef".truncateWithSuffix(3) gives "abc..."; the suffix is added beyond size, so
    // the result can be longer than size.
    return if (this.length > size) {
        this.substring(0, size) + suffix
    } else {
        this
    }
}

@Suppress("NOTHING_TO_INLINE")
inline fun String?.md5(): String{
    return try {
        if (this == null) {
            ""
        } else {
            String(
                MessageDigest.getInstance("MD5").run {
                    update(this@md5.toByteArray())

                    digest()
                }.let { bytes ->
                    StringBuffer().run {
                        bytes.forEach {
                            // Masks each byte to 0..255 and pads values below 0x10 with a leading
                            // zero, so every byte becomes exactly two lowercase hex digits and the
                            // digest is 32 characters.
                            val unsignedByte = it.toInt() and 0xFF

                            if (unsignedByte < 0x10) this.append("0")
                            this.append(unsignedByte.toString(16))
                        }

                        this.toString().toByteArray()
                    }
                }
            )

        }
    } catch (th: Throwable) {
        ""
    }
}

@Suppress("NOTHING_TO_INLINE")
inline fun CharSequence?.isNullOrBlank(): Boolean{
    return when {
        this == null -> true
        this.isBlank() -> true
        else -> false
    }
}

fun String?.toDoubleOrDefault(def: Double): Double{
    return this?.toDoubleOrNull() ?: def
}

fun String?.toIntOrDefault(def: Int): Int{
    return this?.toIntOrNull() ?: def
}

fun String?.toLongOrDefault(def: Long): Long {
    return this?.toLongOrNull() ?: def
}

/**
 * def defaults to the input itself, so an unsupported encoding name returns the string unencoded.
 */
fun String.urlEncode(enc: String = "UTF-8", def: String = this): String{
    return try {
        URLEncoder.encode(this, enc)
    } catch (th: Throwable) {
        def
    }
}
