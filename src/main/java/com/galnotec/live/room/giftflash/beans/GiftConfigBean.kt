/*
 * Holds a gift's resource file paths, each formed by putting fileDir in front of a file name.
 */
package com.galnotec.live.room.giftflash.beans

import androidx.annotation.Keep

@Keep
class GiftConfigBean  (private val fileDir: String, animation: String, animation2: String, animation3: String, voice: String) {


    /**
     * Plain concatenation, so fileDir needs its own trailing separator.
     */
    val svgaPath: String = "$fileDir$animation"
    val svgaPath2: String = "$fileDir$animation2"
    val svgaPath3: String = "$fileDir$animation3"
    val voicePath: String = "$fileDir$voice"

    fun svgaStarPath(id: Long, starLevel: Int): String {
        // An id of 12 and a starLevel of 3 give fileDir followed by "12star3.svga".
        return "$fileDir${id}star$starLevel.svga"
    }

    /**
     * Lists only svgaPath and voicePath.
     */
    override fun toString(): String {
        return "GiftConfigBean{" +
                "svgaPath='" + svgaPath + '\'' +
                ", voicePath='" + voicePath + '\'' +
                '}'
    }
}
