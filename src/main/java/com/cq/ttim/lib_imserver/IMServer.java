package com.cq.ttim.lib_imserver;

import com.cq.lib.env.constants.UrlDomainConstants;
import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.cq.library.logger.XLog;
import com.cq.ttim.lib_imserver.cache.IMUnreadCache;
import com.cq.ttim.lib_imserver.user.IMData;

import com.cq.ttim.lib_imserver.msg.body.IMsgBody;

import org.json.JSONObject;

import java.util.Map;

import io.reactivex.Observable;
import io.socket.client.IO;
import io.socket.client.Socket;

/**
 * The IM link: one socket.io connection to the IM socket host for the logged-in user. It asks for
 * the session list once connected and keeps {@link IMUnreadCache} in step with what the server
 * sends.
 */
public final class IMServer {

    /** Event the client sends its requests on and the server answers on. */
    public static final String EVENT_REQ = "req";
    public static final String EVENT_MSG = "message";

    private static Socket socket;
    private static boolean initialized;

    private IMServer() {
    }

    public static synchronized void init() {
        initialized = true;
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    public static synchronized boolean isConnected() {
        return socket != null && socket.connected();
    }

    /** Connects for the logged-in user; does nothing for a guest or when already connected. */
    public static synchronized void connectSocket() {
        if (!IMData.isLogin() || isConnected()) {
            return;
        }
        disconnectSocket();
        try {
            IO.Options options = new IO.Options();
            options.forceNew = true;
            options.reconnection = true;
            options.query = toQuery(IMData.getUserMap());
            Socket newSocket = IO.socket(UrlDomainConstants.IM_SOCKET, options);
            newSocket.on(Socket.EVENT_CONNECT, args -> requestSessionList());
            newSocket.on(EVENT_MSG, args -> onMessage(args));
            newSocket.on(Socket.EVENT_ERROR, args -> XLog.logInfo("IMServer error"));
            socket = newSocket;
            newSocket.connect();
        } catch (Exception e) {
            XLog.logInfo("IMServer connect failed: " + e.getMessage());
        }
    }

    public static synchronized void disconnectSocket() {
        if (socket != null) {
            socket.off();
            socket.disconnect();
            socket = null;
        }
    }

    /** Asks the server for the session list; the answer arrives as a message. */
    public static synchronized void requestSessionList() {
        if (!isConnected()) {
            return;
        }
        try {
            JSONObject req = new JSONObject();
            req.put("action", "sessionList");
            req.put("userId", IMData.getUserId());
            socket.emit(EVENT_REQ, req);
        } catch (Exception e) {
            XLog.logInfo("IMServer request failed: " + e.getMessage());
        }
    }

    /** Receives the chat messages of the link. */
    public interface ChatListener {
        void onChatMessage(JSONObject msg);
    }

    /** IMChatManager from the start, so that what comes before the IM screen opens lands in its session. */
    public static volatile ChatListener chatListener = IMChatManager::receive;

    /**
     * Sends a chat message body to the peer of the session; nothing is sent while the link is
     * down (the message stays in the local history).
     */
    public static synchronized void sendMessage(String sessionId, long targetId, IMsgBody body) {
        if (!isConnected()) {
            return;
        }
        try {
            JSONObject req = new JSONObject();
            req.put("action", "send");
            req.put("sessionId", sessionId);
            req.put("targetId", targetId);
            req.put("msgType", body.msgType());
            req.put("msgBody", body.sendBody().toString());
            req.put("sendId", body.sendId());
            socket.emit(EVENT_REQ, req);
        } catch (Exception e) {
            XLog.logInfo("IMServer send failed: " + e.getMessage());
        }
    }

    /** The user id of the customer service account that serves the logged-in user. */
    public static Observable<Long> fetchTopTargetId() {
        return XOk.get(UrlDomainConstants.getApi("im/user/top/target"))
                .addXiu(XiuMap.login())
                .asCusResultParser(Long.class, "targetId");
    }

    private static void onMessage(Object[] args) {
        if (args == null || args.length == 0 || !(args[0] instanceof JSONObject)) {
            return;
        }
        // The server's answers carry their fields in "result" ({fc, status, result, rowguid}).
        JSONObject msg = ((JSONObject) args[0]).optJSONObject("result");
        if (msg == null) {
            msg = (JSONObject) args[0];
        }
        ChatListener listener = chatListener;
        if (listener != null && msg.has("msgType") && !IMData.isSelf(msg.optLong("fromUserId"))) {
            // A chat message: to the open chat, or stored as unread in its session.
            listener.onChatMessage(msg);
        }
        if (msg.has("unread")) {
            IMUnreadCache.setSocketUnread(msg.optInt("unread"));
        } else if (IMUnreadCache.isListening() && !IMData.isSelf(msg.optLong("fromUserId"))) {
            IMUnreadCache.addSocketUnread(1);
        }
    }

    private static String toQuery(Map<?, ?> params) {
        StringBuilder query = new StringBuilder();
        if (params == null) {
            return "";
        }
        for (Map.Entry<?, ?> entry : params.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(android.net.Uri.encode(String.valueOf(entry.getKey())))
                    .append('=')
                    .append(android.net.Uri.encode(String.valueOf(entry.getValue())));
        }
        return query.toString();
    }
}
