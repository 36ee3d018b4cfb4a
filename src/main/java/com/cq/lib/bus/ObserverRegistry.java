/*
 * Maps each handler parameter Class to the Set of ObserverActions that EventBus.register adds for
 * it.
 */
package com.cq.lib.bus;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

class ObserverRegistry {
    public final ConcurrentMap handlers;

    public ObserverRegistry() {
        this.handlers = new ConcurrentHashMap();
    }
}
