/*
 * Names the two executor kinds ThreadPoolFactory caches; getAll builds a new array on each call.
 */
package com.cq.framework.v3.os.scheduler;

public enum ThreadPool {
    Cache, Single;

    public static ThreadPool[] getAll() {
        return new ThreadPool[]{Cache, Single};
    }
}
