/*
 * Defines the receiver contract through which socket messages arrive as JSON.
 */
package com.galnotec.socket;

import org.json.JSONObject;

public interface ISocket {

    interface IReceiver {
        void onReceive(JSONObject msg);
    }
}
