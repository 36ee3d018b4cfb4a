/*
 * Lazily creates and caches one ExecutorService per ThreadPool constant in a shared EnumMap: Cache
 * gets a cached thread pool and Single gets a single-thread executor. Later getExecutor calls for
 * the same constant return the stored instance.
 */
package com.cq.framework.v3.os.scheduler;

import android.os.Build;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolFactory {
    public final static Map<ThreadPool, ExecutorService> pools = new EnumMap<>(ThreadPool.class);

    /**
     * The second argument is ignored; only pool decides the kind, and anything other than Cache
     * yields a single-thread executor.
     */
    public static ExecutorService createExecutor(ThreadPool pool, ThreadPool usePool) {
        if (pool == ThreadPool.Cache) {
            return Executors.newCachedThreadPool();
        }
        return Executors.newSingleThreadExecutor();
    }

    public static ExecutorService getExecutor(ThreadPool pool) {
        ExecutorService executorService;
        // Map.computeIfAbsent is used only from API 24 (N) upward; the older branch repeats the
        // same get, create and put steps by hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            executorService = pools.computeIfAbsent(pool, usePool -> ThreadPoolFactory.createExecutor(pool, usePool));
        } else {
            executorService = pools.get(pool);
            if (executorService == null) {
                if (pool == ThreadPool.Cache) {
                    executorService = Executors.newCachedThreadPool();
                } else {
                    executorService = Executors.newSingleThreadExecutor();
                }
                pools.put(pool, executorService);
            }
        }
        return executorService;
    }
}
