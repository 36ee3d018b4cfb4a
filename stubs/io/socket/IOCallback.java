/* Stand-in for IOCallback of the old socket.io Java client (io.socket), which no registry serves:
   the one listener of a SocketIO for its link events and incoming JSON messages. */
package io.socket;

import org.json.JSONException;
import org.json.JSONObject;

public interface IOCallback {

    void onDisconnect();

    void onConnect() throws JSONException;

    void onReconnect();

    void onMessage(JSONObject json, IOAcknowledge ack);

    void onError(SocketIOException socketIOException);
}
