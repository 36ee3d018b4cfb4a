/* Stand-in for the app's socket servers (room chat "/chat", voice "/voice", legion, IM "/im", game
 * and fruit sockets at the *.service.example hosts), which can't be had here. socket.io as the
 * app's client (socket.io-client 1.0.0, Engine.IO 3) speaks it, over long-polling only, served by
 * BackendServer under /socket.io/ on its own port. A link's handshake query is read like an API
 * call (Wire: the wrapped, signed parameters of SocketPubParam), so the server knows its user and
 * room. An event "req" (or "message" carrying JSON text) with an "fc" (or IM "action") is answered
 * with event "message" {fc, status, errorCode, errorMsg, result, rowguid}: the socket Api
 * registered for that fc computes the result (and may send it under another fc, Call.answerFc, as
 * the room's "Activity" pushes come, and follow it with messages to the sender alone,
 * Call.tellSender), otherwise the request's own fields with the
 * sender's user (and a "targetUserId"'s user as "targetUser") go back; either reaches every link
 * of the same namespace and room (the sender alone when it is in no room), or, when the result
 * names a "toUserId", that user's links and the sender's (an IM "send" to a user with no link is held
 * in Store.heldMessages until its "sessionList"); messages an Api tells one user (Call.tellUser,
 * a ban to its target) go to that user's links of the namespace, and with Call.TOLD_ONLY nothing else goes out.
 * Errors (ApiError) go to the sender only. A link of a banned account (Store.User.banEnd) is told
 * AuthError 552097 and joins no room's audience, and nothing it sends is answered but that refusal. */
package com.rensano.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

final class SocketHub {

    static final long PING_INTERVAL = 25000;
    /** How long an empty poll is held: under the 10 s read timeout of socket.io's default HTTP client. */
    static final long POLL_HOLD = 5000;
    static final long PING_TIMEOUT = 60000;

    /** One Engine.IO link (a SocketIO / io.socket.client.Socket of the app). */
    final class Link {
        final String sid = UUID.randomUUID().toString().replace("-", "");
        /** The handshake's parameters as the app sent them, unwrapped. */
        final Map<String, String> params;
        final LinkedBlockingQueue<String> out = new LinkedBlockingQueue<>();
        final Set<String> namespaces = ConcurrentHashMap.newKeySet();
        volatile long lastSeen = System.currentTimeMillis();
        volatile boolean closed;

        Link(Map<String, String> params) {
            this.params = params;
        }

        /** The user the link was opened for; 0 when it names none. */
        long userId() {
            try {
                return Long.parseLong(params.get("userId").trim());
            } catch (Exception e) {
                return 0;
            }
        }

        String roomId() {
            String room = params.get("roomId");
            return room == null || room.isEmpty() || "0".equals(room) ? null : room;
        }

        void emit(String nsp, String event, Object data) {
            JsonArray packet = new JsonArray();
            packet.add(event);
            packet.add(gson.toJsonTree(data));
            out.add("42" + prefix(nsp) + gson.toJson(packet));
        }
    }

    private final Wire wire;
    private final Store store;
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    final Map<String, Link> links = new ConcurrentHashMap<>();
    final Map<String, Api> events = new ConcurrentHashMap<>();
    /** Told of each namespace a link connects (PkApis: a broadcaster's room link gets its play entries). */
    final List<java.util.function.BiConsumer<Link, String>> opened = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Told of each request answered, by its fc (PkApis: a gift given in a room moves its PK's score). */
    final List<java.util.function.BiConsumer<String, Call>> answered = new java.util.concurrent.CopyOnWriteArrayList<>();

    SocketHub(Wire wire, Store store) {
        this.wire = wire;
        this.store = store;
    }

    void handle(HttpExchange ex) throws IOException {
        Map<String, String> query = Wire.readForm(ex.getRequestURI().getRawQuery(), new LinkedHashMap<>());
        dropIdle();
        if (!"polling".equals(query.get("transport"))) {
            // Only long-polling is offered (no "upgrades"), so a client never asks for another.
            send(ex, 400, "{\"code\":3,\"message\":\"Bad request\"}");
            return;
        }
        String sid = query.get("sid");
        if (sid == null) {
            handshake(ex, query);
            return;
        }
        Link link = links.get(sid);
        if (link == null || link.closed) {
            send(ex, 400, "{\"code\":1,\"message\":\"Session ID unknown\"}");
            return;
        }
        link.lastSeen = System.currentTimeMillis();
        if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
            for (String packet : decodePayload(readAll(ex))) onPacket(link, packet);
            send(ex, 200, "ok");
        } else {
            List<String> packets = new ArrayList<>();
            try {
                String first = link.out.poll(POLL_HOLD, TimeUnit.MILLISECONDS);
                if (first != null) packets.add(first);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            link.out.drainTo(packets);
            if (packets.isEmpty()) packets.add(link.closed ? "1" : "6");
            send(ex, 200, encodePayload(packets));
        }
    }

    private void handshake(HttpExchange ex, Map<String, String> query) throws IOException {
        Map<String, String> outer = new LinkedHashMap<>(query);
        for (String k : new String[]{"EIO", "transport", "t", "b64", "sid"}) outer.remove(k);
        Wire.Unwrapped u = wire.unwrap(outer);
        if (u.failure != null) {
            send(ex, 403, "{\"code\":4,\"message\":\"stand-in could not read the handshake: " + u.failure + "\"}");
            return;
        }
        Link link = new Link(new LinkedHashMap<>(u.params));
        links.put(link.sid, link);
        store.record("SOCKET open user=" + link.params.get("userId") + " room=" + link.roomId());
        // a user linked to a room is in it (its audience) until the link closes; a banned account is told
        // it can't come in (ActAuthError shows it and leaves the room) and nothing it sends is answered
        Store.Room room = roomOf(link);
        if (!refuseBanned(link, "/") && room != null) room.viewers.add(link.userId());
        String open = "0{\"sid\":\"" + link.sid + "\",\"upgrades\":[],\"pingInterval\":" + PING_INTERVAL
                + ",\"pingTimeout\":" + PING_TIMEOUT + "}";
        List<String> packets = new ArrayList<>();
        packets.add(open);
        // socket.io connects the default namespace by itself; others are asked for by the client.
        packets.add("40");
        link.namespaces.add("/");
        send(ex, 200, encodePayload(packets));
    }

    private void onPacket(Link link, String packet) {
        if (packet.isEmpty()) return;
        switch (packet.charAt(0)) {
            case '1':
                close(link);
                break;
            case '2':
                link.out.add("3" + packet.substring(1));
                break;
            case '4':
                onSocketIo(link, packet.substring(1));
                break;
            default:
                break;
        }
    }

    private void onSocketIo(Link link, String text) {
        if (text.isEmpty()) return;
        char type = text.charAt(0);
        int i = 1;
        String nsp = "/";
        if (i < text.length() && text.charAt(i) == '/') {
            int comma = text.indexOf(',', i);
            int end = comma < 0 ? text.length() : comma;
            nsp = text.substring(i, end);
            int q = nsp.indexOf('?');
            if (q >= 0) nsp = nsp.substring(0, q);
            i = comma < 0 ? text.length() : comma + 1;
        }
        int ackStart = i;
        while (i < text.length() && Character.isDigit(text.charAt(i))) i++;
        String ackId = i > ackStart ? text.substring(ackStart, i) : null;
        String data = text.substring(i);
        switch (type) {
            case '0':
                link.namespaces.add(nsp);
                link.out.add("40" + prefix(nsp));
                if (refuseBanned(link, nsp)) break;
                for (java.util.function.BiConsumer<Link, String> o : opened) o.accept(link, nsp);
                if (store.play != null && !"/".equals(nsp) && roomOf(link) != null) store.play.joined(roomOf(link), link);
                break;
            case '1':
                link.namespaces.remove(nsp);
                break;
            case '2':
                onEvent(link, nsp, data, ackId);
                break;
            default:
                break;
        }
    }

    private void onEvent(Link link, String nsp, String data, String ackId) {
        JsonElement parsed;
        try {
            parsed = JsonParser.parseString(data);
        } catch (RuntimeException e) {
            return;
        }
        if (!parsed.isJsonArray() || parsed.getAsJsonArray().size() < 2) return;
        JsonArray args = parsed.getAsJsonArray();
        String event = args.get(0).isJsonPrimitive() ? args.get(0).getAsString() : "";
        JsonElement body = args.get(1);
        if (body.isJsonPrimitive() && body.getAsJsonPrimitive().isString()) {
            try {
                body = JsonParser.parseString(body.getAsString());
            } catch (RuntimeException e) {
                return;
            }
        }
        if (!("req".equals(event) || "message".equals(event)) || !body.isJsonObject()) return;
        Map<String, Object> reply = answer(link, nsp, body.getAsJsonObject());
        if (ackId != null) {
            JsonArray ack = new JsonArray();
            ack.add(gson.toJsonTree(reply));
            link.out.add("43" + prefix(nsp) + ackId + gson.toJson(ack));
        }
    }

    /** Works out the answer to one request and hands it to whom it reaches. */
    private Map<String, Object> answer(Link link, String nsp, JsonObject request) {
        Map<String, String> sent = new LinkedHashMap<>();
        Wire.readJsonObject(request.toString(), sent);
        Map<String, String> params = new LinkedHashMap<>(link.params);
        params.putAll(sent);
        String fc = sent.containsKey("fc") ? sent.get("fc") : sent.get("action");
        Call call = new Call(fc == null ? "" : fc, "SOCKET", params, new LinkedHashMap<>(), store, false, false);
        store.record("SOCKET " + nsp + " " + fc + " user=" + (call.session == null ? link.params.get("userId") : call.session.userId));
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("fc", fc);
        reply.put("rowguid", UUID.randomUUID().toString());
        Api api = fc == null ? null : events.get(fc);
        try {
            if (banned(link)) throw new ApiError(ApiError.LINK_REFUSED, "您的账号已被封禁");
            Object result = api != null ? api.answer(call) : echo(link, call, request);
            for (java.util.function.BiConsumer<String, Call> a : answered) a.accept(fc, call);
            for (Object[] m : call.toUsers) {
                for (Link other : links.values()) {
                    if (!other.closed && other.namespaces.contains(nsp) && userOf(other) == (Long) m[0]) {
                        other.emit(nsp, "message", message((String) m[1], m[2]));
                    }
                }
            }
            if (result == Call.TOLD_ONLY) return reply;
            if (call.answerFc != null) reply.put("fc", call.answerFc);
            reply.put("status", 1);
            reply.put("errorCode", 0);
            reply.put("errorMsg", "");
            if (result != Call.NO_RESULT) reply.put("result", result);
        } catch (ApiError e) {
            reply.put("status", 0);
            reply.put("errorCode", e.code);
            reply.put("errorMsg", e.getMessage());
            link.emit(nsp, "message", reply);
            return reply;
        }
        String room = link.roomId();
        Object to = reply.get("result") instanceof Map ? ((Map<?, ?>) reply.get("result")).get("toUserId") : null;
        if (to != null) {
            // a message to one user (IM): that user's links and the sender's; an IM message to a user
            // with no link is held for it (Store.heldMessages)
            boolean reached = false;
            for (Link other : links.values()) {
                if (!other.closed && other.namespaces.contains(nsp)
                        && (other == link || String.valueOf(to).equals(String.valueOf(userOf(other))))) {
                    other.emit(nsp, "message", reply);
                    reached |= String.valueOf(to).equals(String.valueOf(userOf(other)));
                }
            }
            if (!reached && "send".equals(fc)) {
                store.heldMessages.computeIfAbsent(((Number) to).longValue(), k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(reply.get("result"));
            }
        } else if (room == null) {
            link.emit(nsp, "message", reply);
        } else {
            for (Link other : links.values()) {
                if (!other.closed && other.namespaces.contains(nsp) && room.equals(other.roomId())) {
                    other.emit(nsp, "message", reply);
                }
            }
        }
        for (Object[] m : call.toSender) link.emit(nsp, "message", message((String) m[0], m[1]));
        return reply;
    }

    static Map<String, Object> message(String fc, Object result) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("fc", fc);
        message.put("status", 1);
        message.put("errorCode", 0);
        message.put("errorMsg", "");
        message.put("result", result);
        return message;
    }

    int push(long userId, String fc, Object result) {
        Map<String, Object> message = message(fc, result);
        int sent = 0;
        for (Link link : links.values()) {
            if (!link.closed && link.namespaces.contains("/") && userOf(link) == userId) {
                link.emit("/", "message", message);
                sent++;
            }
        }
        return sent;
    }

    /** The user a link belongs to: its token's session, else the userId it sent. */
    private long userOf(Link link) {
        Store.Session session = store.session(link.params.get("token"));
        if (session != null) return session.userId;
        try {
            return Long.parseLong(link.params.get("userId"));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Tells a banned account's link on the namespace that it can't come in; whether it was told. */
    private boolean refuseBanned(Link link, String nsp) {
        if (!banned(link)) return false;
        Map<String, Object> refusal = message("AuthError", null);
        refusal.put("status", 0);
        refusal.put("errorCode", ApiError.LINK_REFUSED);
        refusal.put("errorMsg", "您的账号已被封禁，不能进入直播间");
        link.emit(nsp, "message", refusal);
        return true;
    }

    /** Whether the link's user is an account under a running ban. */
    private boolean banned(Link link) {
        Store.User user = store.user(userOf(link));
        return user != null && user.banEnd() > 0;
    }

    /** The request's own fields (without fc) with who sent it and when. */
    private Object echo(Link link, Call call, JsonObject request) {
        JsonObject result = request.deepCopy();
        result.remove("fc");
        Store.User user = call.user();
        long userId = user != null ? user.userId : call.longParam("userId", 0);
        result.addProperty("userId", userId);
        result.addProperty("time", System.currentTimeMillis());
        if (user != null) result.add("user", userInfo(user));
        // a request on another user ("targetUserId") names that user as well
        Store.User target = call.longParam("targetUserId", 0) > 0 ? store.user(call.longParam("targetUserId", 0)) : null;
        if (target != null) result.add("targetUser", userInfo(target));
        String room = link.roomId();
        if (room != null) result.addProperty("roomId", room);
        return result;
    }

    private static JsonObject userInfo(Store.User user) {
        JsonObject u = new JsonObject();
        u.addProperty("userId", user.userId);
        u.addProperty("nickName", user.nickName);
        u.addProperty("avatar", user.avatar);
        u.addProperty("level", user.level);
        u.addProperty("role", user.role);
        return u;
    }

    private void close(Link link) {
        link.closed = true;
        links.remove(link.sid);
        store.record("SOCKET close user=" + link.params.get("userId") + " room=" + link.roomId());
        Store.Room room = roomOf(link);
        if (room != null && links.values().stream().noneMatch(l -> l.userId() == link.userId() && link.roomId().equals(l.roomId()))) {
            room.viewers.remove(link.userId());
        }
        link.out.add("1");
    }

    /** The stored room a user's link is in, or null. */
    private Store.Room roomOf(Link link) {
        if (link.roomId() == null || link.userId() == 0) return null;
        try {
            return store.rooms.get(Long.parseLong(link.roomId()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Links that stopped polling and pinging are dropped, as a real server times them out. */
    private void dropIdle() {
        long now = System.currentTimeMillis();
        for (Link link : links.values()) {
            if (now - link.lastSeen > PING_INTERVAL + PING_TIMEOUT) close(link);
        }
    }

    void stop() {
        for (Link link : links.values()) close(link);
    }

    private static String prefix(String nsp) {
        return "/".equals(nsp) ? "" : nsp + ",";
    }

    /** Engine.IO 3 text payload: each packet as "length:packet". */
    static String encodePayload(List<String> packets) {
        StringBuilder sb = new StringBuilder();
        for (String p : packets) sb.append(p.length()).append(':').append(p);
        return sb.toString();
    }

    /** Reads a text payload ("length:packet"...) or a binary one (0 = text, length digits, 255, packet). */
    static List<String> decodePayload(byte[] body) {
        List<String> packets = new ArrayList<>();
        if (body.length > 0 && (body[0] == 0 || body[0] == 1)) {
            int i = 0;
            while (i < body.length) {
                boolean text = body[i++] == 0;
                int len = 0;
                while (i < body.length && (body[i] & 0xFF) != 255) len = len * 10 + body[i++];
                i++;
                int end = Math.min(body.length, i + len);
                if (text) packets.add(new String(body, i, end - i, StandardCharsets.UTF_8));
                i = end;
            }
            return packets;
        }
        String s = new String(body, StandardCharsets.UTF_8);
        int i = 0;
        while (i < s.length()) {
            int colon = s.indexOf(':', i);
            if (colon < 0) break;
            int len;
            try {
                len = Integer.parseInt(s.substring(i, colon));
            } catch (NumberFormatException e) {
                break;
            }
            int end = Math.min(s.length(), colon + 1 + len);
            packets.add(s.substring(colon + 1, end));
            i = end;
        }
        return packets;
    }

    private static byte[] readAll(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        ex.getResponseHeaders().set("Access-Control-Allow-Origin", "*");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
