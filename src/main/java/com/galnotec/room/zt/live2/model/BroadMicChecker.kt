/*
 * Tracks a one-shot first-call flag and a target id for mic checks, and reset restores both to
 * their starting values.
 */
package com.galnotec.room.zt.live2.model

/**
 * 有效性检测
 */
class BroadMicChecker {
    private var firstCall = true
    /**
     * Starts at -1, so before setTargetId is called isTargetZero is false and matches is true only
     * for -1.
     */
    private var targetId = -1L

    /**
     * 首次调用返回true，之后返回false，直到reset
     */
    fun consumeFirst(): Boolean {
        if (firstCall) {
            firstCall = false
            return true
        }
        return false
    }

    /**
     * targetId是否为0
     */
    fun isTargetZero(): Boolean {
        return targetId == 0L
    }

    /**
     * targetId非0且与id相同
     */
    fun matches(id: Long): Boolean {
        // A target of 0 never matches, even for id 0.
        return targetId != 0L && id == targetId
    }

    fun setTargetId(id: Long) {
        targetId = id
    }

    fun reset() {
        firstCall = true
        targetId = -1
    }
}
