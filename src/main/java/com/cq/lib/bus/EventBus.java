package com.cq.lib.bus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

class EventBus {
    public ObserverRegistry registry;
    public final Executor executor;

    /**
     * There are two shared buses: "Direct" runs on the posting thread, "Async" on a pool of 10
     * threads.
     */
    public static final Map buses;

    static {
        buses = new ConcurrentHashMap();
        buses.put("Direct", new EventBus());
        buses.put("Async", new EventBus(Executors.newFixedThreadPool(10)));
    }

    /**
     * The default bus delivers on the thread that posts.
     */
    public EventBus() {
        this(DirectExecutor.INSTANCE);
    }

    public EventBus(Executor executor) {
        registry = new ObserverRegistry();
        this.executor = executor;
    }
}
