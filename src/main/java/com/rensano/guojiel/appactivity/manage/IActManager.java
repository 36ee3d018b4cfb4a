/*
 * Contract for a per-activity handler that receives dispatched messages and is later destroyed.
 */
package com.rensano.guojiel.appactivity.manage;

import com.rensano.guojiel.appactivity.provider.IActProvider;

import org.json.JSONObject;

public interface IActManager {

    void onMessage(IActProvider actProvider, String msgType, JSONObject body);

    void destroy();
}
