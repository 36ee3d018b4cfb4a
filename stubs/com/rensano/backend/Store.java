/* Stand-in for the app's API server (the *.service.example hosts), which can't be had here: what
 * the server keeps during one run, in memory only: users and their login sessions, rooms, the
 * relations between users, switch values, phone codes, and the static files put on it. */
package com.rensano.backend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class Store {

    /** Role value the app reads as a guest (LoginUser.isGuest: role == 10). */
    public static final int ROLE_GUEST = 10;
    /** Role value the app shows as the platform's admin (UserRoomInfo.getPermissions: role == 1). */
    public static final int ROLE_ADMIN = 1;
    /** Seconds a login token stays valid (LoginTokenBean.expire is seconds remaining). */
    public static final long TOKEN_SECONDS = 7 * 24 * 3600L;

    public static final class User {
        public final long userId;
        public String nickName;
        public String avatar = "";
        public String signInfo = "";
        public int gender = 2;
        public int role;
        public int level = 1;
        /** 1 for a broadcaster the platform certified: may go live (room/live/canLive). */
        public int isBroad;
        /** Noble level held (0 none), the last level held and its end as yyyyMMdd. */
        public int nobleLevel;
        public int nobleLastLevel;
        public int nobleEnd;
        /** Coins the user gave away in gifts (the user record's contribute). */
        public long contribute;
        public long amount;
        public int act;
        public String username;
        public String passwordMd5;
        public String mobile;
        public String areaCode;
        /** Changes of the bound phone made this year. */
        public int mobileChanges;
        public final long registTime = System.currentTimeMillis();
        /** When each user in following was followed (ms), recorded as the follow is stored. */
        public final Map<Long, Long> followedAt = new ConcurrentHashMap<>();
        public final Set<Long> following = new LinkedHashSet<Long>() {
            @Override
            public boolean add(Long id) {
                if (!super.add(id)) return false;
                followedAt.put(id, System.currentTimeMillis());
                return true;
            }
        };
        public final Set<Long> blacked = new LinkedHashSet<>();
        /** Bans put on the user from a room's card. */
        public final List<Ban> bans = new java.util.concurrent.CopyOnWriteArrayList<>();

        User(long userId) {
            this.userId = userId;
            this.nickName = "用户" + userId;
        }

        public boolean isGuest() {
            return role == ROLE_GUEST;
        }

        /** When the account ban running now ends (BAN_FOR_EVER for one without end), 0 when none runs. */
        public long banEnd() {
            long end = 0;
            for (Ban b : bans) {
                long until = b.days <= 0 ? BAN_FOR_EVER : b.start + b.days * 24 * 3600 * 1000;
                if ("BlackUser".equals(b.kind) && until > System.currentTimeMillis()) end = Math.max(end, until);
            }
            return end;
        }
    }

    /** The end the app reads as a ban for ever (LoginDialogs.showBlockedToast). */
    public static final long BAN_FOR_EVER = 4070880000000L;

    /** A ban from a room's card: kind (BlackUser the account, IpBlack its IP), reason, its length as told, its start and days (0 for ever). */
    public static final class Ban {
        public final String kind;
        public final String reason;
        public final String duration;
        public final long days;
        public long start = System.currentTimeMillis();

        public Ban(String kind, String reason, String duration, long days) {
            this.kind = kind;
            this.reason = reason;
            this.duration = duration;
            this.days = days;
        }
    }

    public static final class Session {
        public final long userId;
        public final String loginId;
        public final String token;
        public final String refreshToken;
        public final long expiresAt;

        Session(long userId, String loginId, String token, String refreshToken, long expiresAt) {
            this.userId = userId;
            this.loginId = loginId;
            this.token = token;
            this.refreshToken = refreshToken;
            this.expiresAt = expiresAt;
        }
    }

    public static final class Room {
        public final long roomId;
        public final long broadId;
        public int liveState;
        public int liveType;
        public String title = "";
        public long startedAt;
        public final Set<Long> viewers = new LinkedHashSet<>();
        /** Users muted in the room, to the end of their mute (millis); and the room's vice admins. */
        public final Map<Long, Long> mutedUntil = new ConcurrentHashMap<>();
        public final Set<Long> vices = ConcurrentHashMap.newKeySet();

        /** The user's role in the room as the app reads roomRole: 255 its broadcaster, 100 a vice admin, else 0. */
        public int roomRole(long userId) {
            return userId == broadId ? 255 : vices.contains(userId) ? 100 : 0;
        }

        public boolean muted(long userId) {
            return mutedUntil.getOrDefault(userId, 0L) > System.currentTimeMillis();
        }

        Room(long roomId, long broadId) {
            this.roomId = roomId;
            this.broadId = broadId;
        }
    }

    private final AtomicLong nextUserId = new AtomicLong(10001);
    private final SecureRandom random = new SecureRandom();
    public final Map<Long, User> users = new ConcurrentHashMap<>();
    /** Third-party, alone and account keys to the user they signed in. */
    public final Map<String, Long> accounts = new ConcurrentHashMap<>();
    public final Map<String, Session> byToken = new ConcurrentHashMap<>();
    public final Map<String, Session> byRefresh = new ConcurrentHashMap<>();
    public final Map<Long, Room> rooms = new ConcurrentHashMap<>();
    /** Phone (area code + number) to the last code sent to it. */
    public final Map<String, String> phoneCodes = new ConcurrentHashMap<>();
    /** On/off values of named features (system/enter/states/batch); absent means 0. */
    public final Map<String, Integer> switches = new ConcurrentHashMap<>();
    /** Files served outside /proxy/, by path (e.g. "/img/interface/system/conf/android.json"). */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Newest published app release (system/version/query); null means the running one is the newest. */
    public volatile String latestVersion;
    public volatile String latestUrl = "";
    public volatile String latestMd5 = "";
    public volatile boolean latestForced;
    public final List<String> latestNotes = new ArrayList<>();
    /** Splash ads on show (system/startPage/info/v3), each in the app's ADBean field names. */
    public final List<Map<String, Object>> ads = new ArrayList<>();
    /** Banners by typeId (system/banner/list), each in the app's BannerBean field names. */
    public final Map<String, List<Map<String, Object>>> banners = new ConcurrentHashMap<>();
    /**
     * What the operators put on the home page's dialogs, by place, each in its bean's field names:
     * "home.base" the civility notice (CiviConfigBean: type 1 one dialog, 2 two; "{userName}" in a
     * text is the asking user's name), "home.rec" the welfare dialog (WelfareConfigBean). Absent
     * means none (type 0). "money.qa" the help page of Account security's customer row ({url}).
     */
    public final Map<String, Map<String, Object>> pageConfigs = new ConcurrentHashMap<>();
    /** Last online report of each user (user/online/report type), by user id. */
    public final Map<Long, String> online = new ConcurrentHashMap<>();
    /** IM messages ("send" results) sent to each user while it had no IM link, oldest first; given out on its "sessionList". */
    public final Map<Long, List<Object>> heldMessages = new ConcurrentHashMap<>();
    /** Push channel registered by each user (message/channel/register). */
    public final Map<Long, String> pushChannels = new ConcurrentHashMap<>();
    /** Area code used where a user has none. */
    public volatile String defaultAreaCode = "86";
    /** Log files the monitoring SDK uploaded (BackendServer.LOG_UPLOAD_PATH): taskId, fileDate, completed, body. */
    public final List<Map<String, Object>> logUploads = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** What the room tells its links as its users play in it (RoomPlayApis), once registered. */
    volatile RoomPlayApis play;
    /** Every call received, "path" with the user id, for tests that look at the traffic. */
    public final List<String> log = new ArrayList<>();

    public synchronized User newUser() {
        User user = new User(nextUserId.getAndIncrement());
        users.put(user.userId, user);
        return user;
    }

    public User user(long userId) {
        return users.get(userId);
    }

    /** The user an account key names, created on its first sign-in. */
    public synchronized User userFor(String accountKey) {
        Long id = accounts.get(accountKey);
        if (id != null && users.containsKey(id)) return users.get(id);
        User user = newUser();
        accounts.put(accountKey, user.userId);
        return user;
    }

    /**
     * A new session for the user. The token has three dot-separated parts, the second being the
     * open id (LoginTokenBean.getOpenId reads it).
     */
    public Session login(User user, String openId) {
        String token = user.userId + "." + (openId == null || openId.isEmpty() ? String.valueOf(user.userId) : openId.replace(".", "")) + "." + hex(12);
        Session session = new Session(user.userId, String.valueOf(user.userId), token, hex(16),
                System.currentTimeMillis() + TOKEN_SECONDS * 1000);
        byToken.put(session.token, session);
        byRefresh.put(session.refreshToken, session);
        return session;
    }

    /** Replaces a session by a new one for the same user; the old token and refresh token end. */
    public Session refresh(Session old) {
        byToken.remove(old.token);
        byRefresh.remove(old.refreshToken);
        String openId = old.token.split("\\.").length > 1 ? old.token.split("\\.")[1] : null;
        return login(users.get(old.userId), openId);
    }

    /** Ends every session of the user (its tokens and refresh tokens). */
    public void endSessions(long userId) {
        byToken.values().removeIf(x -> x.userId == userId);
        byRefresh.values().removeIf(x -> x.userId == userId);
    }

    public Session session(String token) {
        if (token == null || token.isEmpty()) return null;
        Session s = byToken.get(token);
        if (s == null) return null;
        if (s.expiresAt < System.currentTimeMillis()) {
            byToken.remove(token);
            return null;
        }
        return s;
    }

    public Room roomOf(User broadcaster) {
        return rooms.computeIfAbsent(broadcaster.userId, id -> new Room(id, broadcaster.userId));
    }

    /** Rooms on air, most viewers first, then the latest started. */
    public List<Room> liveRooms() {
        List<Room> live = new ArrayList<>();
        for (Room room : rooms.values()) {
            if (room.liveState == 1) live.add(room);
        }
        live.sort((a, b) -> a.viewers.size() != b.viewers.size()
                ? Integer.compare(b.viewers.size(), a.viewers.size())
                : Long.compare(b.startedAt, a.startedAt));
        return live;
    }

    public String code(int digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    synchronized void record(String entry) {
        log.add(entry);
    }

    public synchronized List<String> calls() {
        return new ArrayList<>(log);
    }

    public static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) m.put((String) keyValues[i], keyValues[i + 1]);
        return m;
    }
}
