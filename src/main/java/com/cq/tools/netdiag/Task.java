package com.cq.tools.netdiag;

/**
 * A diagnosis step that reports its lines to an Output.
 */
public interface Task {
}
