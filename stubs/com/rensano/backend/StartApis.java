/* Stand-in for the app's API server (the *.service.example hosts), which can't be had here: the
 * API paths that the start chain, the home screen and login call (AppModel, AppUpdateModel,
 * ADModel, HomeDialogs children, HomePresenter, LiveModel2, MainPrivacyBasicActivity,
 * OnlineReport, PushInit, FAppProvider, FUserProvider, BlackListHelper, LoginModel, UserModel,
 * TokenV3Model, Bind8Model, Rank, FeedRelationModel, FUserTipsProxy, room/live
 * start and stop). Field names follow the beans those callers parse into. */
package com.rensano.backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class StartApis {

    private StartApis() {
    }

    static void register(BackendServer s) {
        // ---- clock, version, config ----
        s.route("auth/time", c -> Store.map("ts", System.currentTimeMillis()));
        s.route("system/version/query", StartApis::versionQuery);
        s.route("system/startPage/info/v3", c -> list(new ArrayList<>(c.store.ads)));
        s.route("system/home/icon/base", c -> {
            Map<String, Object> notice = pageConfig(c, "home.base", "content1", "content2");
            for (String k : new String[]{"content1", "content2"}) {
                notice.put(k, String.valueOf(notice.get(k)).replace("{userName}", c.param("userName", "")));
            }
            return notice;
        });
        s.route("system/home/icon/rec", c -> pageConfig(c, "home.rec", "imgUrl", "shortUrl", "remark"));
        // Rank.Shield: each section's close switch, stored as "rank.<field>" (1 closes it)
        s.route("system/config/rank", c -> {
            Map<String, Object> shield = new LinkedHashMap<>();
            for (String name : new String[]{"base", "contribution", "guard", "charm", "pk", "legion", "rank"}) {
                shield.put(name, c.store.switches.getOrDefault("rank." + name, 0));
            }
            return shield;
        });
        // one feature's on/off value (GdfdAppoModel: DemonsPact)
        s.route("system/enter/states", c -> Store.map("states", c.store.switches.getOrDefault(c.required("businessName"), 0)));
        s.route("system/enter/states/batch", c -> {
            Map<String, Object> states = new LinkedHashMap<>();
            for (String name : c.param("businessNames", "").split(",")) {
                if (!name.trim().isEmpty()) states.put(name.trim(), c.store.switches.getOrDefault(name.trim(), 0));
            }
            return states;
        });
        s.route("message/sms/area", c -> {
            Store.User u = c.user();
            return Store.map("areaCode", u != null && u.areaCode != null ? u.areaCode : c.store.defaultAreaCode);
        });
        s.route("system/banner/list", c -> list(new ArrayList<>(c.store.banners.getOrDefault(c.param("typeId", ""), Collections.emptyList()))));
        // the recharge page's banners (ChargeV2Model, typeId 45): img and linkUrl as in BannerBean
        s.route("system/ad/banner/list/v2", c -> list(new ArrayList<>(c.store.banners.getOrDefault(c.param("typeId", ""), Collections.emptyList()))));
        s.route("play/pk/homepage", c -> list(new ArrayList<>()));
        s.route("activity/constellation/shining/star", c -> Store.map("broadInfo", null, "list", new ArrayList<>()));
        s.route("play/newbies/bag/home", c -> {
            c.requireUser();
            return Store.map("joinRoom", 0, "roomId", 0L);
        });

        // ---- presence, push ----
        s.route("user/system/gdt/return", c -> Store.map("userId", c.user() == null ? 0L : c.user().userId));
        s.route("auth/login/online", c -> {
            Store.User u = c.requireUser();
            c.store.online.put(u.userId, "login");
            return Store.map("userId", u.userId);
        });
        // type 3 (and channel type 2) come on an account switch with the previous account's
        // token, which may have ended: they are taken without a live login
        s.route("user/online/report", c -> {
            Store.User u = "3".equals(c.param("type")) ? c.user() : c.requireUser();
            if (u != null) c.store.online.put(u.userId, c.param("type", "1"));
            return Store.map("userId", u == null ? 0 : u.userId, "type", c.param("type", "1"));
        });
        s.route("message/channel/register", c -> {
            Store.User u = "2".equals(c.param("type")) ? c.user() : c.requireUser();
            if (u != null) c.store.pushChannels.put(u.userId, c.param("channelId", "") + ":" + c.param("userToken", ""));
            return Store.map("channelId", c.param("channelId", ""));
        });

        // ---- live list and rooms ----
        s.route("live/list/mobileHot", StartApis::mobileHot);
        // FeedRelationModel: the rooms on air keyed by their broadcaster's id, in LiveBean field names
        s.route("live/list/all", c -> {
            Map<String, Object> states = new LinkedHashMap<>();
            for (Store.Room room : c.store.liveRooms()) {
                Store.User b = c.store.user(room.broadId);
                states.put(String.valueOf(b.userId), Store.map("userId", b.userId, "avatar", b.avatar,
                        "nickName", b.nickName, "roomType", 0, "roomId", room.roomId, "liveTitle", room.title,
                        "liveType", room.liveType, "streamType", 0, "liveTime", room.startedAt));
            }
            return states;
        });
        s.route("live/list/attention", c -> {
            Store.User u = c.requireUser();
            List<Object> items = new ArrayList<>();
            for (Store.Room room : c.store.liveRooms()) {
                if (!u.following.contains(room.broadId)) continue;
                Store.User b = c.store.user(room.broadId);
                long min = (System.currentTimeMillis() - room.startedAt) / 60000; // shown after 开播 as it is sent
                items.add(Store.map("userId", b.userId, "nick", b.nickName, "avatar", b.avatar,
                        "times", (min >= 60 ? min / 60 + "小时" : "") + min % 60 + "分钟",
                        "roomId", room.roomId, "liveType", room.liveType, "roomType", 0));
            }
            return list(items);
        });
        s.route("live/list/attentionCount", c -> {
            Store.User u = c.requireUser();
            int count = 0;
            for (Store.Room room : c.store.liveRooms()) if (u.following.contains(room.broadId)) count++;
            return Store.map("count", count, "interval", 60);
        });
        s.route("room/live/startLive", c -> {
            Store.User u = c.requireUser();
            long asked = c.longParam("roomId", 0);
            Store.Room room = c.store.roomOf(u);
            if (asked > 0 && asked != room.roomId) throw new ApiError(ApiError.BAD_PARAMS, "不是你的房间");
            room.liveState = 1;
            room.liveType = (int) c.longParam("liveType", 1);
            room.title = c.param("liveTitle", "");
            room.startedAt = System.currentTimeMillis();
            RoomPlayApis.live(c.store, room);
            u.isBroad = 1;
            return Store.map("roomId", room.roomId);
        });
        // LiveHelper: a certified broadcaster (isBroad 1) may go live by video and by voice in the own room
        s.route("room/live/canLive", c -> {
            Store.User u = c.requireUser();
            int may = c.longParam("roomId", u.userId) == c.store.roomOf(u).roomId ? u.isBroad : 0;
            return Store.map("canLive", may, "canVoiceLive", may, "canGame", 0, "url", "", "voiceUrl", "", "gameTime", 0);
        });
        s.route("room/live/state/info", c -> {
            Store.Room room = c.store.rooms.get(c.longParam("roomId", 0));
            return Store.map("liveState", room == null ? 0 : room.liveState, "roomType", 0);
        });
        // LiveReport: the broadcaster's room reports its live type while on air
        s.route("room/live/report", c -> {
            Store.Room room = ownRoom(c);
            if (room.liveState != 1) throw new ApiError(ApiError.BAD_PARAMS, "未开播");
            room.liveType = (int) c.longParam("liveType", room.liveType);
            return Call.NO_RESULT;
        });
        // where the own room's stream is pushed (urlType 1: the link with another broadcaster)
        s.route("room/live/getStreamUrl/push", c -> {
            Store.Room room = ownRoom(c);
            return Store.map("streamUrl", "rtmp://" + java.net.URI.create(s.baseUrl()).getAuthority() + "/live/"
                    + room.roomId + "?urlType=" + c.param("urlType", "0"));
        });
        // PKBtnManger: the broadcaster answers another broadcaster's PK (type 1 accepts, 2 refuses)
        s.route("play/pk/mvp/operate", c -> {
            Store.User u = c.requireUser();
            Store.Room other = c.store.rooms.get(c.longParam("pkId", 0));
            if (other == null || other.liveState != 1 || other.broadId == u.userId) throw new ApiError(ApiError.NOT_FOUND, "对方未开播");
            String type = c.required("type");
            if (!"1".equals(type) && !"2".equals(type)) throw new ApiError(ApiError.BAD_PARAMS, "type 错误");
            return Store.map("pkId", other.broadId, "type", Integer.parseInt(type), "userId", u.userId);
        });
        s.route("room/live/stopLive", c -> {
            Store.User u = c.requireUser();
            Store.Room room = c.store.rooms.get(c.longParam("roomId", u.userId));
            if (room == null || room.broadId != u.userId) throw new ApiError(ApiError.BAD_PARAMS, "不是你的房间");
            long seconds = room.liveState == 1 ? (System.currentTimeMillis() - room.startedAt) / 1000 : 0;
            room.liveState = 0;
            RoomPlayApis.live(c.store, room);
            // the coins the broadcaster received in the room during this live
            long coupon = 0;
            for (Object[] g : s.market.giftsSince(room.startedAt)) {
                long[] gift = (long[]) g[0];
                if (gift[0] == room.roomId && gift[4] == u.userId) coupon += gift[2];
            }
            return Store.map("roomType", 0, "coupon", coupon, "leftTime", 0, "liveTime", seconds,
                    "number", room.viewers.size(), "nickName", u.nickName, "userId", u.userId);
        });

        // ---- login ----
        s.route("login/user/v2", c -> {
            String username = c.required("username");
            String password = c.required("password");
            Store.User u;
            synchronized (c.store) {
                boolean known = c.store.accounts.containsKey("user:" + username);
                u = c.store.userFor("user:" + username);
                if (!known) {
                    u.username = username;
                    u.nickName = username;
                    u.passwordMd5 = password;
                } else if (!password.equals(u.passwordMd5)) {
                    throw new ApiError(ApiError.WRONG_PASSWORD, "账号或密码错误");
                }
            }
            return tokenBean(c.store, u, c.store.login(u, null));
        });
        s.route("auth/login/token", c -> {
            String fromType = c.required("fromType");
            String openId = c.required("openId");
            c.required("accessToken");
            Store.User u = c.store.userFor("third:" + fromType + ":" + openId);
            return tokenBean(c.store, u, c.store.login(u, openId));
        });
        s.route("login/alone", c -> {
            Store.User u = c.store.userFor("alone:" + c.required("objectId"));
            return tokenBean(c.store, u, c.store.login(u, null));
        });
        s.route("login/visitor", c -> {
            Store.User u = c.store.newUser();
            u.role = Store.ROLE_GUEST;
            u.nickName = "游客" + u.userId;
            Store.Session session = c.store.login(u, null);
            return Store.map("userInfo", userJson(c.store, u), "tokenInfo", tokenBean(c.store, u, session), "needVisitor", 1);
        });
        s.route("login/get/sms/byPhone", c -> sendCode(c, c.anyParam("mobile", "phone")));
        s.route("login/user/vcode", c -> {
            String phone = phoneKey(c, c.anyParam("mobile", "phone"));
            checkCode(c, phone);
            Store.User u = c.store.userFor("phone:" + phone);
            if (u.mobile == null) {
                u.mobile = c.anyParam("mobile", "phone");
                u.areaCode = c.param("areaCode", c.store.defaultAreaCode);
            }
            return tokenBean(c.store, u, c.store.login(u, null));
        });
        s.route("auth/token/refresh", c -> {
            Store.Session old = c.store.byRefresh.get(c.required("refreshToken"));
            if (old == null) throw new ApiError(ApiError.TOKEN_INVALID, "登录已失效，请重新登录");
            Store.Session fresh = c.store.refresh(old);
            return Store.map("expire", Store.TOKEN_SECONDS, "token", fresh.token, "refreshToken", fresh.refreshToken);
        });
        s.route("auth/token/change", c -> {
            c.requireUser();
            return Store.map("authCode", c.store.code(12), "changeAppId", c.param("changeAppId", ""));
        });
        s.route("shequ/user/myHomeInfo", c -> userJson(c.store, c.requireUser()));
        s.route("user/info/act", c -> Store.map("act", c.requireUser().act));
        // FUserTipsProxy "MoneyXb"/"MoneyTg": the coin balance and the coins given away in gifts
        s.route("money/xbAndBean/info", c -> Store.map("moneyBalance", c.requireUser().amount, "contribute", c.requireUser().contribute));

        // ---- phone binding ----
        s.route("user/mobile/vcode", c -> {
            c.requireUser();
            return sendCode(c, c.required("mobile"));
        });
        s.route("user/mobile/bind", c -> {
            Store.User u = c.requireUser();
            String phone = phoneKey(c, c.required("mobile"));
            checkCode(c, phone);
            Long owner = c.store.accounts.get("phone:" + phone);
            if (owner != null && owner != u.userId) throw new ApiError(ApiError.BAD_PARAMS, "该手机号已绑定其他账号");
            c.store.accounts.put("phone:" + phone, u.userId);
            u.mobile = c.param("mobile");
            u.areaCode = c.param("areaCode", c.store.defaultAreaCode);
            return Call.NO_RESULT;
        });

        // ---- relations: blacklist (type 3), following (1), fans (2) ----
        s.route("user/relation/list", c -> {
            Store.User me = c.requireUser();
            // whose list: searchUserId when the page shows another user's follows or fans
            Store.User u = c.store.user(c.longParam("searchUserId", me.userId));
            if (u == null) u = me;
            List<Store.User> people = new ArrayList<>();
            String type = c.param("type", "1");
            if ("3".equals(type)) {
                for (long id : u.blacked) if (c.store.user(id) != null) people.add(c.store.user(id));
            } else if ("2".equals(type)) {
                for (Store.User other : c.store.users.values()) if (other.following.contains(u.userId)) people.add(other);
            } else {
                for (long id : u.following) if (c.store.user(id) != null) people.add(c.store.user(id));
            }
            int pageSize = (int) Math.max(1, c.longParam("pageSize", 20));
            int pageIndex = (int) Math.max(1, c.longParam("pageIndex", 1));
            List<Object> items = new ArrayList<>();
            for (int i = (pageIndex - 1) * pageSize; i < Math.min(people.size(), pageIndex * pageSize); i++) {
                Store.User p = people.get(i);
                // the row's noble badge, and its live badge whose avatar opens the room on air (RelationBean)
                Store.Room room = c.store.rooms.get(p.userId);
                items.add(Store.map("userId", p.userId, "nickName", p.nickName, "avatar", p.avatar, "level", p.level,
                        "gender", p.gender, "signInfo", p.signInfo, "userLevel", p.level, "broadLevel", 0, "count", 0,
                        "nobleLevel", p.nobleLevel, "isBroad", p.isBroad, "liveState", room != null && room.liveState == 1 ? 1 : 0,
                        "roomId", room == null ? p.userId : room.roomId,
                        "pushType", s.market.pushOn(u.userId, p.userId) ? 1 : 0));
            }
            return Store.map("totalPage", Math.max(1, (people.size() + pageSize - 1) / pageSize), "count", people.size(),
                    "pageSize", pageSize, "pageIndex", pageIndex, "list", items);
        });
        s.route("user/relation/black", c -> {
            Store.User u = c.requireUser();
            long target = c.longParam("blackUserId", 0);
            if (c.store.user(target) == null || target == u.userId) throw new ApiError(ApiError.BAD_PARAMS, "用户不存在");
            if ("2".equals(c.param("type"))) {
                u.blacked.remove(target);
            } else {
                u.blacked.add(target);
                u.following.remove(target);
            }
            return Store.map("blackUserId", target, "type", c.param("type", "1"));
        });
    }

    /** The page config put at the place (Store.pageConfigs), or type 0 with empty texts. */
    private static Map<String, Object> pageConfig(Call c, String place, String... texts) {
        Map<String, Object> config = Store.map("type", 0);
        for (String t : texts) config.put(t, "");
        config.putAll(c.store.pageConfigs.getOrDefault(place, Collections.emptyMap()));
        return config;
    }

    /** The caller's own room named by roomId (the broadcaster's id). */
    private static Store.Room ownRoom(Call c) throws ApiError {
        Store.User u = c.requireUser();
        Store.Room room = c.store.rooms.get(c.longParam("roomId", u.userId));
        if (room == null || room.broadId != u.userId) throw new ApiError(ApiError.BAD_PARAMS, "不是你的房间");
        return room;
    }

    private static Object versionQuery(Call c) {
        String running = c.param("version", "");
        String latest = c.store.latestVersion;
        boolean newer = latest != null && compareVersions(latest, running) > 0;
        List<Object> notes = new ArrayList<>();
        if (newer && !c.store.latestNotes.isEmpty()) notes.add(Store.map("content", new ArrayList<>(c.store.latestNotes)));
        // 1: already the latest (UpdateBean: 2 recommended, 3 forced)
        return Store.map("isUpdate", newer ? (c.store.latestForced ? 3 : 2) : 1,
                "latestVersion", newer ? latest : running,
                "url", newer ? c.store.latestUrl : "",
                "md5", newer ? c.store.latestMd5 : "",
                "list", notes);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("[^0-9]+");
        String[] y = b.split("[^0-9]+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) return Long.compare(p, q);
        }
        return 0;
    }

    /** One page (20 rooms) of the rooms on air, in HotBean field names, with the paging LiveModel2 reads. */
    private static Object mobileHot(Call c) {
        List<Store.Room> live = c.store.liveRooms();
        int pageSize = 20;
        int totalPage = Math.max(1, (live.size() + pageSize - 1) / pageSize);
        int pageIndex = (int) Math.max(1, c.longParam("pageIndex", 1));
        List<Object> items = new ArrayList<>();
        for (int i = (pageIndex - 1) * pageSize; i < Math.min(live.size(), pageIndex * pageSize); i++) {
            Store.Room room = live.get(i);
            Store.User b = c.store.user(room.broadId);
            items.add(Store.map("roomId", room.roomId, "broadId", room.broadId, "nick", b.nickName, "avatar", b.avatar,
                    "userCount", room.viewers.size(), "totalCount", room.viewers.size(), "liveState", room.liveState,
                    "liveType", room.liveType, "roomType", 0, "openGame", 0, "micType", 0, "frame", 0,
                    "tagName", room.title, "dateType", 0));
        }
        return Store.map("list", items, "totalPage", totalPage, "pageIndex", pageIndex, "minNum", 0, "maxNum", 500);
    }

    private static Object sendCode(Call c, String mobile) throws ApiError {
        if (mobile == null || !mobile.matches("[0-9]{5,15}")) throw new ApiError(ApiError.BAD_PARAMS, "手机号格式不正确");
        String code = c.store.code(6);
        c.store.phoneCodes.put(phoneKey(c, mobile), code);
        return Store.map("validTime", 60);
    }

    private static String phoneKey(Call c, String mobile) throws ApiError {
        if (mobile == null || mobile.isEmpty()) throw new ApiError(ApiError.BAD_PARAMS, "缺少参数 mobile");
        return c.param("areaCode", c.store.defaultAreaCode) + "-" + mobile;
    }

    private static void checkCode(Call c, String phoneKey) throws ApiError {
        String sent = c.store.phoneCodes.get(phoneKey);
        String given = c.anyParam("vCode", "vcode", "code");
        if (sent == null || !sent.equals(given)) throw new ApiError(ApiError.WRONG_CODE, "验证码错误");
        c.store.phoneCodes.remove(phoneKey);
    }

    /** LoginTokenBean: expire is the seconds left. */
    static Map<String, Object> tokenBean(Store store, Store.User u, Store.Session session) throws ApiError {
        if (u.banEnd() > 0) {
            // a banned account signs in to nothing: code 552011 with the ban's end, as the login reads it (LoginDialogs.showBlockedToast)
            store.endSessions(u.userId);
            throw new ApiError(ApiError.BANNED, String.valueOf(u.banEnd()));
        }
        long left = Math.max(0, (session.expiresAt - System.currentTimeMillis()) / 1000);
        return Store.map("loginId", session.loginId, "expire", left, "token", session.token,
                "refreshToken", session.refreshToken, "isBindMobile", u.mobile == null ? 0 : 1);
    }

    /** LoginUser. */
    static Map<String, Object> userJson(Store store, Store.User u) {
        int fans = 0;
        for (Store.User other : store.users.values()) if (other.following.contains(u.userId)) fans++;
        return Store.map("userId", u.userId, "isBroad", u.isBroad, "nobleLevel", u.nobleLevel, "nobleMarkId", 0,
                "signInfo", u.signInfo, "coolId", u.userId, "nickColor", "", "broadFamilyId", 0L, "fansCount", fans,
                "broadFamilyName", "", "familyName", "", "exp", 0L, "storyCount", 0, "level", u.level,
                "consumeStar", 0, "nickName", u.nickName, "upExp", 0L, "isUpdateAvatar", u.avatar.isEmpty() ? 0 : 1,
                "frame", "", "role", u.role, "gender", u.gender, "regional", "", "contribute", u.contribute, "guildName", "",
                "broadLevel", 0, "amount", u.amount, "richId", 0L, "attentionCount", u.following.size(),
                "avatar", u.avatar, "familyRole", 0, "isNeedPhone", 0, "isBind", u.mobile == null ? 0 : 1,
                "registTime", u.registTime);
    }

    static Map<String, Object> list(List<?> items) {
        return Store.map("list", items);
    }
}
