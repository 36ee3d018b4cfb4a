/* Stand-in for the Tingyun APM agent (com.networkbench.agent.impl), which no registry serves: marks a class
 * that the agent instruments; it has no effect here. */
package com.networkbench.agent.impl.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface NBSInstrumented {
}
