/*
 * Marks handler methods for EventBus.register; runtime retention is what lets isAnnotationPresent
 * find it.
 */
package com.cq.lib.bus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Subscribe {
}
