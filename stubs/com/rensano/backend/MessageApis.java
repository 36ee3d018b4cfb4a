/* Stand-in for the app's API server (the *.service.example hosts), which can't be had here: the
 * message-centre and IM paths (MsgModel: message/conversation/list, message/system/list,
 * message/story/notify/list; IMServer.fetchTopTargetId: im/user/top/target; the IM socket's
 * "sessionList" and "send" requests). They answer from what
 * this run has stored below, per user. Field names follow ConversationBean, SystemMessageBean and
 * StoryNotifyMessageBean. A system message (type 0) or story notification added for a user is the
 * last message of the user's "MySystemMsg" or "MyStoryMsg" conversation, one more unread there;
 * listing them (the conversation read) leaves none unread. */
package com.rensano.backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class MessageApis {

    /** Page size of message/story/notify/list. */
    public static final int STORY_PAGE = 20;

    /** The customer service account each user talks to; absent: serviceUserId. */
    public final Map<Long, Long> serviceTargets = new ConcurrentHashMap<>();
    /** The customer service account of users with none of their own; 0 means none. */
    public volatile long serviceUserId;
    /** Conversations of each user, in ConversationBean fields (fc, legionId, msgIcon, msgName, unreadNum). */
    public final Map<Long, List<Map<String, Object>>> conversations = new ConcurrentHashMap<>();
    /** System messages of each user, in SystemMessageBean fields, plus "type" (the list they belong to). */
    public final Map<Long, List<Map<String, Object>>> systemMessages = new ConcurrentHashMap<>();
    /** Story notifications of each user, oldest first, in StoryNotifyMessageBean fields plus "msgId". */
    public final Map<Long, List<Map<String, Object>>> storyNotifies = new ConcurrentHashMap<>();

    private final AtomicLong nextMsgId = new AtomicLong(1);

    static MessageApis register(BackendServer s) {
        MessageApis m = new MessageApis();
        s.route("im/user/top/target", c -> {
            Store.User u = c.requireUser();
            return Store.map("targetId", m.serviceTargets.getOrDefault(u.userId, m.serviceUserId));
        });
        s.route("message/conversation/list", c -> {
            Store.User u = c.requireUser();
            return StartApis.list(copy(m.conversations.get(u.userId)));
        });
        s.route("message/system/list", c -> {
            Store.User u = c.requireUser();
            String type = c.param("type", "");
            if (type.isEmpty() || type.equals("0")) m.read(u.userId, "MySystemMsg");
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> msg : copy(m.systemMessages.get(u.userId))) {
                if (type.isEmpty() || type.equals(String.valueOf(msg.get("type")))) items.add(msg);
            }
            return StartApis.list(items);
        });
        s.route("message/story/notify/list", c -> {
            Store.User u = c.requireUser();
            long lastMsgId = c.longParam("lastMsgId", 0L);
            if (lastMsgId <= 0) m.read(u.userId, "MyStoryMsg");
            List<Map<String, Object>> all = copy(m.storyNotifies.get(u.userId));
            List<Map<String, Object>> page = new ArrayList<>();
            // Newest first; a lastMsgId pages to the ones older than it.
            for (int i = all.size() - 1; i >= 0 && page.size() < STORY_PAGE; i--) {
                long id = ((Number) all.get(i).get("msgId")).longValue();
                if (lastMsgId <= 0 || id < lastMsgId) page.add(all.get(i));
            }
            return StartApis.list(page);
        });
        // IMServer.requestSessionList over the IM socket: the user's unread count, with the chat
        // messages held for the user while it had no IM link, which go to it now as "send" messages.
        s.socketEvent("sessionList", c -> {
            Store.User u = c.requireUser();
            int unread = 0;
            List<Object> held = c.store.heldMessages.remove(u.userId);
            for (Object msg : held == null ? Collections.emptyList() : held) {
                c.tellUser(u.userId, "send", msg);
                if (!"Ack".equals(((Map<?, ?>) msg).get("msgType"))) unread++;
            }
            for (Map<String, Object> conversation : copy(m.conversations.get(u.userId))) {
                unread += ((Number) conversation.get("unreadNum")).intValue();
            }
            return Store.map("unread", unread);
        });
        // IMServer.sendMessage: a chat message (or read receipt) to the peer of the session, with
        // the sender's profile in IMUserInfo's fields.
        s.socketEvent("send", c -> {
            Store.User u = c.requireUser();
            long target = c.longParam("targetId", 0);
            if (target <= 0) throw new ApiError(ApiError.BAD_PARAMS, "缺少参数 targetId");
            return Store.map("toUserId", target, "fromUserId", u.userId, "sessionId", c.required("sessionId"),
                    "msgType", c.required("msgType"), "msgBody", c.param("msgBody", "{}"),
                    "sendId", c.param("sendId", ""), "msgId", m.nextMsgId.getAndIncrement(),
                    "time", System.currentTimeMillis(),
                    "user", Store.map("userId", u.userId, "nick", u.nickName, "avatar", u.avatar, "level", u.level));
        });
        return m;
    }

    /** Adds a conversation to the user's list, or replaces the one with the same fc. */
    public synchronized void putConversation(long userId, String fc, long legionId, String msgIcon, String msgName, int unreadNum) {
        List<Map<String, Object>> list = conversations.computeIfAbsent(userId, id -> Collections.synchronizedList(new ArrayList<>()));
        list.removeIf(c -> fc.equals(c.get("fc")));
        list.add(Store.map("fc", fc, "legionId", legionId, "msgIcon", msgIcon, "msgName", msgName, "unreadNum", unreadNum));
    }

    /** Adds a system message to the user's list of the given type. */
    public void addSystemMessage(long userId, int type, Map<String, Object> message) {
        Map<String, Object> msg = new java.util.LinkedHashMap<>(message);
        msg.put("type", type);
        if (!msg.containsKey("msguuid")) msg.put("msguuid", String.valueOf(nextMsgId.getAndIncrement()));
        systemMessages.computeIfAbsent(userId, id -> Collections.synchronizedList(new ArrayList<>())).add(msg);
        if (type == 0) arrived(userId, "MySystemMsg", msg);
    }

    /** Adds a story notification for the user; returns its msgId. */
    public long addStoryNotify(long userId, Map<String, Object> notify) {
        Map<String, Object> msg = new java.util.LinkedHashMap<>(notify);
        long id = nextMsgId.getAndIncrement();
        msg.put("msgId", id);
        storyNotifies.computeIfAbsent(userId, k -> Collections.synchronizedList(new ArrayList<>())).add(msg);
        arrived(userId, "MyStoryMsg", msg);
        return id;
    }

    /** The user's stored conversation of this key, if any, gets the message as its last and one more unread. */
    private void arrived(long userId, String fc, Map<String, Object> msg) {
        change(userId, fc, conversation -> {
            conversation.put("_lastMsgInfo", msg);
            conversation.put("unreadNum", ((Number) conversation.get("unreadNum")).intValue() + 1);
        });
    }

    /** The user read the conversation of this key: none of it is unread. */
    private void read(long userId, String fc) {
        change(userId, fc, conversation -> conversation.put("unreadNum", 0));
    }

    /** Replaces the user's stored conversation of this key by a changed copy. */
    private synchronized void change(long userId, String fc, java.util.function.Consumer<Map<String, Object>> edit) {
        List<Map<String, Object>> list = conversations.get(userId);
        if (list == null) return;
        synchronized (list) {
            for (int i = 0; i < list.size(); i++) {
                if (!fc.equals(list.get(i).get("fc"))) continue;
                Map<String, Object> conversation = new java.util.LinkedHashMap<>(list.get(i));
                edit.accept(conversation);
                list.set(i, conversation);
            }
        }
    }

    private static List<Map<String, Object>> copy(List<Map<String, Object>> list) {
        if (list == null) return new ArrayList<>();
        synchronized (list) {
            return new ArrayList<>(list);
        }
    }
}
