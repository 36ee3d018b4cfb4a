/* Stand-in for the app's room socket and API servers (the *.service.example hosts), which can't be
 * had here: broadcasters linking mic and playing PK with each other. A broadcaster's room link gets
 * the play entries (PlayRoomEntryInit, later PlayRoomEntryChange: PkInitEntries / PkEntry); HTTP
 * room/mic/v2/recommend (broadcasters on air but oneself) and room/mic/v2/search (by id or
 * nickname) answer MicItem lists; JoinMic / PlayPKMatch invite another broadcaster (InviteMic to
 * it, JoinMic with the countdown to the inviter), NoMic refuses or cancels (MicRefuse; an invite
 * left unanswered till its countdown ends is refused, a PK invite too), YesMic links
 * both rooms (MicSuccessV2 with the partner's pull url), OutMic ends the link (OutMicV2);
 * PlayPkBroadStart invites the partner to a PK (PlayPkBroadInvite), PlayPkBroadChose answers it
 * (PlayPkChoseResult; on accepting PlayPKHappy starts the panel in both rooms), the coins of the
 * gifts given in each room during the PK are its score (PlayPKIncomeHappy), and after the PK's time
 * both rooms get the result (PlayPkResultWindow, PlayPkBroadOver, PlayPKHideHappy). Times are
 * seconds. Who invited, is linked or in a PK is kept here for the run. */
package com.rensano.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class PkApis {

    /** Seconds an invite to link or to PK waits for its answer. */
    public volatile int inviteSeconds = 15;
    /** Seconds a PK runs. */
    public volatile int pkSeconds = 300;
    /** A PK's least consumption in coins (minConsume, 最低消耗), which its result card tells. */
    public volatile long minConsume = 1000;

    /** An invite to link (type 2) or to PK (a PK type), from one broadcaster to another. */
    static final class Invite {
        final long from, to;
        final int type;
        final long until;
        final String pkId = UUID.randomUUID().toString().replace("-", "");
        volatile long startedAt;
        volatile ScheduledFuture<?> end;

        Invite(long from, long to, int type, long until) {
            this.from = from;
            this.to = to;
            this.type = type;
            this.until = until;
        }

        long other(long u) {
            return u == from ? to : from;
        }
    }

    private final BackendServer s;
    private final Store store;
    /** Open invites to link, by both broadcasters. */
    private final Map<Long, Invite> micInvites = new ConcurrentHashMap<>();
    /** Each linked broadcaster to its partner. */
    private final Map<Long, Long> linked = new ConcurrentHashMap<>();
    /** PKs asked or running, by both broadcasters. */
    private final Map<Long, Invite> pks = new ConcurrentHashMap<>();
    /** Broadcasters who switched invites off (SetMic 0). */
    private final Set<Long> micOff = ConcurrentHashMap.newKeySet();
    private ScheduledExecutorService timer;

    private PkApis(BackendServer s) {
        this.s = s;
        this.store = s.store();
    }

    public static PkApis register(BackendServer s) {
        PkApis p = new PkApis(s);
        s.sockets().opened.add((link, nsp) -> {
            Store.Room room = p.roomOf(link.userId());
            if (room != null && String.valueOf(room.roomId).equals(link.roomId())) {
                link.emit(nsp, "message", message("PlayRoomEntryInit", p.entries(link.userId())));
            }
        });
        s.route("room/mic/v2/recommend", c -> {
            long me = c.requireUser().userId;
            List<Object> list = new ArrayList<>();
            for (Store.Room room : c.store.liveRooms()) if (room.broadId != me) list.add(p.item(room.broadId));
            return Store.map("list", list);
        });
        s.route("room/mic/v2/search", c -> {
            long me = c.requireUser().userId;
            String key = c.required("targetId").trim();
            List<Object> list = new ArrayList<>();
            for (Store.User u : c.store.users.values()) {
                if (u.isBroad == 1 && u.userId != me && (key.equals(String.valueOf(u.userId)) || u.nickName.contains(key))) list.add(p.item(u.userId));
            }
            return Store.map("list", list);
        });
        s.socketEvent("SetMic", c -> {
            long u = RoomApis.linkUser(c).userId;
            if ("0".equals(c.param("type"))) p.micOff.add(u); else p.micOff.remove(u);
            return Call.TOLD_ONLY;
        });
        s.socketEvent("JoinMic", c -> p.invite(RoomApis.linkUser(c), c.longParam("broadId", 0), "邀请连麦"));
        s.socketEvent("PlayPKMatch", c -> {
            Store.User u = RoomApis.linkUser(c);
            List<Long> free = new ArrayList<>();
            for (Store.Room room : c.store.liveRooms()) if (room.broadId != u.userId && p.item(room.broadId).get("type").equals(1)) free.add(room.broadId);
            if (free.isEmpty()) throw new ApiError(ApiError.NOT_FOUND, "暂时没有可匹配的主播");
            return p.invite(u, free.get(new java.util.Random().nextInt(free.size())), "随机连麦");
        });
        s.socketEvent("NoMic", c -> {
            long u = RoomApis.linkUser(c).userId;
            Invite i = p.micInvites.get(u);
            if (i == null) throw new ApiError(ApiError.NOT_FOUND, "邀请已失效");
            p.refuseMic(i, u);
            return Call.TOLD_ONLY;
        });
        s.socketEvent("YesMic", c -> {
            long u = RoomApis.linkUser(c).userId;
            Invite i = p.micInvites.get(u);
            if (i == null || i.to != u || i.until < System.currentTimeMillis()) throw new ApiError(ApiError.NOT_FOUND, "邀请已失效");
            p.micInvites.remove(i.from);
            p.micInvites.remove(i.to);
            i.end.cancel(false);
            p.linked.put(i.from, i.to);
            p.linked.put(i.to, i.from);
            for (long side : new long[]{i.from, i.to}) {
                Store.User partner = c.store.user(i.other(side));
                p.toRoom(side, "MicSuccessV2", Store.map("userId", partner.userId, "nickName", partner.nickName,
                        "pullUrl", s.baseUrl() + "/live/" + p.roomOf(partner.userId).roomId + ".flv"));
            }
            p.changed(i.from, i.to);
            return Call.TOLD_ONLY;
        });
        s.socketEvent("OutMic", c -> {
            long u = RoomApis.linkUser(c).userId;
            Long partner = p.linked.remove(u);
            if (partner == null) throw new ApiError(ApiError.NOT_FOUND, "未在连麦中");
            p.linked.remove(partner);
            Invite pk = p.pks.get(u);
            if (pk != null) p.endPk(pk, false);
            for (long side : new long[]{u, partner}) p.toRoom(side, "OutMicV2", Store.map("userId", side));
            p.changed(u, partner);
            return Call.TOLD_ONLY;
        });
        s.socketEvent("PlayPkBroadStart", c -> {
            Store.User u = RoomApis.linkUser(c);
            Long partner = p.linked.get(u.userId);
            if (partner == null || partner != c.longParam("pkBroadId", partner)) throw new ApiError(ApiError.BAD_PARAMS, "请先与对方连麦");
            if (p.pks.containsKey(u.userId) || p.pks.containsKey(partner)) throw new ApiError(ApiError.BAD_PARAMS, "连麦/PK中请稍后再试");
            int type = (int) c.longParam("pkType", 1), time = p.inviteSeconds;
            Invite pk = new Invite(u.userId, partner, type, System.currentTimeMillis() + time * 1000L);
            // unanswered when the countdown the app shows runs out, the invited has refused
            pk.end = p.later(() -> p.refusePk(pk, pk.to, 2), time);
            p.pks.put(u.userId, pk);
            p.pks.put(partner, pk);
            Store.User b = c.store.user(partner);
            p.tell(u.userId, "PlayPkBroadStart", Store.map("time", time, "nickName", b.nickName, "avatar", b.avatar,
                    "pkId", pk.pkId, "pkName", pkName(type)));
            p.tell(partner, "PlayPkBroadInvite", Store.map("broadId", u.userId, "nick", u.nickName, "avatar", u.avatar,
                    "time", time, "pkId", pk.pkId, "pkTime", p.pkSeconds, "pkName", pkName(type)));
            p.changed(u.userId, partner);
            return Call.TOLD_ONLY;
        });
        s.socketEvent("PlayPkBroadChose", c -> {
            long u = RoomApis.linkUser(c).userId;
            Invite pk = p.pks.get(u);
            if (pk == null || pk.startedAt > 0 || !pk.pkId.equals(c.param("pkId"))) throw new ApiError(ApiError.NOT_FOUND, "PK邀请已失效");
            long chose = c.longParam("chose", 0);
            if (chose == 1 && (u != pk.to || pk.until < System.currentTimeMillis())) throw new ApiError(ApiError.NOT_FOUND, "PK邀请已失效");
            if (chose != 1) {
                p.refusePk(pk, u, chose);
            } else {
                p.startPk(pk);
                p.tell(pk.from, "PlayPkChoseResult", Store.map("content", "对方接受了PK"));
                p.changed(pk.from, pk.to);
            }
            return Call.TOLD_ONLY;
        });
        // a gift given in a room whose broadcaster is in a PK moves the score: once the gift is answered
        // (UserMarketApis), both rooms hear the side's new score
        s.sockets().answered.add((fc, c) -> {
            Store.Room room = "Gift".equals(fc) ? c.store.rooms.get(c.longParam("roomId", 0)) : null;
            Invite pk = room == null ? null : p.pks.get(room.broadId);
            if (pk == null || pk.startedAt == 0) return;
            Map<String, Object> income = Store.map("userId", room.broadId, "profit", p.score(pk, room.broadId));
            for (long side : new long[]{pk.from, pk.to}) p.toRoom(side, "PlayPKIncomeHappy", income);
        });
        return p;
    }

    /** The PK types a broadcaster may pick; typeId 2 is the link itself. */
    static String pkName(int type) {
        return type == 2 ? "连麦" : "礼物PK";
    }

    /** A broadcaster as MicItem reads it: 1 may be invited, 2 not on air, 3 invites off, 5 linked or busy. */
    private Map<String, Object> item(long userId) {
        Store.User u = store.user(userId);
        Store.Room room = roomOf(userId);
        int type = room == null || room.liveState != 1 ? 2 : micOff.contains(userId) ? 3 : state(userId)[0] >= 0 ? 5 : 1;
        return Store.map("userId", u.userId, "nickName", u.nickName, "avatar", u.avatar, "type", type);
    }

    /** The play a broadcaster is in: {typeId (-1 none), states (1 asked, 2 running)}. */
    private int[] state(long u) {
        Invite pk = pks.get(u);
        if (pk != null) return new int[]{pk.type, pk.startedAt > 0 ? 2 : 1};
        if (linked.containsKey(u)) return new int[]{2, 2};
        Invite i = micInvites.get(u);
        return i != null && i.until >= System.currentTimeMillis() ? new int[]{2, 1} : new int[]{-1, 0};
    }

    private Map<String, Object> entry(int type, int states) {
        return Store.map("typeId", type, "pkName", pkName(type), "tips", type == 2 ? "与主播连麦互动" : "比拼PK期间收到的礼物",
                "msg", "", "objectId", "", "states", states);
    }

    /** PkInitEntries: the play going on and the kinds offered. */
    private Map<String, Object> entries(long u) {
        int[] st = state(u);
        List<Object> list = new ArrayList<>();
        for (int type : new int[]{2, 1}) list.add(entry(type, type == st[0] ? st[1] : 0));
        return Store.map("typeId", st[0], "objectId", "", "isReject", micOff.contains(u) ? 0 : 1, "pkList", list);
    }

    /** Tells the broadcasters the play each is in now (a PkEntry; states 0 ends it). */
    private void changed(long... users) {
        for (long u : users) {
            int[] st = state(u);
            tell(u, "PlayRoomEntryChange", entry(st[0] < 0 ? 2 : st[0], st[1]));
        }
    }

    private Object invite(Store.User u, long to, String kind) throws ApiError {
        Store.User b = store.user(to);
        if (b == null || to == u.userId || item(to).get("type").equals(2)) throw new ApiError(ApiError.NOT_FOUND, "对方暂未开播");
        if (micOff.contains(to)) throw new ApiError(ApiError.BAD_PARAMS, "对方暂未开启连麦");
        if (state(u.userId)[0] >= 0 || state(to)[0] >= 0) throw new ApiError(ApiError.BAD_PARAMS, "连麦/PK中请稍后再试");
        int time = inviteSeconds;
        Invite i = new Invite(u.userId, to, 2, System.currentTimeMillis() + time * 1000L);
        // unanswered when the countdown the app shows runs out, the invited has refused
        i.end = later(() -> refuseMic(i, to), time);
        micInvites.put(u.userId, i);
        micInvites.put(to, i);
        tell(to, "InviteMic", Store.map("nickName", u.nickName, "avatar", u.avatar, "time", time,
                "fqUserId", u.userId, "micTypeShow", kind));
        tell(u.userId, "JoinMic", Store.map("nickName", b.nickName, "avatar", b.avatar, "time", time, "broadId", to));
        changed(u.userId, to);
        return Call.TOLD_ONLY;
    }

    /** Drops an invite to link: the inviter cancels (the other hears MicRefuse type 1), or the invited refuses (type 0). */
    private synchronized void refuseMic(Invite i, long u) {
        if (!(micInvites.remove(i.from, i) | micInvites.remove(i.to, i))) return;
        i.end.cancel(false);
        tell(i.other(u), "MicRefuse", Store.map("type", u == i.from ? 1 : 0));
        changed(i.from, i.to);
    }

    /** Drops a PK not yet started: cancelled (chose 3) or refused, the other hears it. */
    private synchronized void refusePk(Invite pk, long u, long chose) {
        if (pk.startedAt > 0 || !(pks.remove(pk.from, pk) | pks.remove(pk.to, pk))) return;
        pk.end.cancel(false);
        tell(pk.other(u), "PlayPkChoseResult", Store.map("content", chose == 3 ? "对方取消了PK" : "对方拒绝了PK"));
        changed(pk.from, pk.to);
    }

    private synchronized void startPk(Invite pk) {
        pk.startedAt = System.currentTimeMillis();
        pk.end.cancel(false);
        Map<String, Object> happy = Store.map("pkId", pk.pkId, "pkType", pk.type, "times", pkSeconds,
                "red", side(pk.from, 0), "blue", side(pk.to, 0), "lableBroadId", 0);
        for (long side : new long[]{pk.from, pk.to}) toRoom(side, "PlayPKHappy", happy);
        pk.end = later(() -> endPk(pk, true), pkSeconds);
    }

    private synchronized ScheduledFuture<?> later(Runnable job, int seconds) {
        if (timer == null) {
            timer = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "backend-stand-in-pk");
                t.setDaemon(true);
                return t;
            });
        }
        return timer.schedule(job, seconds, TimeUnit.SECONDS);
    }

    private static Map<String, Object> side(long userId, long profit) {
        return Store.map("userId", userId, "profit", profit, "top", new ArrayList<>(), "winningStreak", 0);
    }

    /** A side's score: the coins of the gifts given in its broadcaster's room since the PK started. */
    private long score(Invite pk, long broadId) {
        long roomId = roomOf(broadId).roomId, sum = 0;
        if (s.market != null) for (Object[] g : s.market.giftsSince(pk.startedAt)) if (((long[]) g[0])[0] == roomId) sum += ((long[]) g[0])[2];
        return sum;
    }

    /** Ends a PK: after its time both rooms get the result; a PK cut short (link ended) only hides. */
    private synchronized void endPk(Invite pk, boolean result) {
        if (!(pks.remove(pk.from, pk) | pks.remove(pk.to, pk))) return;
        if (pk.end != null) pk.end.cancel(false);
        for (long side : new long[]{pk.from, pk.to}) {
            if (result) {
                long red = score(pk, pk.from), blue = score(pk, pk.to);
                toRoom(side, "PlayPkResultWindow", Store.map("redInfo", anchor(pk.from, red), "blueInfo", anchor(pk.to, blue),
                        "winId", red == blue ? 0 : red > blue ? pk.from : pk.to, "minConsume", minConsume, "mvpUserId", 0, "mvpBroadId", 0,
                        "mvpAwardCount", 0, "awardName", "秀币", "overType", 1));
                toRoom(side, "PlayPkBroadOver", Store.map("pkId", pk.pkId, "winId", red == blue ? 0 : red > blue ? pk.from : pk.to));
            }
            toRoom(side, "PlayPKHideHappy", Store.map("pkId", pk.pkId));
        }
        changed(pk.from, pk.to);
    }

    private Map<String, Object> anchor(long broadId, long score) {
        Store.User u = store.user(broadId);
        return Store.map("broadId", broadId, "broadNick", u.nickName, "broadAvatar", u.avatar, "awardCount", score);
    }

    private Store.Room roomOf(long broadId) {
        Store.User u = store.user(broadId);
        return u == null || u.isBroad != 1 ? null : store.roomOf(u);
    }

    /** Sends to the broadcaster's own links in its room. */
    private void tell(long broadId, String fc, Object result) {
        send(broadId, true, fc, result);
    }

    /** Sends to every link in the broadcaster's room. */
    private void toRoom(long broadId, String fc, Object result) {
        send(broadId, false, fc, result);
    }

    private void send(long broadId, boolean ownOnly, String fc, Object result) {
        Store.Room room = roomOf(broadId);
        if (room == null) return;
        for (SocketHub.Link l : s.sockets().links.values()) {
            if (!l.closed && String.valueOf(room.roomId).equals(l.roomId()) && (!ownOnly || l.userId() == broadId)) {
                // on the room's namespace the link opened ("/chat", or "/voice" for a broadcaster)
                String nsp = "/";
                for (String n : l.namespaces) if (!"/".equals(n)) nsp = n;
                l.emit(nsp, "message", message(fc, result));
            }
        }
    }

    private static Map<String, Object> message(String fc, Object result) {
        return Store.map("fc", fc, "status", 1, "errorCode", 0, "errorMsg", "", "result", result, "rowguid", UUID.randomUUID().toString());
    }
}
