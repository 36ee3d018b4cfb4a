/*
 * Sends a raw parameter map; the delivery is left to implementers.
 */
package com.rensano.guojiel.appactivity.provider;

import java.util.Map;

public interface ISender {

    void send(Map params);
}
