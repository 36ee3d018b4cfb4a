/* Stand-in for the app's room socket server (the *.service.example hosts), which can't be had here:
 * what a room tells its links as its users play in it, computed from what the Store holds. A voice
 * room's mic queue (GameBusinessApis.micQueues: VoiceOnMicApply, CancelMicApply, VoiceMicApplyAudit,
 * VoiceOffMic, VoiceMicSwitch, VoiceSpeak), bag goods used and boxes opened (UsePackGoods, OpenBox, answered with BagBalance),
 * the treasure hunt's maps (goods 220) and gold keys (920) given to the broadcaster (MapProgress,
 * KeyProgress, TreasureV2), the share award (RoomShareAward, RoomShareAwaGet), and what follows a
 * user's doing elsewhere: RoomJoin, RoomUserNumber, Car and TreasureV2 on a join, LiveStart/LiveStop
 * to a room's links, NobleChange, GuardStarCar, DayRank and ConLevelUp. Each in the field names the
 * app's action classes (com.galnotec.socket.action.Act<fc>) read. */
package com.rensano.backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class RoomPlayApis {

    /** The treasure hunt's goods: maps and gold keys (GemstoneSender, ActBagBalance). */
    public static final int MAPS = 220, KEYS = 920;
    /** The answer's code of goods that only a guard of the broadcaster may use (ActUsePackGoods offers the guard). */
    public static final int NEEDS_GUARD = 553010;

    private final BackendServer s;
    private final SocketHub hub;
    /** Coins a user's first share of a day offers (RoomShareAward); 0 offers none. */
    public volatile long shareAward = 10;
    /** User id to the day of the award offered and of the award claimed. */
    private final Map<Long, LocalDate> shareOffered = new ConcurrentHashMap<>(), shareClaimed = new ConcurrentHashMap<>();
    /** Coins given in gifts that reach level 2, 3, ... (ConLevelUp); none keeps every level. */
    public final List<Long> conLevels = new CopyOnWriteArrayList<>();
    /** What one box of each box goods id holds, as {goodsId, goodsName, number} each. */
    private final Map<Integer, List<Object[]>> boxes = new ConcurrentHashMap<>();
    /** Bag goods only a guard of the receiving broadcaster may use. */
    public final Set<Integer> guardGoods = ConcurrentHashMap.newKeySet();
    /** Coins a map costs where the bag has too few (the treasure help: the coin balance pays); 0 sells none. */
    public volatile long mapPrice;
    /** The treasure boxes, each filled by its maps (mBase) and keys (kBase), as TreasureBean.Base reads them. */
    public final List<Map<String, Object>> treasureBoxes = new CopyOnWriteArrayList<>(List.of(
            Store.map("name", "凡尘宝藏", "level", 1, "mBase", 5, "kBase", 5, "experience", 0),
            Store.map("name", "星海宝藏", "level", 2, "mBase", 10, "kBase", 10, "experience", 0),
            Store.map("name", "光辉宝藏", "level", 3, "mBase", 20, "kBase", 20, "experience", 0)));
    /** Room id to the maps and keys given in the round running. */
    private final Map<Long, int[]> treasure = new ConcurrentHashMap<>();

    private RoomPlayApis(BackendServer s, SocketHub hub) {
        this.s = s;
        this.hub = hub;
    }

    static RoomPlayApis register(BackendServer s, SocketHub hub) {
        RoomPlayApis a = new RoomPlayApis(s, hub);
        s.store().play = a;
        s.socketEvent("VoiceOnMicApply", a::applyMic);
        s.socketEvent("VoiceMicApplyAudit", a::auditMic);
        s.socketEvent("VoiceOffMic", a::offMic);
        s.socketEvent("CancelMicApply", a::cancelMic);
        s.socketEvent("VoiceMicSwitch", a::switchMic);
        s.socketEvent("UsePackGoods", a::usePackGoods);
        s.socketEvent("OpenBox", a::openBox);
        s.socketEvent("RoomShareAwaGet", a::claimShareAward);
        hub.answered.add((fc, c) -> {
            if ("VoiceSpeak".equals(fc)) a.speak(c);
        });
        return a;
    }

    /** The RoomPlayApis of the store's server, or null (a Store alone). */
    public static RoomPlayApis of(Store store) {
        return store.play;
    }

    // ---- sending ----

    /** A message to every room link of the room (roomId) or of the user (userId), on its room's namespace ("/chat", "/voice"). */
    private void send(long roomId, long userId, String fc, Object result) {
        Map<String, Object> message = SocketHub.message(fc, result);
        message.put("rowguid", java.util.UUID.randomUUID().toString());
        for (SocketHub.Link l : hub.links.values()) {
            if (l.closed || l.roomId() == null || (roomId > 0 ? !String.valueOf(roomId).equals(l.roomId()) : l.userId() != userId)) continue;
            for (String nsp : l.namespaces) if (!"/".equals(nsp)) l.emit(nsp, "message", message);
        }
    }

    void toRoom(long roomId, String fc, Object result) {
        send(roomId, 0, fc, result);
    }

    private void toUser(long userId, String fc, Object result) {
        send(0, userId, fc, result);
    }

    private static Map<String, Object> user(Store.User u) {
        return Store.map("userId", u.userId, "nickName", u.nickName, "avatar", u.avatar, "level", u.level, "nobleLevel", u.nobleLevel);
    }

    private static Store.Room roomOf(Call c) throws ApiError {
        Store.Room room = c.store.rooms.get(c.longParam("roomId", 0));
        if (room == null) throw new ApiError(ApiError.NOT_FOUND, "房间不存在");
        return room;
    }

    // ---- joins and lives ----

    /** A user's room link joined the room's namespace: the room hears of it and of its count, the user's worn car plays, the joiner gets the treasure. */
    void joined(Store.Room room, SocketHub.Link link) {
        Store.User u = s.store().user(link.userId());
        if (u == null) return;
        Map<String, Object> join = user(u);
        join.put("isGuard", s.business != null && s.business.guards(room.broadId, u.userId) ? 1 : 0);
        long car = s.business == null ? 0 : s.business.wornCars.getOrDefault(u.userId, 0L);
        join.put("carId", car);
        toRoom(room.roomId, "RoomJoin", join);
        toRoom(room.roomId, "RoomUserNumber", Store.map("number", room.viewers.stream().filter(v -> v != room.broadId).count()));
        if (car > 0) {
            toRoom(room.roomId, "Car", Store.map("carId", car, "version", s.business.carEffects.getOrDefault(car, ""), "extend", new ArrayList<>(),
                    "starLevel", s.business.carStar(u.userId, car), "animationType", 0));
        }
        toUser(u.userId, "TreasureV2", treasureState(room.roomId));
        toUser(u.userId, "TreasureV2Prop", Store.map("mBalance", held(u.userId, MAPS), "kBalance", held(u.userId, KEYS)));
    }

    /** The broadcaster went on air (LiveStart) or off (LiveStop): the room's links are told. */
    public static void live(Store store, Store.Room room) {
        RoomPlayApis a = of(store);
        if (a == null) return;
        if (room.liveState == 1) {
            a.toRoom(room.roomId, "LiveStart", Store.map("pullUrl", System.getProperty(BackendServer.HOST_PROPERTY, "") + "/live/" + room.roomId + ".flv",
                    "liveAppType", 2, "landscape", 0));
        } else {
            a.toRoom(room.roomId, "LiveStop", Store.map("userId", room.broadId, "leftTime", 0));
        }
    }

    // ---- after purchases and gifts ----

    /** A noble level was opened or renewed: the user's links hear the level (NobleChange). */
    public static void nobleChanged(Store store, Store.User u) {
        RoomPlayApis a = of(store);
        if (a != null) a.toUser(u.userId, "NobleChange", Store.map("userId", u.userId, "nobleLevel", u.nobleLevel));
    }

    /** A guard was bought: the buyer hears how many of the broadcaster's guard speed stages it may claim (GuardStarCar). */
    public static void guardBought(Store store, long star, long userId) {
        RoomPlayApis a = of(store);
        if (a == null || a.s.business == null) return;
        GameBusinessApis b = a.s.business;
        long speed = 0;
        for (Map.Entry<String, long[]> e : b.guards.entrySet()) if (e.getKey().startsWith(star + ":")) speed += e.getValue()[1];
        int number = 0;
        for (long[] st : b.guardSpeedStages) if (speed >= st[1] && !b.guardSpeedClaims.contains(userId + ":" + st[0])) number++;
        a.toUser(userId, "GuardStarCar", Store.map("number", number));
    }

    /** A gift was given in the room: the room hears the giver's coins of the day (DayRank) and a level the coins raise (ConLevelUp). */
    public static void gave(Store store, long roomId, Store.User u) {
        RoomPlayApis a = of(store);
        if (a == null || a.s.market == null) return;
        long today = LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        long amount = 0;
        for (Object[] g : a.s.market.giftsSince(today)) {
            long[] gift = (long[]) g[0];
            if (gift[0] == roomId && gift[1] == u.userId) amount += gift[2];
        }
        Map<String, Object> rank = user(u);
        rank.put("amount", amount);
        a.toRoom(roomId, "DayRank", rank);
        int level = 1;
        for (long coins : a.conLevels) if (u.contribute >= coins) level++;
        if (level > u.level) {
            u.level = level;
            a.toRoom(roomId, "ConLevelUp", Store.map("user", user(u)));
        }
    }

    /** A room was shared: the sharer's first share of the day offers the award (RoomShareAward). */
    public static void shared(Store store, Store.User u) {
        RoomPlayApis a = of(store);
        LocalDate today = LocalDate.now();
        if (a == null || a.shareAward <= 0 || today.equals(a.shareClaimed.get(u.userId))) return;
        a.shareOffered.put(u.userId, today);
        a.toUser(u.userId, "RoomShareAward", Store.map("awardTips", "分享成功，领取" + a.shareAward + "秀币奖励"));
    }

    private Object claimShareAward(Call c) throws ApiError {
        Store.User u = RoomApis.linkUser(c);
        LocalDate today = LocalDate.now();
        synchronized (u) {
            if (!today.equals(shareOffered.get(u.userId)) || today.equals(shareClaimed.get(u.userId))) {
                throw new ApiError(ApiError.BAD_PARAMS, "奖励已领取");
            }
            shareClaimed.put(u.userId, today);
            u.amount += shareAward;
        }
        c.tellUser(u.userId, "MoneyBalance", Store.map("moneyBalance", u.amount));
        return Call.TOLD_ONLY;
    }

    // ---- the voice room's mic queue ----

    private List<GameBusinessApis.MicEntry> queue(long roomId) throws ApiError {
        if (s.business == null) throw new ApiError(ApiError.NOT_FOUND, "房间不存在");
        return s.business.micQueues.computeIfAbsent(roomId, k -> new CopyOnWriteArrayList<>());
    }

    private static GameBusinessApis.MicEntry entry(List<GameBusinessApis.MicEntry> queue, long userId, int type) {
        for (GameBusinessApis.MicEntry e : queue) if (e.userId == userId && (type == 0 || e.type == type)) return e;
        return null;
    }

    private Map<String, Object> micUser(Store.User u, int type) {
        Map<String, Object> m = user(u);
        m.put("type", type);
        m.put("weight", u.level);
        return m;
    }

    /** The broadcaster hears how many wait in the queue (VoiceOnMicApplyNum). */
    private void tellApplies(Call c, Store.Room room, List<GameBusinessApis.MicEntry> queue) {
        c.tellUser(room.broadId, "VoiceOnMicApplyNum", Store.map("number", queue.stream().filter(e -> e.type == 3).count()));
    }

    /** A viewer of a voice room asks for the mic: it waits in the queue (type 3), the room sees it (AddMicApply). */
    private Object applyMic(Call c) throws ApiError {
        Store.User u = RoomApis.linkUser(c);
        Store.Room room = roomOf(c);
        if (s.business.roomTypes.getOrDefault(room.roomId, 0) != 4) throw new ApiError(ApiError.BAD_PARAMS, "当前房间不能上麦");
        List<GameBusinessApis.MicEntry> queue = queue(room.roomId);
        if (u.userId == room.broadId || entry(queue, u.userId, 0) != null) throw new ApiError(ApiError.BAD_PARAMS, "您已在麦序中");
        queue.add(new GameBusinessApis.MicEntry(u.userId, 3, u.level));
        tellApplies(c, room, queue);
        c.answerFc = "AddMicApply";
        return micUser(u, 3);
    }

    /** The broadcaster answers an apply (type 1 agrees: on the mic, VoiceOnMic; 0 refuses: off the queue); the applicant is told. */
    private Object auditMic(Call c) throws ApiError {
        Store.Room room = roomOf(c);
        if (RoomApis.linkUser(c).userId != room.broadId) throw new ApiError(ApiError.BAD_PARAMS, "没有权限");
        List<GameBusinessApis.MicEntry> queue = queue(room.roomId);
        Store.User target = c.store.user(c.longParam("targetId", 0));
        GameBusinessApis.MicEntry applied = target == null ? null : entry(queue, target.userId, 3);
        if (applied == null) throw new ApiError(ApiError.NOT_FOUND, "该申请已失效");
        queue.remove(applied);
        boolean agreed = c.longParam("type", 0) == 1;
        if (agreed) queue.add(new GameBusinessApis.MicEntry(target.userId, 1, applied.weight));
        c.tellUser(target.userId, "VoiceMicApplyAudit", Store.map("type", agreed ? 1 : 0,
                "content", agreed ? "主播同意了你的上麦申请" : "主播拒绝了你的上麦申请"));
        tellApplies(c, room, queue);
        c.answerFc = agreed ? "VoiceOnMic" : "CancelMicApply";
        return micUser(target, 1);
    }

    /** A user withdraws its apply (or its arranged place): it leaves the queue, the room sees it (CancelMicApply). */
    private Object cancelMic(Call c) throws ApiError {
        Store.User u = RoomApis.linkUser(c);
        Store.Room room = roomOf(c);
        List<GameBusinessApis.MicEntry> queue = queue(room.roomId);
        queue.removeIf(e -> e.userId == u.userId && e.type != 1);
        tellApplies(c, room, queue);
        return Store.map("userId", u.userId);
    }

    /** A user on the mic opens (speakType 1) or closes its own mic: echoed to the room, and the queue keeps it (micList's speaking). */
    private void speak(Call c) {
        try {
            GameBusinessApis.MicEntry e = entry(queue(roomOf(c).roomId), RoomApis.linkUser(c).userId, 1);
            if (e != null) e.speaking = c.longParam("speakType", 0) == 1;
        } catch (ApiError notInAVoiceRoom) {
            // only the echo
        }
    }

    /** A user leaves the mic, or the broadcaster takes one off (targetId): the room sees it. */
    private Object offMic(Call c) throws ApiError {
        Store.User u = RoomApis.linkUser(c);
        Store.Room room = roomOf(c);
        long target = c.longParam("targetId", u.userId);
        if (target != u.userId && u.userId != room.broadId) throw new ApiError(ApiError.BAD_PARAMS, "没有权限");
        List<GameBusinessApis.MicEntry> queue = queue(room.roomId);
        queue.removeIf(e -> e.userId == target);
        tellApplies(c, room, queue);
        return Store.map("userId", target);
    }

    /** The broadcaster opens (type 1) or closes (0) one seat's voice (targetId) or all (isAll 1); the queue keeps it (micList's voiceOff). */
    private Object switchMic(Call c) throws ApiError {
        Store.Room room = roomOf(c);
        if (RoomApis.linkUser(c).userId != room.broadId) throw new ApiError(ApiError.BAD_PARAMS, "没有权限");
        long type = c.longParam("type", 0);
        List<Object> list = new ArrayList<>();
        for (GameBusinessApis.MicEntry e : queue(room.roomId)) {
            if (e.type == 1 && (c.longParam("isAll", 0) == 1 || e.userId == c.longParam("targetId", 0))) {
                e.voiceOff = type != 1;
                list.add(Store.map("userId", e.userId, "type", type));
            }
        }
        return Store.map("list", list);
    }

    // ---- bag goods, boxes and the treasure ----

    /** Says what one box of the box goods holds: each of contents is {goodsId, goodsName, number}. */
    public void fillBox(int boxId, List<Object[]> contents) {
        boxes.put(boxId, new ArrayList<>(contents));
    }

    /** Puts goods in a user's bag as the panel shows them: sendable (its send button, with text) or a box. */
    public void giveGoods(long userId, int goodsId, String name, long number, boolean inventory, String button) {
        s.market.addToBag(userId, goodsId, name, number, inventory);
        Map<String, Object> item = s.market.bags.get(userId).get(goodsId);
        item.put("isSend", 1);
        item.put("isGiftBox", boxes.containsKey(goodsId) ? 1 : 0);
        item.put("buttonContent", button);
    }

    private long held(long userId, int goodsId) {
        Map<String, Object> item = s.market == null ? null : s.market.bags.getOrDefault(userId, Map.of()).get(goodsId);
        return item == null ? 0 : ((Number) item.get("number")).longValue();
    }

    /** Takes number of the goods from the bag (all it holds at most) and tells the user its new balance (BagBalance). */
    private long take(Call c, Store.User u, int goodsId, long number) {
        Map<Integer, Map<String, Object>> bag = s.market.bags.getOrDefault(u.userId, new ConcurrentHashMap<>());
        Map<String, Object> item = bag.get(goodsId);
        if (item == null) return 0;
        long taken = Math.min(number, ((Number) item.get("number")).longValue());
        item.put("number", ((Number) item.get("number")).longValue() - taken);
        if (((Number) item.get("number")).longValue() <= 0) bag.remove(goodsId);
        c.tellUser(u.userId, "BagBalance", item);
        return taken;
    }

    /** Bag goods given to the broadcaster (receiverId) or used: they leave the bag; a gift given reaches the room (RoomGift); maps and keys move the room's treasure. */
    private Object usePackGoods(Call c) throws ApiError {
        Store.User u = RoomApis.linkUser(c);
        int goodsId = (int) c.longParam("goodsId", 0);
        long number = c.longParam("number", 0);
        if (number <= 0 || s.market == null) throw new ApiError(ApiError.BAD_PARAMS, "数量错误");
        if (goodsId == MAPS || goodsId == KEYS) return treasure(c, u, goodsId, number);
        if (held(u.userId, goodsId) < number) throw new ApiError(ApiError.BAD_PARAMS, "背包数量不足");
        long star = c.longParam("receiverId", 0);
        if (guardGoods.contains(goodsId) && (s.business == null || !s.business.guards(star, u.userId))) {
            throw new ApiError(NEEDS_GUARD, "开通守护后才能使用该道具");
        }
        boolean gift = s.market.isGift(goodsId);
        if (gift && c.store.user(star) == null) throw new ApiError(ApiError.NOT_FOUND, "用户不存在");
        take(c, u, goodsId, number);
        return gift ? s.market.roomGift(c, u, number) : Call.TOLD_ONLY;
    }

    /** Opens number boxes of the bag: what they hold goes into the same bag (new goods sendable, as giveGoods puts them). */
    private Object openBox(Call c) throws ApiError {
        Store.User u = RoomApis.linkUser(c);
        int boxId = (int) c.longParam("boxId", 0);
        long number = c.longParam("number", 0);
        List<Object[]> contents = boxes.get(boxId);
        if (contents == null) throw new ApiError(ApiError.NOT_FOUND, "宝箱不存在");
        if (number <= 0 || held(u.userId, boxId) < number) throw new ApiError(ApiError.BAD_PARAMS, "宝箱数量不足");
        boolean inventory = Integer.valueOf(0).equals(s.market.bags.get(u.userId).get(boxId).get("packType"));
        take(c, u, boxId, number);
        for (Object[] g : contents) {
            if (s.market.bags.get(u.userId).containsKey((Integer) g[0])) s.market.addToBag(u.userId, (Integer) g[0], (String) g[1], ((Number) g[2]).longValue() * number, inventory);
            else giveGoods(u.userId, (Integer) g[0], (String) g[1], ((Number) g[2]).longValue() * number, inventory, "");
            c.tellUser(u.userId, "BagBalance", s.market.bags.get(u.userId).get((Integer) g[0]));
        }
        return Call.TOLD_ONLY;
    }

    private Map<String, Object> treasureState(long roomId) {
        int[] t = treasure.computeIfAbsent(roomId, k -> new int[2]);
        return Store.map("mProgress", t[0], "kProgress", t[1], "shortUrl", "", "initList", new ArrayList<>(treasureBoxes));
    }

    private int filled(int[] t) {
        int n = 0;
        for (Map<String, Object> box : treasureBoxes) if (t[0] >= (Integer) box.get("mBase") && t[1] >= (Integer) box.get("kBase")) n++;
        return n;
    }

    /** Maps (from the bag, the rest for coins) or keys (from the bag) given to the broadcaster move the room's progress; a box filled starts its round anew when it was the last. */
    private Object treasure(Call c, Store.User u, int goodsId, long number) throws ApiError {
        Store.Room room = roomOf(c);
        long lacking = number - held(u.userId, goodsId);
        if (lacking > 0 && (goodsId == KEYS || mapPrice <= 0)) throw new ApiError(ApiError.BAD_PARAMS, goodsId == KEYS ? "背包内黄金钥匙不足" : "包裹中藏宝图数量不足");
        synchronized (u) {
            if (lacking > 0 && u.amount < lacking * mapPrice) throw new ApiError(GameBusinessApis.NOT_ENOUGH_COINS, "余额不足");
            if (lacking > 0) {
                u.amount -= lacking * mapPrice;
                c.tellUser(u.userId, "MoneyBalance", Store.map("moneyBalance", u.amount));
            }
        }
        take(c, u, goodsId, number);
        int[] t = treasure.computeIfAbsent(room.roomId, k -> new int[2]);
        boolean boxFilled;
        synchronized (t) {
            int before = filled(t);
            t[goodsId == MAPS ? 0 : 1] += (int) number;
            boxFilled = filled(t) > before;
            if (filled(t) == treasureBoxes.size()) t[0] = t[1] = 0;
        }
        toRoom(room.roomId, goodsId == MAPS ? "MapProgress" : "KeyProgress", goodsId == MAPS ? Store.map("mProgress", t[0]) : Store.map("kProgress", t[1]));
        if (boxFilled) toRoom(room.roomId, "TreasureV2", treasureState(room.roomId));
        return Call.TOLD_ONLY;
    }
}
