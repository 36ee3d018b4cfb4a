/*
 * Binds one handler method to its target object and calls it reflectively.
 */
package com.cq.lib.bus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class ObserverAction {
    public Object target;
    public Method method;

    ObserverAction() {
    }

    public void dispatch(Object event) {
        try {
            // Exceptions thrown by the handler arrive as InvocationTargetException and are
            // printed, not rethrown, so the caller's delivery loop goes on.
            method.invoke(target, event);
        } catch (IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
    }
}
