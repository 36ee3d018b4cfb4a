/*
 * Wraps a SocketIO client. connect replaces any earlier socket and installs a SocketService
 * callback, which forwards connect, disconnect and error events to overridable hooks and sends
 * messages to deliver. deliver drops a message whose rowguid was seen within the last minute and
 * hands the rest to the single registered receiver. The receiver is guarded by the model's own
 * monitor. The filter's guid set has its own lock, and its expiry tasks run on a Handler.
 */
package com.galnotec.socket;

import android.os.Handler;

import com.cq.library.json.JsonUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import io.socket.IOAcknowledge;
import io.socket.IOCallback;
import io.socket.Params;
import io.socket.SocketIO;
import io.socket.SocketIOException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketModel implements ISocket {
    /**
     * Read only in connect, so a change affects the next connection.
     */
    public boolean autoReconnect = true;
    /**
     * Duplicate filter shared by every connection this model opens; the null tag gives the default
     * setup.
     */
    public final SocketFilter filter = new SocketFilter(null);

    public SocketIO socket;
    public IReceiver receiver;

    /**
     * Overridable lifecycle hooks called from SocketService; they do nothing by default.
     */
    public void onConnected() throws JSONException {
    }

    public void onError(Throwable e) {
    }

    public void onDisconnected() {
    }

    public String getSessionId() {
        return socket == null ? null : socket.getSessionId();
    }

    /**
     * Callback installed on each new SocketIO. It routes messages to deliver and lifecycle events
     * to the model's hooks, and it ignores reconnects.
     */
    private class SocketService implements IOCallback {

        @Override
        public void onMessage(JSONObject json, IOAcknowledge ack) {
            deliver(json);
        }

        @Override
        public void onError(SocketIOException exp) {
            SocketModel.this.onError(exp);
            exp.printStackTrace();
        }

        @Override
        public void onDisconnect() {
            SocketModel.this.onDisconnected();
        }

        @Override
        public void onConnect() throws JSONException {
            SocketModel.this.onConnected();
        }

        @Override
        public void onReconnect() {
        }
    }

    /**
     * Disconnect failures are only logged, so close always goes on to clear both the receiver and
     * the socket.
     */
    public final void close() {
        if (socket != null) {
            try {
                socket.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        receiver = null;
        socket = null;
    }

    public void connect(String url, Params params) {
        if (socket != null) {
            // Unhooks the previous socket's callback before disconnecting it, so its later events
            // are no longer routed to SocketService.
            socket.setCallback(null);
            socket.disconnect();
        }
        socket = new SocketIO(url);
        socket.setAutoReconnect(autoReconnect);
        socket.setCallback(new SocketService());
        socket.connect(params);
    }

    /**
     * Holds the same monitor as setReceiver and removeReceiver, so the receiver cannot change
     * during a delivery.
     */
    public final void deliver(JSONObject json) {
        synchronized (SocketModel.this) {
            if (!filter.checkDuplicate(json)) {
                if (receiver != null) {
                    receiver.onReceive(json);
                }
            }
        }
    }

    public boolean isConnected() {
        return socket != null && socket.isConnected();
    }

    /**
     * Sends the map as a "req" event only while connected. Any exception thrown here is logged and
     * swallowed.
     */
    public void emit(Map param) {
        try {
            if (!socket.isConnected()) {
                return;
            }
            socket.emit("req", param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void setReceiver(IReceiver receiver) {
        this.receiver = receiver;
    }

    /**
     * Clears only when the given receiver is the current one, so a late removal cannot unregister
     * a newer receiver.
     */
    public synchronized void removeReceiver(IReceiver receiver) {
        if (null != this.receiver && this.receiver == receiver) {
            this.receiver = null;
        }
    }

    /**
     * Remembers each message rowguid for one minute after it was last seen. A message whose
     * rowguid is still remembered counts as a duplicate.
     */
    public static class SocketFilter {
        /**
         * Built with the no-argument constructor, so it binds to the constructing thread's Looper.
         * The model must be created on a thread that has a Looper, and expiries run on that
         * thread.
         */
        public final Handler handler = new Handler();
        public final Set<String> rowguids = new HashSet<>();
        public final Map<String, FilterRunnable> runnables = new HashMap<>();

        public SocketFilter(SocketFilterCtorTag tag) {
            this();
        }

        public SocketFilter() {
        }

        /**
         * A message without a rowguid is never a duplicate and is not tracked. Otherwise the
         * result says whether the guid was already present, and either way its expiry is posted
         * again.
         */
        public Boolean checkDuplicate(JSONObject data) {
            String rowguid = JsonUtils.getString(data, "rowguid");
            if (rowguid.isEmpty()) {
                return false;
            }
            synchronized (rowguids) {
                boolean hit = rowguids.contains(rowguid);
                scheduleRemoval(rowguid);
                return hit;
            }
        }

        public void scheduleRemoval(String rowguid) {
            synchronized (rowguids) {
                runnables.keySet().retainAll(rowguids);
                rowguids.add(rowguid);
                FilterRunnable runnable = runnables.get(rowguid);
                if (null == runnable) {
                    runnable = new FilterRunnable(rowguid, rowguids);
                    runnables.put(rowguid, runnable);
                }
                // The runnable for a guid is reused but not removed before reposting, so repeated
                // sightings queue extra posts. The guid stays in rowguids until the earliest pending
                // post runs. Entries whose guid has expired are pruned from the runnables map.
                handler.postDelayed(runnable, TimeUnit.MINUTES.toMillis(1));
            }
        }

        @NBSInstrumented
        public static class FilterRunnable implements Runnable {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
            private final String rowguid;
            private final Set<String> cache;

            public FilterRunnable(String guid, Set<String> cache) {
                this.rowguid = guid;
                this.cache = cache;
            }

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                // Takes the same lock the filter uses, because removal runs on the handler's
                // thread while checks may come from another thread.
                synchronized (cache) {
                    cache.remove(rowguid);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }

        }

    }
}
