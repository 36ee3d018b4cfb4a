/*
 * Wraps a socket.io client. The constructor creates a SocketIO for the URL, sets auto-reconnect
 * and installs a Callback that forwards client events to an ISocketReceiver, while the Params are
 * kept until connect passes them on. Builder collects the url, params and receiver and builds
 * through the five-argument constructor. Callback adapts IOCallback to ISocketReceiver and skips
 * each event when it has no receiver. connect has to run first, because send transmits only while
 * the client reports a connection.
 */
package com.galnotec.socket.v2;

import io.socket.IOAcknowledge;
import io.socket.IOCallback;
import io.socket.Params;
import io.socket.SocketIO;
import io.socket.SocketIOException;

import org.json.JSONObject;

public class XSocket {

    public final SocketIO socketIO;
    public final Params params;

    /**
     * Delegates to the four-argument constructor; Builder.build calls this form with a null
     * config.
     */
    public XSocket(String url, Params params, ISocketReceiver receiver, boolean autoReconnect, SocketConfig config) {
        this(url, params, receiver, autoReconnect);
    }

    public XSocket(String url, Params params, ISocketReceiver receiver, boolean autoReconnect) {
        socketIO = new SocketIO(url);
        socketIO.setAutoReconnect(autoReconnect);
        // Uses the Callback constructor instead of wrap, so a Callback is installed even for a
        // null receiver, and its methods then do nothing.
        socketIO.setCallback(new Callback(receiver));
        this.params = params;
    }

    public void connect() {
        socketIO.connect(params);
    }

    public void disconnect() {
        socketIO.disconnect();
    }

    public boolean isConnected() {
        return socketIO.isConnected();
    }

    public void send(String message) {
        try {
            // A message sent while disconnected is dropped without notice, and exceptions from the
            // client are printed instead of thrown.
            if (isConnected()) {
                socketIO.send(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setReceiver(ISocketReceiver receiver) {
        // wrap returns null for a null receiver, so this passes null to setCallback, whereas the
        // constructor installs an empty Callback.
        socketIO.setCallback(Callback.wrap(receiver));
    }

    public static class Builder {
        public String url;
        public Params params;
        /**
         * Starts as true, and none of the Builder setters changes it, though the public field can
         * be assigned before build.
         */
        public boolean autoReconnect = true;
        public ISocketReceiver receiver;

        public Builder() {
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setParams(Params params) {
            this.params = params;
            return this;
        }

        public Builder setReceiver(ISocketReceiver receiver) {
            this.receiver = receiver;
            return this;
        }

        public XSocket build() {
            return new XSocket(url, params, receiver, autoReconnect, null);
        }

    }

    public static class Callback implements IOCallback {
        public final ISocketReceiver receiver;

        public Callback(ISocketReceiver receiver) {
            this.receiver = receiver;
        }

        public static Callback wrap(ISocketReceiver receiver) {
            if (receiver == null) {
                return null;
            }
            return new Callback(receiver);
        }

        @Override
        public void onConnect() {
            if (receiver != null) {
                receiver.onConnect();
            }
        }

        @Override
        public void onDisconnect() {
            if (receiver != null) {
                receiver.onDisconnect();
            }
        }

        @Override
        public void onError(SocketIOException e) {
            if (receiver != null) {
                // The SocketIOException is handed on as a plain Exception.
                receiver.onError(e);
            }
        }

        @Override
        public void onMessage(JSONObject json, IOAcknowledge ack) {
            if (receiver != null) {
                // The acknowledgement object is dropped, and only the JSON reaches the receiver.
                receiver.onMessage(json);
            }
        }

        @Override
        public void onReconnect() {
            if (receiver != null) {
                receiver.onReconnect();
            }
        }


    }
}
