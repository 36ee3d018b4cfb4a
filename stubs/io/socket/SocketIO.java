/* Stand-in for SocketIO of the old socket.io Java client (io.socket), which no registry serves.
   Keeps the old calls (setCallback, setAutoReconnect, connect(Params), emit, send, disconnect,
   isConnected, getSessionId) and hands the work to the served socket.io client
   (io.socket.client.IO / Socket): the link's events go to the one IOCallback, incoming "message"
   events with a JSON body go to IOCallback.onMessage, Maps and Collections sent are turned into
   JSON, and the Params are read again before each connect and reconnect attempt. */
package io.socket;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Manager;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.OkHttpClient;

public class SocketIO {

    private final String url;
    /** This socket's own HTTP client: its polls never wait for other sockets' held polls. */
    private final OkHttpClient link = new OkHttpClient();
    private boolean autoReconnect = true;
    private volatile IOCallback callback;
    private volatile Socket socket;
    private IO.Options options;
    private Params params;

    public SocketIO(String url) {
        this.url = url;
    }

    public void setAutoReconnect(boolean autoReconnect) {
        this.autoReconnect = autoReconnect;
    }

    /**
     * A null callback detaches the listener: later events are dropped.
     */
    public void setCallback(IOCallback callback) {
        this.callback = callback;
    }

    public synchronized void connect(Params params) {
        if (socket != null) {
            socket.off();
            socket.disconnect();
        }
        this.params = params;
        options = new IO.Options();
        // Every SocketIO owns its link, so closing one never closes another on the same host.
        options.forceNew = true;
        options.callFactory = link;
        options.webSocketFactory = link;
        options.reconnection = autoReconnect;
        final Socket s;
        try {
            s = IO.socket(url, options);
        } catch (URISyntaxException | RuntimeException e) {
            fireError(new SocketIOException("Invalid socket url: " + url, e));
            return;
        }
        // Set after the namespace socket is made, so the parameters travel only with the
        // engine's handshake, which the manager builds from options on every open.
        options.query = buildQuery(params);
        listen(s);
        socket = s;
        s.connect();
    }

    private void listen(final Socket s) {
        s.on(Socket.EVENT_CONNECT, args -> {
            IOCallback cb = callback;
            if (cb != null) {
                try {
                    cb.onConnect();
                } catch (JSONException e) {
                    cb.onError(new SocketIOException("onConnect failed", e));
                }
            }
        });
        s.on(Socket.EVENT_DISCONNECT, args -> {
            IOCallback cb = callback;
            if (cb != null) {
                cb.onDisconnect();
            }
        });
        s.on(Socket.EVENT_RECONNECT, args -> {
            IOCallback cb = callback;
            if (cb != null) {
                cb.onReconnect();
            }
        });
        Emitter.Listener error = args -> fireError(toException(args));
        s.on(Socket.EVENT_CONNECT_ERROR, error);
        s.on(Socket.EVENT_CONNECT_TIMEOUT, error);
        s.on(Socket.EVENT_ERROR, error);
        s.on(Socket.EVENT_MESSAGE, args -> onMessage(args));
        // The manager reads options.query each time it opens the engine, so refreshing it here
        // sends the current parameters with the reconnect.
        s.io().on(Manager.EVENT_RECONNECT_ATTEMPT, args -> {
            synchronized (SocketIO.this) {
                if (socket == s) {
                    options.query = buildQuery(params);
                }
            }
        });
    }

    private void onMessage(Object[] args) {
        IOCallback cb = callback;
        if (cb == null || args.length == 0) {
            return;
        }
        IOAcknowledge ack = null;
        if (args[args.length - 1] instanceof Ack) {
            final Ack a = (Ack) args[args.length - 1];
            ack = ackArgs -> a.call(toJson(ackArgs));
        }
        Object body = args[0];
        if (body instanceof JSONObject) {
            cb.onMessage((JSONObject) body, ack);
        } else if (body instanceof String) {
            try {
                cb.onMessage(new JSONObject((String) body), ack);
            } catch (JSONException e) {
                cb.onError(new SocketIOException("Message is not a JSON object: " + body, e));
            }
        }
    }

    private void fireError(SocketIOException e) {
        IOCallback cb = callback;
        if (cb != null) {
            cb.onError(e);
        }
    }

    private static SocketIOException toException(Object[] args) {
        Object first = args.length > 0 ? args[0] : null;
        if (first instanceof Throwable) {
            return new SocketIOException(String.valueOf(((Throwable) first).getMessage()), (Throwable) first);
        }
        return new SocketIOException(String.valueOf(first));
    }

    private static String buildQuery(Params params) {
        Map<String, ?> map = params == null ? null : params.getParams();
        if (map == null || map.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(encode(entry.getKey())).append('=').append(encode(String.valueOf(entry.getValue())));
        }
        return sb.length() == 0 ? null : sb.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object[] toJson(Object[] args) {
        Object[] out = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg instanceof Map) {
                arg = new JSONObject((Map<?, ?>) arg);
            } else if (arg instanceof Collection) {
                arg = new JSONArray((Collection<?>) arg);
            }
            out[i] = arg;
        }
        return out;
    }

    /**
     * Sends the event; nothing is queued by the caller's side when the link is down.
     */
    public void emit(String event, Object... args) {
        Socket s = socket;
        if (s != null) {
            s.emit(event, toJson(args));
        }
    }

    public void emit(String event, final IOAcknowledge ack, Object... args) {
        Socket s = socket;
        if (s != null) {
            s.emit(event, toJson(args), ack == null ? null : ackArgs -> ack.ack(ackArgs));
        }
    }

    /**
     * Sends a plain "message" event.
     */
    public void send(String message) {
        Socket s = socket;
        if (s != null) {
            s.send(message);
        }
    }

    public synchronized void disconnect() {
        Socket s = socket;
        if (s != null) {
            s.disconnect();
        }
    }

    public boolean isConnected() {
        Socket s = socket;
        return s != null && s.connected();
    }

    public String getSessionId() {
        Socket s = socket;
        return s == null ? null : s.id();
    }
}
