/* Stand-in for the app's API server (the *.service.example hosts), which can't be had here: the
 * room's report form (ReportModel.submitReport: a form posted to /img/upload/report on the
 * static-resource host, read like an API call), the tease list (MudDialog: activity/mud/list, the
 * teases put on this server in this run, in MudBean's field names) and playing a tease on a user
 * (socket fc PlayTa, answered to the room as MudMsgBean reads it), and the room's running and past
 * activities (system/business/act/list: RoomHdV2Model.fetchActList, RoomHdModel.fetchHistoryList),
 * likes (socket fc RoomGiveLike, told to the room's others as RoomGiveLikeSuc) and the bans a room's
 * manager puts on a user from the card (socket fc BlackUser, IpBlack). */
package com.rensano.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class RoomApis {

    /** Reports received, "repUserId roomId reason remark by userId" each (remark "-" when none, "+img" with an image). */
    public final List<String> reports = new CopyOnWriteArrayList<>();
    private final List<Map<String, Object>> muds = new CopyOnWriteArrayList<>();
    private final List<Map<String, Object>> activities = new CopyOnWriteArrayList<>();
    private final List<Map<String, Object>> pastActivities = new CopyOnWriteArrayList<>();
    /** The chat input's quick lines and the lines it guides a new user to (offerQuickLines). */
    private final List<String> quickLines = new CopyOnWriteArrayList<>();
    private final List<String> guideLines = new CopyOnWriteArrayList<>();
    /** User id to the chat type of the user's last chat line. */
    private final Map<Long, Integer> lastChatType = new java.util.concurrent.ConcurrentHashMap<>();

    /** Puts lines in the chat input: quick ones, and ones shown to guide a new user. */
    public void offerQuickLines(List<String> quick, List<String> guide) {
        quickLines.addAll(quick);
        guideLines.addAll(guide);
    }

    public static RoomApis register(BackendServer s) {
        RoomApis a = new RoomApis();
        s.route("img/upload/report", c -> {
            Store.User u = c.requireUser();
            a.reports.add(c.required("repUserId") + " " + c.required("roomId") + " " + c.param("reason", "-") + " "
                    + c.param("remark", "-") + (c.files.containsKey("img") ? " +img" : "") + " by " + u.userId);
            return Call.NO_RESULT;
        });
        // static room configs: the web pages open to room events (FRoomModel.fetchH5Protocol; no
        // page here takes any) and the chat types with their word limits (ChatTypeConfigV2Model)
        s.putFile("/img/interface/h5protocol/h5protocol.json", "[]".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        s.putFile("/img/interface/shequ/hall/chatConfigV2.json", new com.google.gson.Gson().toJson(java.util.Arrays.asList(
                Store.map("id", 1, "name", "世界", "remark", "世界喊话，全站可见", "wordLimit", 20),
                Store.map("id", 2, "name", "私聊", "remark", "悄悄说给TA听", "wordLimit", 20),
                Store.map("id", 3, "name", "置顶", "remark", "置顶发言", "wordLimit", 20),
                Store.map("id", 4, "name", "公屏", "remark", "说点什么吧", "wordLimit", 500))).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        s.route("activity/mud/list", c -> Store.map("list", new ArrayList<>(a.muds)));
        // the room's running activities (RoomHdV2Model.fetchActList: orderList) and its ended ones,
        // newest first (RoomHdModel.fetchHistoryList: historyList)
        s.route("system/business/act/list", c -> {
            c.requireUser();
            List<Map<String, Object>> past = new ArrayList<>(a.pastActivities);
            java.util.Collections.reverse(past);
            return Store.map("orderList", new ArrayList<>(a.activities), "historyList", past);
        });
        // the chat input's quick lines and guide lines put on this server, and the chat type the user last chatted in (ChatTypeConfigV2Model)
        s.route("room/chat/quick/v2", c -> Store.map("list", new ArrayList<>(a.quickLines), "guideList", new ArrayList<>(a.guideLines),
                "chatType", a.lastChatType.getOrDefault(c.requireUser().userId, 0)));
        // a chat line goes to the room as a chat row (ChatMsg: the sender and the text, shown as "nick：text"); a user
        // muted in the room is refused (RoomManage)
        s.socketEvent("Chat", c -> {
            Store.User u = linkUser(c);
            RoomManage.refuseMuted(c.store.rooms.get(c.longParam("roomId", 0)), u);
            String msg = c.required("msg");
            a.lastChatType.put(u.userId, (int) c.longParam("chatType", 0));
            c.answerFc = "ChatMsg";
            return Store.map("msg", msg, "time", System.currentTimeMillis(), "chatType", c.longParam("chatType", 0),
                    "barrage", c.longParam("barrage", 0), "showType", 0,
                    "user", Store.map("userId", u.userId, "nickName", u.nickName, "avatar", u.avatar, "level", u.level,
                            "nobleLevel", u.nobleLevel),
                    // the chat text's pieces are split at '+'; a '+' of the text stays as the full-width one
                    "textInfo", Store.map("text", (u.nickName + "：" + msg).replace('+', '＋')));
        });
        // a tease played on a user goes to the room as who played which tease on whom (MudMsgBean)
        s.socketEvent("PlayTa", c -> {
            Store.User u = linkUser(c);
            Map<String, Object> mud = null;
            for (Map<String, Object> m : a.muds) if (String.valueOf(m.get("mudId")).equals(c.param("mudId"))) mud = m;
            if (mud == null) throw new ApiError(ApiError.NOT_FOUND, "没有这个内容");
            return Store.map("playId", u.userId, "playNickName", u.nickName, "toPlayId", c.longParam("toPlayId", 0),
                    "mudId", mud.get("mudId"), "msg", mud.get("mudName"));
        });
        // a like tapped in a room (LikeView: its icon id) flies up on the room's other screens (LikeQpView: RoomGiveLikeSuc, one like)
        s.socketEvent("RoomGiveLike", c -> {
            Store.User u = linkUser(c);
            Store.Room room = c.store.rooms.get(c.longParam("roomId", 0));
            if (room == null) throw new ApiError(ApiError.NOT_FOUND, "房间不存在");
            for (long viewer : new ArrayList<>(room.viewers)) {
                if (viewer != u.userId) c.tellUser(viewer, "RoomGiveLikeSuc", Store.map("id", c.longParam("id", 0), "number", 1, "userId", u.userId));
            }
            return Call.TOLD_ONLY;
        });
        // a ban from the user card (PowerManager: BlackUser the account for duration days, 0 for ever; IpBlack its
        // IP) is kept on its target with its start and told to the target alone, as the app logs out the user it is
        // told to; while an account's ban runs it can't sign in (StartApis.tokenBean) nor link to a room (SocketHub)
        for (String kind : new String[]{"BlackUser", "IpBlack"}) {
            s.socketEvent(kind, c -> {
                Store.User u = linkUser(c);
                Store.User target = c.store.user(c.longParam("targetUserId", 0));
                if (target == null) throw new ApiError(ApiError.NOT_FOUND, "用户不存在");
                if (!mayBan(u, c.store.rooms.get(c.longParam("roomId", 0)), target)) throw new ApiError(ApiError.BAD_PARAMS, "没有权限");
                String reason = c.required("reason");
                long days = c.longParam("duration", 0);
                String duration = "IpBlack".equals(kind) ? "" : days <= 0 ? "永久" : days + "天";
                target.bans.add(new Store.Ban(kind, reason, duration, "IpBlack".equals(kind) ? 0 : days));
                // the banned account's sessions end: it signs in again once the ban has run
                if ("BlackUser".equals(kind)) c.store.endSessions(target.userId);
                c.tellUser(target.userId, kind, Store.map("userId", target.userId, "reason", reason, "duration", duration));
                return Call.TOLD_ONLY;
            });
        }
        return a;
    }

    /** Whether a user may ban another from a room: the room's broadcaster or the platform's admin, not oneself. */
    static boolean mayBan(Store.User u, Store.Room room, Store.User target) {
        return target.userId != u.userId && (u.role == Store.ROLE_ADMIN || room != null && room.broadId == u.userId);
    }

    /** The room link's user: by its token or, failing that, by the userId it joined with. */
    static Store.User linkUser(Call c) throws ApiError {
        Store.User u = c.user() != null ? c.user() : c.store.user(c.longParam("userId", 0));
        if (u == null) throw new ApiError(ApiError.LOGIN_EXPIRED, "登录已过期，请重新登录");
        return u;
    }

    /** Starts an activity in the rooms, shown by its image and opened at its page. */
    public void runActivity(String businessCode, String name, String image, String pageUrl) {
        activities.add(Store.map("businessCode", businessCode, "businessName", name, "bigImg", image,
                "clickInfo", Store.map("m", Store.map("type", 1, "url", pageUrl))));
    }

    /** Ends an activity: it joins the past ones, shown by its image and opened at its page. */
    public void endActivity(String businessCode, String name, String image, String pageUrl) {
        pastActivities.add(Store.map("businessCode", businessCode, "businessName", name, "bigImg", image,
                "bannerImg", image, "clickInfo", Store.map("history", Store.map("m", pageUrl))));
    }

    /** Puts a tease on the list; goodsId > 0 makes it a paid one that sends the gift. */
    public void offerMud(int mudId, String mudName, int goodsId, String giftName) {
        muds.add(Store.map("mudId", mudId, "mudName", mudName, "goodsId", goodsId, "giftId", goodsId, "giftName", giftName));
    }
}
