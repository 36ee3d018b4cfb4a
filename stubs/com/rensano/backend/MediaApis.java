/* Stand-in for the app's API server (the *.service.example hosts), which can't be had here: the
 * notice paths of the help screen (NoticeV2Model: system/noticeList; NoticeDetailsV2Model:
 * system/notice/detail; the home ticker's LiveModel2.getNotices: system/notice/time) and the IM chat paths (IMAuth: im/chat/auth; ChatPresenter.showRoomInfo:
 * im/user/room; IM OssHelper.requestOssConfig: im/ali/config, the upload itself is a PUT kept
 * by BackendServer at its path) and the story upload paths (OssModel: system/ali/config, the bucket,
 * folders and read host; system/ali/token, short-lived credentials for the logged-in user) and the
 * ad attribution reports (ADTrackTask: system/spread/stream/auth and /open, kept in adReports).
 * Notices are the ones put on this server in this run (addNotice); field names follow NoticeBean
 * and NoticeDetailsBean, IMUserInRoomInfo for the room. */
package com.rensano.backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class MediaApis {

    /** Notices, oldest first, with NoticeDetailsBean fields plus isTop and subTitle. */
    public final List<Map<String, Object>> notices = new CopyOnWriteArrayList<>();
    private final AtomicLong nextNoticeId = new AtomicLong(1);
    /** Ad attribution reports as sent: "auth" or "open" under "stream", with oaid, devices, deviceVersion, channelMsg. */
    public final List<Map<String, Object>> adReports = new CopyOnWriteArrayList<>();

    static MediaApis register(BackendServer s) {
        MediaApis m = new MediaApis();
        s.route("system/noticeList", c -> {
            int size = (int) Math.max(1, c.longParam("pageSize", 20));
            int page = (int) Math.max(1, c.longParam("pageIndex", 1));
            // pinned first, then newest first
            List<Map<String, Object>> sorted = new ArrayList<>();
            for (Map<String, Object> n : m.notices) if ("1".equals(n.get("isTop"))) sorted.add(0, n);
            List<Map<String, Object>> rest = new ArrayList<>();
            for (Map<String, Object> n : m.notices) if (!"1".equals(n.get("isTop"))) rest.add(0, n);
            sorted.addAll(rest);
            List<Map<String, Object>> items = new ArrayList<>();
            for (int i = (page - 1) * size; i < sorted.size() && items.size() < size; i++) {
                Map<String, Object> n = sorted.get(i);
                items.add(Store.map("noticeId", n.get("noticeId"), "isTop", n.get("isTop"), "title", n.get("title"),
                        "subTitle", n.get("subTitle"), "createTime", n.get("createTime")));
            }
            return StartApis.list(items);
        });
        // the home page's pinned-notice ticker (LiveModel2.getNotices): the pinned notices, newest first
        s.route("system/notice/time", c -> {
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> n : m.notices) {
                if ("1".equals(n.get("isTop"))) items.add(0, Store.map("noticeId", n.get("noticeId"), "isTop", "1",
                        "title", n.get("title"), "subTitle", n.get("subTitle"), "createTime", n.get("createTime")));
            }
            return StartApis.list(items);
        });
        s.route("system/notice/detail", c -> {
            String id = c.required("noticeId");
            for (Map<String, Object> n : m.notices) {
                if (id.equals(n.get("noticeId"))) {
                    return Store.map("noticeId", id, "title", n.get("title"), "content", n.get("content"),
                            "createTime", n.get("createTime"));
                }
            }
            throw new ApiError(ApiError.NOT_FOUND, "公告不存在");
        });
        s.route("im/chat/auth", c -> {
            c.requireUser();
            if (c.store.user(c.longParam("targetId", 0)) == null) throw new ApiError(ApiError.NOT_FOUND, "用户不存在");
            return Call.NO_RESULT;
        });
        s.route("im/user/room", c -> {
            c.requireUser();
            long target = c.longParam("targetId", 0);
            for (Store.Room room : c.store.rooms.values()) {
                if (room.broadId == target && room.liveState == 1) {
                    return Store.map("roomId", room.roomId, "roomName", room.title);
                }
            }
            return Store.map("roomId", 0, "roomName", "");
        });
        // IM OssHelper.requestOssConfig: where the chat picture goes (then PUT to endpoint/bucket/cover).
        s.route("im/ali/config", c -> {
            Store.User u = c.requireUser();
            long target = c.longParam("targetId", 0);
            String base = s.baseUrl();
            return Store.map("accessKeyId", "im-" + u.userId, "accessKeySecret", c.store.code(16),
                    "securityToken", c.store.code(16), "bucketName", "im", "endpoint", base,
                    "domainImg", base + "/im",
                    "cover", "chat/" + u.userId + "-" + target + "/" + System.currentTimeMillis() + ".jpg");
        });
        // OssModel.getUploadConfig: the story bucket on this server (OssHelper PUTs to endpoint/bucket/key)
        s.route("system/ali/config", c -> {
            c.requireUser();
            String base = s.baseUrl();
            return Store.map("bucketName", "story", "endpoint", base,
                    "dirs", Store.map("story", Store.map("img", "story/img", "video", "story/video", "voice", "story/voice")),
                    "domains", Store.map("img", base + "/story", "video", base + "/story"));
        });
        // OssModel.getOssTS: new credentials on each call, valid for an hour
        s.route("system/ali/token", c -> {
            Store.User u = c.requireUser();
            SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            utc.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
            String expire = utc.format(new Date(System.currentTimeMillis() + 3600_000L));
            return Store.map("accessKeyId", "sts-" + u.userId, "accessKeySecret", c.store.code(16),
                    "securityToken", c.store.code(16), "expireTime", expire);
        });
        for (String stream : new String[]{"auth", "open"}) {
            s.route("system/spread/stream/" + stream, c -> {
                m.adReports.add(Store.map("stream", stream, "oaid", c.required("oaid"), "devices", c.param("devices"),
                        "deviceVersion", c.param("deviceVersion"), "channelMsg", c.param("channelMsg")));
                return Call.NO_RESULT;
            });
        }
        return m;
    }

    /** Puts a notice on the server; returns its noticeId. */
    public String addNotice(String title, String subTitle, String content, boolean top) {
        String id = String.valueOf(nextNoticeId.getAndIncrement());
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        notices.add(Store.map("noticeId", id, "isTop", top ? "1" : "0", "title", title, "subTitle", subTitle,
                "content", content, "createTime", time));
        return id;
    }
}
