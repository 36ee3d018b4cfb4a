/* Stand-in for the app's room socket server (the *.service.example hosts), which can't be had here:
 * a room's mutes and vice admins set from the user card (PowerManager: socket fc ChatManage type 0
 * mutes targetUserId for minutes, 1 lifts it; RoomRoleVice type 1 makes a vice admin, 0 ends it).
 * The broadcaster and the platform's admin may do both, a vice admin may mute; each is kept on the
 * room (Store.Room.mutedUntil, vices) and goes to the room as ChatManage / ViceBean read it; a
 * refusal is answered 552254 (ActChatManage shows its message). A muted user's chat is refused
 * (RoomApis' Chat) and the card offers the cancel forms (cardButtons). */
package com.rensano.backend;

import java.util.List;

final class RoomManage {

    /** The code ActChatManage reads for a refused mute (shows the message in a dialog). */
    static final int REFUSED = 552254;

    private RoomManage() {
    }

    static void register(BackendServer s) {
        s.socketEvent("ChatManage", c -> {
            Store.User u = RoomApis.linkUser(c);
            Store.Room room = c.store.rooms.get(c.longParam("roomId", 0));
            Store.User target = target(c, u, room, mayMute(u, room));
            if (c.longParam("type", 0) == 0) {
                long minutes = c.longParam("minutes", 0);
                if (minutes <= 0) throw new ApiError(REFUSED, "请输入禁言时长");
                room.mutedUntil.put(target.userId, System.currentTimeMillis() + minutes * 60 * 1000);
            } else {
                room.mutedUntil.remove(target.userId);
            }
            return Store.map("type", c.longParam("type", 0), "time", System.currentTimeMillis(),
                    "gagEndTime", room.mutedUntil.getOrDefault(target.userId, 0L), "user", user(room, u), "targetUser", user(room, target));
        });
        s.socketEvent("RoomRoleVice", c -> {
            Store.User u = RoomApis.linkUser(c);
            Store.Room room = c.store.rooms.get(c.longParam("roomId", 0));
            Store.User target = target(c, u, room, mayAppoint(u, room));
            if (c.longParam("type", 0) == 1) room.vices.add(target.userId);
            else room.vices.remove(target.userId);
            return Store.map("type", c.longParam("type", 0), "time", System.currentTimeMillis(), "user", user(room, u), "targetUser", user(room, target));
        });
    }

    /** The broadcaster and the platform's admin may mute and appoint; a vice admin may mute. */
    static boolean mayMute(Store.User u, Store.Room room) {
        return mayAppoint(u, room) || room != null && room.vices.contains(u.userId);
    }

    static boolean mayAppoint(Store.User u, Store.Room room) {
        return room != null && (u.role == Store.ROLE_ADMIN || room.broadId == u.userId);
    }

    /** The request's target, when the caller may act on it: not oneself, nor the room's broadcaster. */
    private static Store.User target(Call c, Store.User u, Store.Room room, boolean may) throws ApiError {
        Store.User target = c.store.user(c.longParam("targetUserId", 0));
        if (target == null) throw new ApiError(ApiError.NOT_FOUND, "用户不存在");
        if (!may || target.userId == u.userId || target.userId == room.broadId) throw new ApiError(REFUSED, "没有权限");
        return target;
    }

    private static Object user(Store.Room room, Store.User u) {
        return Store.map("userId", u.userId, "nickName", u.nickName, "avatar", u.avatar, "level", u.level, "role", u.role,
                "roomRole", room.roomRole(u.userId));
    }

    /** The card's mute and vice admin buttons for what me may do to target (PowerManager codes: 4/5 mute or lift it, 6/7 appoint or end). */
    static void cardButtons(Store.User me, Store.Room room, Store.User target, List<Integer> buttons) {
        if (target.userId == me.userId || room == null || target.userId == room.broadId) return;
        if (mayMute(me, room)) buttons.add(room.muted(target.userId) ? 5 : 4);
        if (mayAppoint(me, room)) buttons.add(room.vices.contains(target.userId) ? 7 : 6);
    }

    /** Refuses a chat line from a user muted in the room, telling how long the mute still runs. */
    static void refuseMuted(Store.Room room, Store.User u) throws ApiError {
        if (room == null || !room.muted(u.userId)) return;
        long minutes = Math.max(1, (room.mutedUntil.getOrDefault(u.userId, 0L) - System.currentTimeMillis() + 59999) / 60000);
        throw new ApiError(ApiError.BAD_PARAMS, "你已被禁言，" + minutes + "分钟后可发言");
    }
}
