/*
 * Single-thread executor with an unbounded queue, so submitted tasks run strictly one after
 * another.
 */
package com.cq.lib.mlive.thread

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object AgoraThread : ThreadPoolExecutor(
    1, 1,
    0L, TimeUnit.MILLISECONDS,
    LinkedBlockingQueue()
)
