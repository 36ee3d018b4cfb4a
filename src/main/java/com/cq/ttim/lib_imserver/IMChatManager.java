package com.cq.ttim.lib_imserver;

import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.im.app.chat.ChatPresenter;
import com.cq.im.app.session.SessionFragment;
import com.cq.ttim.lib_imserver.bean.IMDialogueInfo;
import com.cq.ttim.lib_imserver.bean.IMSessionInfo;
import com.cq.ttim.lib_imserver.bean.IMUserInfo;
import com.cq.ttim.lib_imserver.cache.IMSessionCache;
import com.cq.ttim.lib_imserver.cache.IMUserCache;
import com.cq.library.json.JsonUtils;
import com.rensano.db.XDb;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the IM socket's chat messages to the open chats and session lists; a message for no open
 * chat is stored and counted as unread in its session.
 */
public final class IMChatManager {

    private static final List<ChatPresenter> CHATS = new ArrayList<>();
    private static final List<SessionFragment> SESSIONS = new ArrayList<>();

    private IMChatManager() {
    }

    public static synchronized void addChat(ChatPresenter presenter) {
        if (!CHATS.contains(presenter)) {
            CHATS.add(presenter);
        }
    }

    public static synchronized void removeChat(ChatPresenter presenter) {
        CHATS.remove(presenter);
    }

    public static synchronized void addSession(SessionFragment fragment) {
        if (fragment != null && !SESSIONS.contains(fragment)) {
            SESSIONS.add(fragment);
        }
    }

    public static synchronized void removeSession(SessionFragment fragment) {
        SESSIONS.remove(fragment);
    }

    /** A chat message from the socket ({sessionId, fromUserId, msgType, msgBody, time, user}), on the main thread. */
    public static void receive(JSONObject msg) {
        XScheduler.getMainScheduler().post(() -> dispatch(msg));
    }

    private static synchronized void dispatch(JSONObject msg) {
        // the sender's profile that the message carries names the peer in the session list and chat
        IMUserCache.putUserInfo(JsonUtils.jsonToObject(String.valueOf(msg.optJSONObject("user")), IMUserInfo.class));
        boolean shown = false;
        for (ChatPresenter chat : new ArrayList<>(CHATS)) {
            shown |= chat.receive(msg);
        }
        if (!shown && !"Ack".equals(msg.optString("msgType"))) {
            String sessionId = msg.optString("sessionId");
            IMDialogueInfo info = new IMDialogueInfo(null, msg.optString("msgType"), msg.optLong("fromUserId"),
                    msg.optLong("time", System.currentTimeMillis()), msg.optString("msgBody"));
            XDb.getDialogueInfoDao(sessionId).insert(info);
            IMSessionInfo session = IMSessionCache.getSession(sessionId);
            if (session == null) {
                session = new IMSessionInfo();
                session.setSessionId(sessionId);
                session.setTargetId(msg.optLong("fromUserId"));
            }
            session.setUnCount(session.getUnCount() + 1);
            session.setChatMsg(JsonUtils.toJsonOrDefault(info, ""));
            IMSessionCache.putSession(session);
        }
        refreshSessions();
    }

    /** Shows the sessions' new counts in the open session lists, e.g. after a chat is read. */
    public static synchronized void refreshSessions() {
        for (SessionFragment fragment : new ArrayList<>(SESSIONS)) {
            fragment.refresh();
        }
    }
}
