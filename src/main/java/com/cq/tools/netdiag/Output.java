/*
 * Sink for each line of text the DNS diagnostic tasks produce.
 */
package com.cq.tools.netdiag;

public interface Output {
    void print(String msg);
}
