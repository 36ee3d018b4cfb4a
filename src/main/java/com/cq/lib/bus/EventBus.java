/*
 * Delivers events to annotated handler methods through two named buses: "Direct" calls handlers on
 * the posting thread, while "Async" hands each delivery to a pool of 10 threads. register scans a
 * target's methods into the ObserverRegistry map keyed by parameter type; post finds every
 * matching type and queues one DeliveryTask per handler; unregister drops handlers by target
 * identity.
 */
package com.cq.lib.bus;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

class EventBus {
    public ObserverRegistry registry;
    public final Executor executor;

    /**
     * Filled once in the static block; get only finds the two named buses unless code adds more to
     * this public map.
     */
    public static final Map buses;

    static {
        buses = new ConcurrentHashMap();
        buses.put("Direct", new EventBus());
        buses.put("Async", new EventBus(Executors.newFixedThreadPool(10)));
    }

    public EventBus() {
        this(DirectExecutor.INSTANCE);
    }

    public EventBus(Executor executor) {
        registry = new ObserverRegistry();
        this.executor = executor;
    }

    /**
     * "Direct" or "Async"; any other name gives null.
     */
    public static EventBus get(String name) {
        return (EventBus) buses.get(name);
    }

    /**
     * Every public one-argument method marked @Subscribe becomes a handler for its argument type.
     */
    public void register(Object target) {
        // getMethods includes inherited public methods, so annotated handlers in superclasses
        // register too; registering the same target twice adds a second action, because
        // ObserverAction has no equality of its own, and the handler then runs twice per event.
        for (Method method : target.getClass().getMethods()) {
            if (!method.isAnnotationPresent(Subscribe.class) || method.getParameterTypes().length != 1) continue;
            ObserverAction action = new ObserverAction();
            action.target = target;
            action.method = method;
            Class<?> type = method.getParameterTypes()[0];
            Set actions = (Set) registry.handlers.get(type);
            if (actions == null) {
                // Calling putIfAbsent and then reading again means two threads that register the
                // same type at once both add to one shared set.
                registry.handlers.putIfAbsent(type, new CopyOnWriteArraySet());
                actions = (Set) registry.handlers.get(type);
            }
            actions.add(action);
        }
    }

    public void unregister(Object target) {
        for (Object actions : registry.handlers.values()) {
            ((Set) actions).removeIf(action -> ((ObserverAction) action).target == target);
        }
    }

    /**
     * Hands the event to every handler whose type accepts it (an Integer reaches Number and Object
     * handlers too), each as one task on this bus's executor.
     */
    public void post(Object event) {
        if (event == null) return;
        // Handler sets are copy-on-write, so registering or unregistering during a post does not
        // disturb the iteration already in progress.
        for (Object entry : registry.handlers.entrySet()) {
            Map.Entry e = (Map.Entry) entry;
            if (!((Class<?>) e.getKey()).isInstance(event)) continue;
            for (Object action : (Set) e.getValue()) {
                // On the Async bus, deliveries to different handlers may run in any order and on
                // different threads.
                executor.execute(new DeliveryTask(this, (ObserverAction) action, event));
            }
        }
    }

    @NBSInstrumented
    static class DeliveryTask implements Runnable {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
        final EventBus eventBus;
        final ObserverAction observerAction;
        final Object event;

        public DeliveryTask(EventBus eventBus, ObserverAction observerAction, Object event) {
            this.eventBus = eventBus;
            this.observerAction = observerAction;
            this.event = event;
        }

        @Override
        public void run() {
            // The instrumentation hooks bracket the handler call; dispatch itself catches
            // reflection failures, including exceptions thrown by the handler.
            NBSRunnableInstrumentation.preRunMethod(this);
            this.observerAction.dispatch(this.event);
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    }
}
