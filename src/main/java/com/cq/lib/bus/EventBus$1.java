package com.cq.lib.bus;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

/**
 * Delivers one event to one action when the bus executor runs it. The NBS calls wrap the dispatch
 * for monitoring.
 */
@NBSInstrumented
class EventBus$1 implements Runnable {
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    final EventBus eventBus;
    final ObserverAction observerAction;
    final Object event;

    public EventBus$1(EventBus eventBus, ObserverAction observerAction, Object event) {
        this.eventBus = eventBus;
        this.observerAction = observerAction;
        this.event = event;
    }

    @Override
    public void run() {
        NBSRunnableInstrumentation.preRunMethod(this);
        // Exceptions thrown by the handler are caught and printed by dispatch, so they never reach
        // the executor.
        this.observerAction.dispatch(this.event);
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
