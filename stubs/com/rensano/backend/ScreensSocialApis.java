/* Stand-in for the app's API server (the *.service.example hosts), which can't be had here: the
 * legion paths of the social part (LegionInfoModel, LegionOperateModel: join applications and
 * their list, agree/refuse, legion info, own legion, a user's legion, member list, removing a
 * member or quitting, the daily sign-in and its state, creating one with the upload place of its
 * cover), the achievement paths (AchieveModel: level
 * info, reward list and claim, achievement list, worked out from the user's follows, fans and
 * level), the returning-user reward of the home live tab (ReCallUserModel: the offer and its
 * claim), the recommended broadcasters (RecommendModel: live rooms of hosts the caller doesn't
 * follow, most viewers first; PlatformStoryModel: hosts on air to follow from the story feed, and
 * following a list of them at once), the story paths of the story detail and publish screens
 * (StoryInfoModel, LikeModel, CommentModel, FeedCommentModel: publish, detail, like a story or
 * comment, liker list, comment add and delete, story delete, the comment index; FeedFollowModel:
 * a user's stories and the stories the caller liked; the story body and
 * the comment pages are files this server writes as stories and comments change, as the feed host
 * would) and the
 * security mailbox paths of the screens part (SecurityMailboxModel: state, bind and unbind codes).
 * They answer from the legions and mailboxes this run has stored. Field names follow
 * LegionInfoBean, LegionUserBaseBean, LegionUserBean, LegionUserListBean, SecurityMailboxStateBean
 * and VcodeBean. Also the account deletion steps (LogoutV2Model, and StepView's captcha picture), the
 * area-code list (AreaCodeModle, from area_codes.tsv beside this file), the user search
 * (SearchRequestModel), the free double card of an
 * activity (ActivityModel) and the plate numbers (WearCenterModel), answered from the deletion requests,
 * users, rooms and plates stored here (LogoutStateBean, SearchResultBean, MyCarNumberBean fields).
 * And the topic paths (TalkModel, TalkRecommendModle, TicketModel: topic list and search, topic
 * head, following a topic, a host's story to vote on, vote ranks and voting), answered from the
 * topics, stories and votes stored here. And a room's card and the public chat limit its host
 * sets (ChatLimitV2Model), and the search among the people one follows (StoryRemindV2Model). */
package com.rensano.backend;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class ScreensSocialApis {

    /** The code LegionJoinPresenter reads as "the applicant is already in a legion". */
    public static final int ALREADY_IN_LEGION = 552326;
    /** The code LegionInfoPresenter reads as "the legion is gone": it shows the tip and closes. */
    public static final int LEGION_GONE = 552296;
    /** Hosts in one recommendation (live/recommend/hotBroadList). */
    public static final int RECOMMEND_COUNT = 8;
    /** Page size of legion/list. */
    public static final int LEGION_PAGE = 20;
    /** Page size of legion/apply/list. */
    public static final int APPLY_PAGE = 20;
    /** Member limit of a new legion. */
    public static final int MEMBER_LIMIT = 50;
    /** Contribution a member earns by the daily sign-in. */
    public static final int SIGNIN_SCORE = 10;

    public static final class Legion {
        public final long legionId;
        public final long ownerId;
        public String name;
        public String autograph = "";
        public String cover = "";
        /** Members in joining order; the owner first. */
        public final Set<Long> members = new LinkedHashSet<>();
        /** Users waiting for an answer, in applying order. */
        public final Set<Long> applicants = new LinkedHashSet<>();
        /** Member id to the contribution gathered this month (each daily sign-in adds SIGNIN_SCORE). */
        public final Map<Long, Long> contributions = new ConcurrentHashMap<>();
        /** Month ("yyyy-MM") to the contribution the members gathered in it. */
        public final Map<String, Long> monthScores = new ConcurrentHashMap<>();
        /** Member id to the points the owner handed them (legion/reward/distri). */
        public final Map<Long, Long> rewarded = new ConcurrentHashMap<>();
        /** Member id to the last day ("yyyy-MM-dd") they signed in. */
        public final Map<Long, String> signedIn = new ConcurrentHashMap<>();

        Legion(long legionId, long ownerId, String name) {
            this.legionId = legionId;
            this.ownerId = ownerId;
            this.name = name;
            members.add(ownerId);
        }
    }

    /** Seconds a mailbox code stays valid (VcodeBean.time, the app's countdown). */
    public static final int MAIL_CODE_SECONDS = 60;

    /** User id to the mailbox bound to the account. */
    public final Map<Long, String> mailboxes = new ConcurrentHashMap<>();
    /** The last code mailed for each user, as "address code"; what the mail service would deliver. */
    public final Map<Long, String> mailedCodes = new ConcurrentHashMap<>();

    public final Map<Long, Legion> legions = new ConcurrentHashMap<>();
    /** User id to the legion they belong to. */
    public final Map<Long, Long> memberOf = new ConcurrentHashMap<>();
    private final AtomicLong nextLegionId = new AtomicLong(1001);
    private final Store store;

    private final BackendServer server;

    private ScreensSocialApis(BackendServer server) {
        this.server = server;
        this.store = server.store();
    }

    public static ScreensSocialApis register(BackendServer s) {
        ScreensSocialApis a = new ScreensSocialApis(s);
        a.registerScreens(s);
        a.registerTalks(s);
        a.registerRoomChat(s);
        s.route("legion/apply", a::apply);
        s.route("legion/apply/list", a::applyList);
        s.route("legion/apply/agree", a::agree);
        s.route("legion/apply/refuse", a::refuse);
        s.route("legion/info", c -> a.infoJson(a.legion(c.longParam("legionId", 0))));
        s.route("legion/my", c -> {
            Long id = a.memberOf.get(c.requireUser().userId);
            // in none: legionId 0, which the app reads as "no legion" (LegionInfoBean.isHavaLegion)
            if (id == null) return Store.map("legionId", 0, "name", "", "cover", "", "number", 0);
            return a.infoJson(a.legion(id));
        });
        s.route("legion/list", c -> {
            c.requireUser();
            List<Legion> all = a.ranked(0);
            int page = (int) Math.max(1, c.longParam("pageIndex", 1));
            List<Object> items = new ArrayList<>();
            for (int i = (page - 1) * LEGION_PAGE; i < all.size() && items.size() < LEGION_PAGE; i++) items.add(a.infoJson(all.get(i)));
            return Store.map("list", items, "totalPage", (all.size() + LEGION_PAGE - 1) / LEGION_PAGE);
        });
        // type 0 this month, 1 last month: legions with contributions then, highest first
        s.route("legion/rank", c -> {
            c.requireUser();
            int back = (int) c.longParam("type", 0);
            List<Object> items = new ArrayList<>();
            for (Legion l : a.ranked(back)) {
                Map<String, Object> m = a.infoJson(l);
                m.put("monthScore", l.monthScores.getOrDefault(month(back), 0L));
                if ((Long) m.get("monthScore") > 0) items.add(m);
            }
            return StartApis.list(items);
        });
        s.route("legion/user/list", a::userList);
        s.route("legion/user/out", a::userOut);
        // A user's legion: the caller's own (LegionInfoModel.fetchManager) or targetId's (UserPageModel).
        s.route("legion/user", a::userLegion);
        s.route("legion/signin", a::signIn);
        s.route("legion/create", a::create);
        // LegionOfficialPresenter: may the user create or join one (552327 the refusal it shows)
        s.route("legion/create/verify", c -> {
            if (a.memberOf.containsKey(c.requireUser().userId)) throw new ApiError(552327, "每人只可加入/创建一个军团哦~");
            return Call.NO_RESULT;
        });
        s.route("legion/update/name", a::rename);
        s.route("legion/update/autograph", c -> {
            Legion l = a.owned(c);
            l.autograph = c.param("autograph", "");
            return Store.map("autograph", l.autograph);
        });
        s.route("legion/update/cover", c -> a.coverPlace(c.requireUser(), a.owned(c)));
        s.route("legion/reward/info", a::rewardInfo);
        s.route("legion/reward/distri", a::rewardMember);
        s.route("legion/rank/award", c -> Store.map("content",
                "成员每日签到为军团贡献" + SIGNIN_SCORE + "积分，按当月军团积分排名"));
        s.route("legion/signin/state", c -> {
            Store.User u = c.requireUser();
            Long id = a.memberOf.get(u.userId);
            Legion l = id == null ? null : a.legions.get(id);
            return Store.map("state", l != null && today().equals(l.signedIn.get(u.userId)) ? 1 : 0);
        });
        s.route("live/recommend/hotBroadList", c -> {
            Store.User u = c.user();
            List<Object> items = new ArrayList<>();
            for (Store.Room room : c.store.liveRooms()) {
                if (u != null && (u.following.contains(room.broadId) || room.broadId == u.userId)) continue;
                if (items.size() == RECOMMEND_COUNT) break;
                Map<String, Object> b = a.userJson(room.broadId);
                items.add(Store.map("userId", room.broadId, "avatar", b.get("avatar"), "nickname", b.get("nickName"),
                        "roomId", room.roomId, "roomType", 0, "liveType", room.liveType, "hot", room.viewers.size(),
                        "liveState", room.liveState));
            }
            return StartApis.list(items);
        });
        s.route("room/roomList/story/recommend", c -> {
            Store.User u = c.requireUser();
            List<Object> items = new ArrayList<>();
            for (Store.Room room : c.store.liveRooms()) {
                if (u.following.contains(room.broadId) || room.broadId == u.userId) continue;
                if (items.size() == RECOMMEND_COUNT) break;
                items.add(Store.map("isFollow", false, "avatar", a.userJson(room.broadId).get("avatar"),
                        "userId", room.broadId, "roomId", room.roomId, "liveType", room.liveType));
            }
            return Store.map("list", items, "size", items.size(), "remark", "", "content", "正在直播的主播");
        });
        // AttentionBean list as JSON: type 1 follows, 2 stops following
        s.route("user/relation/batchAttention", c -> {
            Store.User u = c.requireUser();
            int changed = 0;
            for (Object o : jsonList(c.required("list"))) {
                Map<?, ?> m = (Map<?, ?>) o;
                long target = Long.parseLong(String.valueOf(m.get("attentionUserId")));
                if (c.store.user(target) == null || target == u.userId) throw new ApiError(ApiError.BAD_PARAMS, "不能关注该用户");
                boolean follow = ((Number) m.get("type")).intValue() == 1;
                if (follow ? u.following.add(target) : u.following.remove(target)) changed++;
            }
            return Store.map("count", changed);
        });
        // StoryRemindV2Model: the people the caller follows whose nickname holds searchText (or whose id it is), paged
        s.route("user/relation/info/search", c -> {
            Store.User me = c.requireUser();
            String text = c.required("searchText").trim();
            List<Store.User> found = new ArrayList<>();
            for (long id : me.following) {
                Store.User p = c.store.user(id);
                if (p != null && (p.nickName.contains(text) || String.valueOf(id).equals(text))) found.add(p);
            }
            int size = (int) Math.max(1, c.longParam("pageSize", 50));
            int page = (int) Math.max(1, c.longParam("pageIndex", 1));
            List<Object> items = new ArrayList<>();
            for (int i = (page - 1) * size; i < found.size() && items.size() < size; i++) {
                Store.User p = found.get(i);
                items.add(Store.map("userId", p.userId, "nickName", p.nickName, "avatar", p.avatar, "gender", p.gender,
                        "level", p.level, "userLevel", p.level, "isFollow", 1, "signInfo", p.signInfo));
            }
            return Store.map("list", items, "count", found.size(), "pageSize", size, "totalPage", (found.size() + size - 1) / size);
        });
        s.route("activity/recall/icon", c -> {
            Recall r = a.recalls.get(c.requireUser().userId);
            long left = r == null || r.claimed ? 0 : (r.endsAt - System.currentTimeMillis()) / 1000;
            return left <= 0 ? Store.map("activityId", 0, "url", "", "time", 0)
                    : Store.map("activityId", r.activityId, "url", "", "time", left);
        });
        s.route("activity/recall/award", a::recallAward);
        s.route("story/operate/publish", a::publish);
        s.route("story/info/base", c -> a.storyJson(a.story(c.required("storyId")), c.user()));
        s.route("story/operate/delete", a::deleteStory);
        s.route("story/laud/operate", a::laud);
        s.route("story/laud/userList", c -> {
            Story st = a.story(c.required("storyId"));
            List<Object> avatars = new ArrayList<>();
            synchronized (st) {
                for (long id : st.likers) avatars.add(a.userJson(id).get("avatar"));
            }
            return Store.map(st.storyId, Store.map("list", avatars, "num", avatars.size()));
        });
        // the stories among storyIds the caller liked (laud) or voted on (ticket): FeedStoryModel, InfoModel
        s.route("story/laud/list/query", c -> Store.map("list", a.storiesOf(c, st -> st.likers.contains(c.user().userId))));
        s.route("story/ticket/list/query", c -> Store.map("list", a.storiesOf(c, st -> a.votes.getOrDefault(st.storyId, java.util.Collections.emptyMap()).containsKey(c.user().userId))));
        s.route("story/laud/list/batch", c -> {
            // story id to the ids of its comments the caller liked
            Store.User u = c.user();
            Map<String, Object> out = new java.util.LinkedHashMap<>();
            for (String id : c.param("storyIds", "").split(",")) {
                Story st = a.stories.get(id.trim());
                if (st == null) continue;
                List<Object> liked = new ArrayList<>();
                synchronized (st) {
                    for (Comment m : st.comments) if (u != null && m.likers.contains(u.userId)) liked.add(String.valueOf(m.commentId));
                }
                out.put(st.storyId, liked);
            }
            return out;
        });
        // FeedFollowModel: a user's stories (targetId) and the stories the caller liked, newest first
        s.route("story/list/user", c -> {
            long target = Long.parseLong(c.required("targetId"));
            return a.storyPage(c, st -> st.userId == target);
        });
        // FeedFollowModel: the stories of the users the caller follows; the follow tab's red dot
        // (StoryNotificationModel) counts those posted since the caller last opened that feed
        s.route("story/list/attention", c -> {
            Store.User u = c.requireUser();
            if (c.param("lastId", "").isEmpty()) a.feedSeen.put(u.userId, System.currentTimeMillis());
            return a.storyPage(c, st -> u.following.contains(st.userId));
        });
        s.route("story/count/attention", c -> {
            Store.User u = c.requireUser();
            long seen = a.feedSeen.getOrDefault(u.userId, 0L);
            int count = 0;
            for (Story st : a.stories.values()) if (st.states == 1 && st.time > seen && u.following.contains(st.userId)) count++;
            return Store.map("count", count, "time", ATTENTION_POLL_SECONDS);
        });
        // TalkReportModel: views of stories, [{storyId, count}] in jsons
        s.route("story/read/add", c -> {
            c.requireUser();
            int added = 0;
            for (Object o : jsonList(c.param("jsons"))) {
                if (!(o instanceof Map)) continue;
                Story st = a.stories.get(String.valueOf(((Map<?, ?>) o).get("storyId")));
                int n = ((Map<?, ?>) o).get("count") instanceof Number ? ((Number) ((Map<?, ?>) o).get("count")).intValue() : 0;
                if (st == null || n <= 0) continue;
                synchronized (st) {
                    st.reads += n;
                }
                added += n;
            }
            return Store.map("count", added);
        });
        // FeedStoryModel.getADList: the ads put in the feed, each at its place (FeedADBean)
        s.route("story/ad/list", c -> Store.map("list", new ArrayList<>(a.feedAds)));
        s.route("story/list/laud", c -> {
            Store.User u = c.requireUser();
            return a.storyPage(c, st -> st.likers.contains(u.userId));
        });
        s.route("story/comment/add", a::addComment);
        s.route("story/comment/delete", a::deleteComment);
        // FeedReplyModel: the comment a reply page is about, and whether the caller follows its author
        s.route("story/comment/info", c -> {
            Story st = a.story(c.required("storyId"));
            Store.User u = c.user();
            synchronized (st) {
                Comment m = comment(st, c.longParam("commentId", 0));
                Map<String, Object> json = a.commentJson(st, m);
                json.put("parentId", m.parentId);
                json.put("isAttention", u != null && u.following.contains(m.userId));
                return json;
            }
        });
        s.route("story/feed/comment", c -> {
            Story st = a.story(c.required("storyId"));
            synchronized (st) {
                int pages = (a.topLevel(st).size() + COMMENT_PAGE - 1) / COMMENT_PAGE;
                return Store.map("index", pages, "url", a.server.baseUrl() + "/feed/comment/", "version", String.valueOf(st.version));
            }
        });
        s.route("achieve/level/info", c -> a.levelInfo(c.requireUser()));
        s.route("achieve/reward/list", c -> StartApis.list(a.rewards(c.requireUser())));
        s.route("achieve/reward/get", a::claimReward);
        s.route("achieve/list", c -> StartApis.list(a.achievements(c.requireUser())));
        // UserAchieveModel (the profile data tab): another user's (targetId) achievement level and the achievements reached
        s.route("achieve/info", c -> {
            c.requireUser();
            Store.User t = c.store.user(c.longParam("targetId", 0));
            if (t == null) throw new ApiError(ApiError.NOT_FOUND, "用户不存在");
            List<Object> reached = new ArrayList<>();
            for (Object o : a.achievements(t)) {
                Map<?, ?> m = (Map<?, ?>) o;
                if ((Integer) m.get("currStage") > 0) {
                    reached.add(Store.map("achieveId", m.get("achieveId"), "achieveName", m.get("achieveName"), "achieveImg", m.get("achieveImg")));
                }
            }
            return Store.map("level", a.level(t), "list", reached);
        });
        s.route("user/email/info", c -> {
            String mail = a.mailboxes.get(c.requireUser().userId);
            return Store.map("email", mail == null ? "" : mail, "state", mail == null ? 0 : 1);
        });
        s.route("user/email/bind/vcode", c -> {
            Store.User u = c.requireUser();
            String mail = c.required("email").trim();
            if (!mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new ApiError(ApiError.BAD_PARAMS, "邮箱格式不正确");
            if (a.mailboxes.containsKey(u.userId)) throw new ApiError(ApiError.BAD_PARAMS, "已绑定邮箱");
            return a.mailCode(u, mail);
        });
        s.route("user/email/bind", c -> {
            Store.User u = c.requireUser();
            String mail = a.checkMailCode(c, u);
            a.mailboxes.put(u.userId, mail);
            return Store.map("email", mail);
        });
        s.route("user/email/unbind/vcode", c -> {
            Store.User u = c.requireUser();
            String mail = a.mailboxes.get(u.userId);
            if (mail == null) throw new ApiError(ApiError.BAD_PARAMS, "未绑定邮箱");
            return a.mailCode(u, mail);
        });
        s.route("user/email/unbind", c -> {
            Store.User u = c.requireUser();
            a.checkMailCode(c, u);
            a.mailboxes.remove(u.userId);
            return Call.NO_RESULT;
        });
        return a;
    }

    private Object mailCode(Store.User u, String mail) {
        mailedCodes.put(u.userId, mail + " " + store.code(6));
        return Store.map("time", MAIL_CODE_SECONDS);
    }

    /** The address the code was mailed to, once the code sent back matches; the code is used up. */
    private String checkMailCode(Call c, Store.User u) throws ApiError {
        String sent = mailedCodes.get(u.userId);
        String given = c.anyParam("vCode", "vcode", "code");
        if (sent == null || given == null || !sent.endsWith(" " + given)) throw new ApiError(ApiError.WRONG_CODE, "验证码错误");
        mailedCodes.remove(u.userId);
        return sent.substring(0, sent.lastIndexOf(' '));
    }

    /** A legion owned by ownerId, as the create flow leaves it once its cover is uploaded. */
    public synchronized Legion addLegion(long ownerId, String name) {
        Legion l = new Legion(nextLegionId.getAndIncrement(), ownerId, name);
        legions.put(l.legionId, l);
        memberOf.put(ownerId, l.legionId);
        return l;
    }

    private Legion legion(long legionId) throws ApiError {
        Legion l = legions.get(legionId);
        if (l == null) throw new ApiError(LEGION_GONE, "军团不存在");
        return l;
    }

    /** The legion the signed-in user owns. */
    private Legion owned(Call c) throws ApiError {
        Store.User u = c.requireUser();
        Long id = memberOf.get(u.userId);
        Legion l = id == null ? null : legions.get(id);
        if (l == null || l.ownerId != u.userId) throw new ApiError(ApiError.BAD_PARAMS, "没有权限");
        return l;
    }

    private Object apply(Call c) throws ApiError {
        Store.User u = c.requireUser();
        Legion l = legion(c.longParam("legionId", 0));
        if (memberOf.containsKey(u.userId)) throw new ApiError(ALREADY_IN_LEGION, "已加入军团");
        synchronized (l) {
            l.applicants.add(u.userId);
        }
        return Call.NO_RESULT;
    }

    private Object applyList(Call c) throws ApiError {
        Legion l = owned(c);
        List<Long> ids;
        synchronized (l) {
            ids = new ArrayList<>(l.applicants);
        }
        int page = (int) Math.max(1, c.longParam("pageIndex", 1));
        List<Object> items = new ArrayList<>();
        for (int i = (page - 1) * APPLY_PAGE; i < ids.size() && items.size() < APPLY_PAGE; i++) {
            items.add(userJson(ids.get(i)));
        }
        int totalPage = (ids.size() + APPLY_PAGE - 1) / APPLY_PAGE;
        return Store.map("list", items, "totalPage", totalPage);
    }

    private Object agree(Call c) throws ApiError {
        Legion l = owned(c);
        long target = c.longParam("targetId", 0);
        synchronized (l) {
            if (!l.applicants.contains(target)) throw new ApiError(ApiError.NOT_FOUND, "申请不存在");
            l.applicants.remove(target);
            // Someone else let them in meanwhile: the request is dropped and the app marks the row.
            if (memberOf.containsKey(target)) throw new ApiError(ALREADY_IN_LEGION, "已加入其他军团");
            if (l.members.size() >= MEMBER_LIMIT) throw new ApiError(ApiError.BAD_PARAMS, "军团人数已满");
            l.members.add(target);
            memberOf.put(target, l.legionId);
        }
        for (Legion other : legions.values()) {
            synchronized (other) {
                other.applicants.remove(target);
            }
        }
        return Call.NO_RESULT;
    }

    private Object refuse(Call c) throws ApiError {
        Legion l = owned(c);
        long target = c.longParam("targetId", 0);
        synchronized (l) {
            if (!l.applicants.remove(target)) throw new ApiError(ApiError.NOT_FOUND, "申请不存在");
        }
        return Call.NO_RESULT;
    }

    private Object userList(Call c) throws ApiError {
        c.requireUser();
        Legion l = legion(c.longParam("legionId", 0));
        List<Object> items = new ArrayList<>();
        synchronized (l) {
            for (long id : l.members) {
                Map<String, Object> m = userJson(id);
                m.put("role", id == l.ownerId ? 1 : 0);
                m.put("monthContribute", l.contributions.getOrDefault(id, 0L));
                m.put("totalContribute", l.contributions.getOrDefault(id, 0L));
                items.add(m);
            }
        }
        return Store.map("list", items);
    }

    private Object userOut(Call c) throws ApiError {
        long target = c.longParam("targetId", 0);
        Long own = memberOf.get(c.requireUser().userId);
        // a member naming themself quits the legion they are in
        Legion l = target == c.requireUser().userId && own != null && legions.containsKey(own) ? legions.get(own) : owned(c);
        if (target == l.ownerId) throw new ApiError(ApiError.BAD_PARAMS, "不能移除团长");
        synchronized (l) {
            if (!l.members.remove(target)) throw new ApiError(ApiError.NOT_FOUND, "不是军团成员");
            memberOf.remove(target);
            l.contributions.remove(target);
            l.signedIn.remove(target);
        }
        return Call.NO_RESULT;
    }

    private Map<String, Object> userJson(long userId) {
        Store.User p = store.user(userId);
        return Store.map("userId", userId, "nickName", p == null ? "" : p.nickName,
                "avatar", p == null ? "" : p.avatar, "level", p == null ? 0 : p.level, "nobleLevel", p == null ? 0 : p.nobleLevel);
    }

    private Map<String, Object> infoJson(Legion l) {
        Store.User owner = store.user(l.ownerId);
        synchronized (l) {
            return Store.map("legionId", l.legionId, "name", l.name, "autograph", l.autograph,
                    "cover", l.cover, "unCover", l.cover, "nickName", owner == null ? "" : owner.nickName,
                    "ownerId", l.ownerId, "number", l.members.size(), "limitNum", MEMBER_LIMIT,
                    "legionLevel", 1, "monthScore", monthScore(l), "isDefault", 0, "roomId", l.legionId);
        }
    }

    private static long monthScore(Legion l) {
        return l.monthScores.getOrDefault(month(0), 0L);
    }

    /** "yyyy-MM" of this month (back 0) or of a month before it. */
    public static String month(int back) {
        return java.time.YearMonth.now().minusMonths(back).toString();
    }

    /** Legions by their score in that month, highest first, then the oldest first. */
    private List<Legion> ranked(int back) {
        List<Legion> all = new ArrayList<>(legions.values());
        all.sort((x, y) -> {
            int by = Long.compare(y.monthScores.getOrDefault(month(back), 0L), x.monthScores.getOrDefault(month(back), 0L));
            return by != 0 ? by : Long.compare(x.legionId, y.legionId);
        });
        return all;
    }

    private static String today() {
        return java.time.LocalDate.now().toString();
    }

    /** LegionManagerBean for the caller, or the legion name of targetId; legionId 0 when in none. */
    private Object userLegion(Call c) throws ApiError {
        Store.User me = c.requireUser();
        long target = c.longParam("targetId", me.userId);
        if (store.user(target) == null) throw new ApiError(ApiError.NOT_FOUND, "用户不存在");
        Long id = memberOf.get(target);
        Legion l = id == null ? null : legions.get(id);
        if (l == null) return Store.map("legionId", 0, "name", "", "cover", "", "autograph", "", "roomId", 0, "canManage", 0, "isHaveApply", 0);
        synchronized (l) {
            boolean owner = l.ownerId == target;
            return Store.map("legionId", l.legionId, "name", l.name, "cover", l.cover, "autograph", l.autograph,
                    "roomId", l.legionId, "canManage", owner ? 1 : 0, "isHaveApply", owner && !l.applicants.isEmpty() ? 1 : 0);
        }
    }

    /**
     * LegionInfoModel.createLegion: the legion is made for the caller, with the place its cover is
     * to be uploaded to (CustomBean fields and "cover", the object key; OssHelper then PUTs it on
     * this server, which keeps it at that path).
     */
    private Object create(Call c) throws ApiError {
        Store.User u = c.requireUser();
        String name = c.required("name").trim();
        if (memberOf.containsKey(u.userId)) throw new ApiError(ALREADY_IN_LEGION, "已加入军团");
        for (Legion l : legions.values()) if (l.name.equals(name)) throw new ApiError(ApiError.BAD_PARAMS, "军团名称已存在");
        return coverPlace(u, addLegion(u.userId, name));
    }

    /** Where the legion's cover is to be uploaded (CustomBean fields and "cover", the object key); the cover is then read there. */
    private Map<String, Object> coverPlace(Store.User u, Legion l) {
        String key = "cover/" + l.legionId + "-" + System.currentTimeMillis() + ".jpg";
        String base = server.baseUrl();
        l.cover = base + "/legion/" + key;
        return Store.map("endpoint", base, "bucketName", "legion", "accessKeyId", "legion-" + u.userId,
                "accessKeySecret", store.code(16), "securityToken", store.code(16), "domainImg", base + "/legion",
                "cover", key);
    }

    /** The owner renames the legion (EditorLegionPresenter.saveName); a name in use is refused. */
    private Object rename(Call c) throws ApiError {
        Legion l = owned(c);
        String name = c.required("name").trim();
        synchronized (this) {
            for (Legion o : legions.values()) if (o != l && o.name.equals(name)) throw new ApiError(ApiError.BAD_PARAMS, "军团名称已存在");
            l.name = name;
        }
        return Store.map("content", "军团名称已修改为" + name);
    }

    /**
     * The owner's reward page (OperateLegionPresenter): the points the legion gathered in all months,
     * those handed out, and the members with this month's contribution (RewardParentBean).
     */
    private Object rewardInfo(Call c) throws ApiError {
        Legion l = owned(c);
        List<Object> members = new ArrayList<>();
        for (long id : new ArrayList<>(l.members)) {
            Store.User m = store.user(id);
            if (m == null) continue;
            members.add(Store.map("userId", id, "nickName", m.nickName, "avatar", m.avatar, "level", m.level,
                    "contribute", l.contributions.getOrDefault(id, 0L)));
        }
        return Store.map("totalScore", totalScore(l), "useScore", l.rewarded.values().stream().mapToLong(Long::longValue).sum(), "list", members);
    }

    private static long totalScore(Legion l) {
        return l.monthScores.values().stream().mapToLong(Long::longValue).sum();
    }

    /** The owner hands score points to a member (targetId), while the legion's points last; answers the points handed out in all. */
    private Object rewardMember(Call c) throws ApiError {
        Legion l = owned(c);
        long target = c.longParam("targetId", 0);
        long score = c.longParam("score", 0);
        if (!l.members.contains(target)) throw new ApiError(ApiError.BAD_PARAMS, "该用户不是军团成员");
        if (score <= 0) throw new ApiError(ApiError.BAD_PARAMS, "请输入分配积分");
        synchronized (l) {
            long used = l.rewarded.values().stream().mapToLong(Long::longValue).sum();
            if (used + score > totalScore(l)) throw new ApiError(ApiError.BAD_PARAMS, "可分配积分不足");
            l.rewarded.merge(target, score, Long::sum);
            return Store.map("useScore", used + score);
        }
    }

    /** The daily sign-in of a member: once a day, adding SIGNIN_SCORE to their contribution. */
    private Object signIn(Call c) throws ApiError {
        Store.User u = c.requireUser();
        Long id = memberOf.get(u.userId);
        Legion l = id == null ? null : legions.get(id);
        if (l == null) throw new ApiError(ApiError.BAD_PARAMS, "未加入军团");
        synchronized (l) {
            if (today().equals(l.signedIn.get(u.userId))) throw new ApiError(ApiError.BAD_PARAMS, "今日已签到");
            l.signedIn.put(u.userId, today());
            l.contributions.merge(u.userId, (long) SIGNIN_SCORE, Long::sum);
            l.monthScores.merge(month(0), (long) SIGNIN_SCORE, Long::sum);
        }
        return Store.map("remark", "签到成功，贡献值+" + SIGNIN_SCORE);
    }

    // ---- stories ----

    /** Comments in one comment page file (the feed host's page size). */
    public static final int COMMENT_PAGE = 20;

    public static final class Comment {
        public final long commentId;
        public final long userId;
        /** The comment replied to; 0 for a comment on the story. */
        public final long parentId;
        public final String content;
        public final String imgUrl;
        public final String callUsers;
        public final long time = System.currentTimeMillis();
        public final Set<Long> likers = new LinkedHashSet<>();

        Comment(long commentId, long userId, long parentId, String content, String imgUrl, String callUsers) {
            this.commentId = commentId;
            this.userId = userId;
            this.parentId = parentId;
            this.content = content;
            this.imgUrl = imgUrl;
            this.callUsers = callUsers;
        }
    }

    public static final class Story {
        public final String storyId;
        public final long userId;
        public final int type;
        public final String content;
        public final List<String> urls;
        public final String callUsers;
        public final String talkId;
        public final long time = System.currentTimeMillis();
        /** 1 on show, 0 deleted (StoryInfoBean.states). */
        public int states = 1;
        public final Set<Long> likers = new LinkedHashSet<>();
        /** Comments and replies, oldest first. */
        public final List<Comment> comments = new ArrayList<>();
        /** Bumped on every change of the comments: the version of the comment page files. */
        public int version;
        /** Views reported (story/read/add). */
        public int reads;

        Story(String storyId, long userId, int type, String content, List<String> urls, String callUsers, String talkId) {
            this.storyId = storyId;
            this.userId = userId;
            this.type = type;
            this.content = content;
            this.urls = urls;
            this.callUsers = callUsers;
            this.talkId = talkId;
        }
    }

    public final Map<String, Story> stories = new ConcurrentHashMap<>();
    /** When each user last opened the follow feed's first page. */
    private final Map<Long, Long> feedSeen = new ConcurrentHashMap<>();
    /** Seconds before the follow tab's count is asked again. */
    static final int ATTENTION_POLL_SECONDS = 60;
    /** Ads in the story feed, as FeedADBean reads them (putFeedAd). */
    private final List<Map<String, Object>> feedAds = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Puts an ad at a place (index) of the story feed: who shows it (nick, avatar), its words and its click type. */
    public void putFeedAd(int index, String nick, String avatar, String content, int clickType) {
        feedAds.add(Store.map("index", index, "bannerInfo", Store.map("nick", nick, "avatar", avatar, "content", content,
                "systemMsg", Store.map("clickType", clickType))));
    }
    private static final AtomicLong nextStoryId = new AtomicLong(5001); // ids are never reused in a run: the app caches by id on disk
    private static final AtomicLong nextCommentId = new AtomicLong(1);
    private static final com.google.gson.Gson GSON = new com.google.gson.Gson();

    /** The list of area_codes.tsv beside this file (run from the project root) as AreaCodeEntry JSON; null without the file. */
    private static byte[] areaCodes() {
        java.io.File file = new java.io.File("stubs/com/rensano/backend/area_codes.tsv");
        if (!file.isFile()) return null;
        List<Object> list = new ArrayList<>();
        try {
            for (String line : java.nio.file.Files.readAllLines(file.toPath())) {
                String[] f = line.split("\t");
                if (!line.startsWith("#") && f.length == 4) list.add(Store.map("areaCode", f[0], "zh", f[1], "en", f[2], "locale", f[3]));
            }
        } catch (java.io.IOException e) {
            return null;
        }
        return GSON.toJson(list).getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    private Story story(String storyId) throws ApiError {
        Story st = stories.get(storyId);
        if (st == null) throw new ApiError(ApiError.NOT_FOUND, "动态不存在");
        return st;
    }

    /** A JSON array sent as text ("[...]"), or an empty list. */
    private static List<Object> jsonList(String text) {
        if (text == null || !text.trim().startsWith("[")) return new ArrayList<>();
        return GSON.fromJson(text, List.class);
    }

    /** StoryInfoModel.publishStory: text (type 1) needs words, the media types (2-4) their uploaded urls. */
    private Object publish(Call c) throws ApiError {
        Store.User u = c.requireUser();
        int type = (int) c.longParam("type", 1);
        String content = c.param("content", "");
        List<String> urls = new ArrayList<>();
        for (Object o : jsonList(c.param("urls"))) urls.add(String.valueOf(o));
        if (type < 1 || type > 4) throw new ApiError(ApiError.BAD_PARAMS, "动态类型不正确");
        if (type == 1 && content.trim().isEmpty()) throw new ApiError(ApiError.BAD_PARAMS, "内容不能为空");
        if (type > 1 && urls.isEmpty()) throw new ApiError(ApiError.BAD_PARAMS, "请上传文件");
        if (type == 2 && urls.size() > 4) throw new ApiError(ApiError.BAD_PARAMS, "图片最多4张");
        Story st = new Story(String.valueOf(nextStoryId.getAndIncrement()), u.userId, type, content, urls,
                c.param("callUsers", ""), c.param("talkId", ""));
        stories.put(st.storyId, st);
        // the story body, as the feed host keeps it (StoryBaseBean)
        server.putFile(bodyPath(st), GSON.toJson(Store.map("storyId", st.storyId, "userId", u.userId,
                "nick", u.nickName, "avatar", u.avatar, "sex", u.gender, "type", type, "content", content,
                "urls", urls, "time", st.time, "regional", "", "callUsers", jsonList(st.callUsers),
                "talkId", c.longParam("talkId", 0), "talkContent", "")).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return Store.map("storyId", st.storyId, "toast", "");
    }

    private static String bodyPath(Story st) {
        return "/feed/story/" + st.storyId + ".json";
    }

    /** StoryInfoBean as the detail screen reads it, for the caller. */
    private Map<String, Object> storyJson(Story st, Store.User caller) {
        Map<String, Object> author = userJson(st.userId);
        synchronized (st) {
            int comments = 0;
            for (Comment m : st.comments) if (m.parentId == 0) comments++;
            return Store.map("storyId", st.storyId, "userId", st.userId, "nick", author.get("nickName"),
                    "avatar", author.get("avatar"), "type", st.type, "storyType", 0, "states", st.states,
                    "storyUrl", st.states == 0 ? "" : server.baseUrl() + bodyPath(st), "ansNumber", comments,
                    "laudNumber", st.likers.size(), "readNumber", st.reads, "readCount", st.reads, "isLaud", caller != null && st.likers.contains(caller.userId) ? 1 : 0,
                    "isAttention", caller != null && caller.following.contains(st.userId) ? 1 : 0,
                    "time", st.time, "liveType", 0, "roomId", 0);
        }
    }

    /** Stories per page of the story lists (StoryPageBean). */
    public static final int STORY_PAGE = 20;

    /**
     * One StoryPageBean of the stories on show that pass the filter, newest first, starting after
     * the story lastId names.
     */
    private Map<String, Object> storyPage(Call c, java.util.function.Predicate<Story> filter) {
        List<Story> all = new ArrayList<>();
        for (Story st : stories.values()) if (st.states == 1 && filter.test(st)) all.add(st);
        all.sort((x, y) -> Long.compare(Long.parseLong(y.storyId), Long.parseLong(x.storyId)));
        String lastId = c.param("lastId", "").trim();
        int from = 0;
        for (int i = 0; i < all.size() && !lastId.isEmpty(); i++) {
            if (all.get(i).storyId.equals(lastId)) from = i + 1;
        }
        List<Object> items = new ArrayList<>();
        for (int i = from; i < all.size() && items.size() < STORY_PAGE; i++) items.add(storyJson(all.get(i), c.user()));
        boolean last = from + items.size() >= all.size();
        String next = items.isEmpty() ? lastId : all.get(from + items.size() - 1).storyId;
        return Store.map("list", items, "lastId", next, "isLast", last ? 1 : 0, "count", all.size());
    }

    /** The ids among storyIds of the stories that pass the test; none for a caller not signed in. */
    private List<String> storiesOf(Call c, java.util.function.Predicate<Story> test) {
        List<String> ids = new ArrayList<>();
        if (c.user() == null) return ids;
        for (String id : c.param("storyIds", "").split(",")) {
            Story st = stories.get(id.trim());
            if (st != null) synchronized (st) {
                if (test.test(st)) ids.add(st.storyId);
            }
        }
        return ids;
    }

    private Object deleteStory(Call c) throws ApiError {
        Store.User u = c.requireUser();
        Story st = story(c.required("storyId"));
        if (st.userId != u.userId) throw new ApiError(ApiError.BAD_PARAMS, "只能删除自己的动态");
        synchronized (st) {
            st.states = 0;
        }
        store.files.remove(bodyPath(st));
        return Call.NO_RESULT;
    }

    /** LikeModel.changeLike: type 1 likes, 2 takes the like back; commentId 0 is the story itself. */
    private Object laud(Call c) throws ApiError {
        Store.User u = c.requireUser();
        Story st = story(c.required("storyId"));
        long commentId = c.longParam("commentId", 0);
        long type = c.longParam("type", 0);
        if (type != 1 && type != 2) throw new ApiError(ApiError.BAD_PARAMS, "操作类型不正确");
        synchronized (st) {
            if (st.states == 0) throw new ApiError(ApiError.NOT_FOUND, "动态已删除");
            Set<Long> likers = st.likers;
            if (commentId != 0) {
                Comment m = comment(st, commentId);
                likers = m.likers;
                st.version++;
            }
            if (type == 1 && !likers.add(u.userId)) throw new ApiError(ApiError.BAD_PARAMS, "已经赞过了");
            if (type == 2 && !likers.remove(u.userId)) throw new ApiError(ApiError.BAD_PARAMS, "还没有赞过");
            if (commentId != 0) writeCommentPages(st);
        }
        return Call.NO_RESULT;
    }

    private static Comment comment(Story st, long commentId) throws ApiError {
        for (Comment m : st.comments) if (m.commentId == commentId) return m;
        throw new ApiError(ApiError.NOT_FOUND, "评论不存在");
    }

    /** CommentModel.sendCommentImpl: a comment on the story, or with commentId a reply to one. */
    private Object addComment(Call c) throws ApiError {
        Store.User u = c.requireUser();
        Story st = story(c.required("storyId"));
        String content = c.param("content", "");
        String img = c.param("imgUrl", "");
        if (content.trim().isEmpty() && img.isEmpty()) throw new ApiError(ApiError.BAD_PARAMS, "请输入内容");
        long parent = c.longParam("commentId", 0);
        Comment m;
        synchronized (st) {
            if (st.states == 0) throw new ApiError(ApiError.NOT_FOUND, "动态已删除");
            if (parent != 0) comment(st, parent);
            m = new Comment(nextCommentId.getAndIncrement(), u.userId, parent, content, img, c.param("callUsers", ""));
            st.comments.add(m);
            st.version++;
            writeCommentPages(st);
        }
        Map<String, Object> json = commentJson(st, m);
        json.put("parentId", parent);
        json.put("toast", "");
        return json;
    }

    private Object deleteComment(Call c) throws ApiError {
        Store.User u = c.requireUser();
        Story st = story(c.required("storyId"));
        long id = c.longParam("commentId", 0);
        synchronized (st) {
            Comment m = comment(st, id);
            // the commenter or the story's author may delete; a comment's replies go with it
            if (m.userId != u.userId && st.userId != u.userId) throw new ApiError(ApiError.BAD_PARAMS, "没有权限");
            st.comments.removeIf(x -> x.commentId == id || x.parentId == id);
            st.version++;
            writeCommentPages(st);
        }
        return Call.NO_RESULT;
    }

    private List<Comment> topLevel(Story st) {
        List<Comment> list = new ArrayList<>();
        for (Comment m : st.comments) if (m.parentId == 0) list.add(m);
        return list;
    }

    /** CommentInfoBean; whether the reader liked it comes from story/laud/list/batch. */
    private Map<String, Object> commentJson(Story st, Comment m) {
        Map<String, Object> author = userJson(m.userId);
        int replies = 0;
        for (Comment x : st.comments) if (x.parentId == m.commentId) replies++;
        return Store.map("commentId", m.commentId, "userId", m.userId, "nick", author.get("nickName"),
                "avatar", author.get("avatar"), "content", m.content, "imgUrl", m.imgUrl, "callUsers", m.callUsers,
                "time", m.time, "likeCount", m.likers.size(), "ansNumber", replies, "regional", "");
    }

    /** The comment pages of a story (page 1 the oldest, each page newest first), at the index's url. */
    private void writeCommentPages(Story st) {
        List<Comment> top = topLevel(st);
        int pages = (top.size() + COMMENT_PAGE - 1) / COMMENT_PAGE;
        for (int p = 1; p <= pages; p++) {
            List<Object> items = new ArrayList<>();
            for (int i = Math.min(top.size(), p * COMMENT_PAGE) - 1; i >= (p - 1) * COMMENT_PAGE; i--) items.add(commentJson(st, top.get(i)));
            server.putFile("/feed/comment/" + st.storyId + "/" + p + ".json",
                    GSON.toJson(Store.map("list", items)).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        // each comment's replies and their counts, where FeedCommentModel reads them on the feed host
        for (Comment m : top) {
            List<Comment> replies = new ArrayList<>();
            for (Comment x : st.comments) if (x.parentId == m.commentId) replies.add(x);
            int replyPages = (replies.size() + COMMENT_PAGE - 1) / COMMENT_PAGE;
            String base = "/" + FEED_ROOT + "/comment/";
            server.putFile(base + "count/" + st.storyId + "/" + m.commentId + ".json", GSON.toJson(Store.map("ansNumber", replies.size(),
                    "laudNumber", m.likers.size(), "index", replyPages, "version", String.valueOf(st.version))).getBytes(java.nio.charset.StandardCharsets.UTF_8));
            for (int p = 1; p <= replyPages; p++) {
                List<Object> items = new ArrayList<>();
                for (int i = Math.min(replies.size(), p * COMMENT_PAGE) - 1; i >= (p - 1) * COMMENT_PAGE; i--) {
                    Map<String, Object> r = commentJson(st, replies.get(i));
                    r.put("parentId", m.commentId);
                    items.add(r);
                }
                server.putFile(base + st.storyId + "/" + m.commentId + "/" + p + ".json",
                        GSON.toJson(Store.map("list", items)).getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
        }
    }

    /** Stories per feed page file as FeedStoryModel reads them (it reads on while a page holds fewer than 5). */
    public static final int FEED_PAGE = 5;

    /**
     * FeedListBean of the stories on show that pass the filter: writes them as page files under the
     * feed host's folder (page 1 the oldest, each page newest first; the highest page is read first)
     * and answers the index, a top entry without pages and the default entry.
     */
    private Map<String, Object> feedIndex(String folder, java.util.function.Predicate<Story> filter) {
        List<Story> all = new ArrayList<>();
        for (Story st : stories.values()) if (st.states == 1 && filter.test(st)) all.add(st);
        all.sort((x, y) -> Long.compare(Long.parseLong(x.storyId), Long.parseLong(y.storyId)));
        String base = "/" + FEED_ROOT + "/feed/" + folder + "/";
        int pages = (all.size() + FEED_PAGE - 1) / FEED_PAGE;
        for (int p = 1; p <= pages; p++) {
            List<Object> items = new ArrayList<>();
            for (int i = Math.min(all.size(), p * FEED_PAGE) - 1; i >= (p - 1) * FEED_PAGE; i--) {
                Story st = all.get(i);
                items.add(Store.map("storyId", st.storyId, "storyUrl", server.baseUrl() + bodyPath(st), "tagImg", ""));
            }
            server.putFile(base + p + ".json", GSON.toJson(Store.map("list", items)).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        return Store.map("list", java.util.Arrays.asList(
                Store.map("url", server.baseUrl() + base + "top_", "index", 0, "tagImg", ""),
                Store.map("url", server.baseUrl() + base, "index", pages, "tagImg", "")));
    }

    /** The feed host's folder of the release environment (UrlDomainConstants.KEY_STORY). */
    public static final String FEED_ROOT = "story";


    // ---- topics: TalkModel (list, detail head, follow, vote ranks), TalkRecommendModle, TicketModel ----

    /** The code StoryTalkDetailsActivity reads as "the topic was taken down": it closes. */
    public static final int TALK_TAKEN_DOWN = 553033;
    /** Free vote items (goods FREE_GOODS) each user holds in this run; paid ones cost PAID_PRICE coins. */
    public static final int FREE_TICKETS = 3;
    public static final long FREE_GOODS = 1, PAID_GOODS = 2;
    public static final int PAID_PRICE = 10;

    public static final class Talk {
        public final int talkId;
        public final String title;
        public boolean online = true;
        public final Set<Long> followers = ConcurrentHashMap.newKeySet();

        Talk(int talkId, String title) {
            this.talkId = talkId;
            this.title = title;
        }
    }

    public final Map<Integer, Talk> talks = new ConcurrentHashMap<>();
    private final java.util.concurrent.atomic.AtomicInteger nextTalkId = new java.util.concurrent.atomic.AtomicInteger(301);
    /** Story id to voter id to the votes they gave it. */
    public final Map<String, Map<Long, Long>> votes = new ConcurrentHashMap<>();
    /** User id to the free vote items they used. */
    public final Map<Long, Integer> freeUsed = new ConcurrentHashMap<>();

    /** A topic as the operators would set one up. */
    public Talk addTalk(String title) {
        Talk t = new Talk(nextTalkId.getAndIncrement(), title);
        talks.put(t.talkId, t);
        return t;
    }

    private Talk talk(String talkId) throws ApiError {
        Talk t = null;
        try {
            t = talks.get(Integer.parseInt(talkId.trim()));
        } catch (NumberFormatException ignored) {
        }
        if (t == null || !t.online) throw new ApiError(TALK_TAKEN_DOWN, "话题已下架");
        return t;
    }

    private int storyCount(Talk t) {
        int n = 0;
        for (Story st : stories.values()) if (st.states == 1 && String.valueOf(t.talkId).equals(st.talkId)) n++;
        return n;
    }

    private long votesFor(String storyId) {
        long n = 0;
        for (long v : votes.getOrDefault(storyId, java.util.Collections.emptyMap()).values()) n += v;
        return n;
    }

    /** TalkUserBean of a story's author, with the story's votes. */
    private Map<String, Object> rankJson(Story st, int rank) {
        Map<String, Object> u = userJson(st.userId);
        long amount = votesFor(st.storyId);
        return Store.map("userId", st.userId, "nick", u.get("nickName"), "avatar", u.get("avatar"), "amount", amount,
                "rank", rank, "storyAmount", amount, "storyId", st.storyId, "storyUrl", server.baseUrl() + bodyPath(st));
    }

    private void registerTalks(BackendServer s) {
        // place 3: the topics the caller follows; 1, 2, 4: all on show, most stories first; searchTxt filters titles
        s.route("story/talk/list", c -> {
            Store.User u = c.user();
            int place = (int) c.longParam("place", 2);
            String text = c.param("searchTxt", "").trim();
            List<Talk> found = new ArrayList<>();
            for (Talk t : talks.values()) {
                if (!t.online || !t.title.contains(text)) continue;
                if (place == 3 && (u == null || !t.followers.contains(u.userId))) continue;
                found.add(t);
            }
            found.sort((x, y) -> storyCount(y) != storyCount(x) ? storyCount(y) - storyCount(x) : x.talkId - y.talkId);
            int size = (int) Math.max(1, c.longParam("pageSize", 30));
            int page = (int) Math.max(1, c.longParam("pageIndex", 1));
            List<Object> items = new ArrayList<>();
            for (int i = (page - 1) * size; i < found.size() && items.size() < size; i++) {
                Talk t = found.get(i);
                items.add(Store.map("talkId", t.talkId, "talkContent", "#" + t.title + "#", "tagImg", "", "storyCount", storyCount(t)));
            }
            return Store.map("list", items, "totalPage", (found.size() + size - 1) / size);
        });
        // StoryFeedPresenter's hot feed: the index of the page files of all stories on show
        s.route("story/feed/list", c -> feedIndex("hot", st -> true));
        // StoryFeedPresenter's topic page: the index of the topic's story page files (FeedStoryModel type 7)
        s.route("story/talk/feed/list", c -> {
            Talk t = talk(c.required("talkId"));
            return feedIndex("talk/" + t.talkId, st -> String.valueOf(t.talkId).equals(st.talkId));
        });
        s.route("story/talk/feed/info", c -> {
            Store.User u = c.user();
            Talk t = talk(c.required("talkId"));
            return Store.map("talkTitle", t.title, "talkContent", "#" + t.title + "#", "talkRemark", "", "imgUrl", "",
                    "shortUrl", "", "storyCount", storyCount(t), "isAttention", u != null && t.followers.contains(u.userId) ? 1 : 0);
        });
        // type 1 follows the topic, 2 stops following
        s.route("story/talk/attention/operate", c -> {
            Store.User u = c.requireUser();
            Talk t = talk(c.required("talkId"));
            long type = c.longParam("type", 0);
            if (type == 1) t.followers.add(u.userId);
            else if (type == 2) t.followers.remove(u.userId);
            else throw new ApiError(ApiError.BAD_PARAMS, "操作类型不正确");
            // TalkModel reads the result as text: the topic's follower count
            return String.valueOf(t.followers.size());
        });
        // the newest story of broadId in a topic, to vote on; storyId 0 when there is none
        s.route("story/talk/recommend", c -> {
            long broad = c.longParam("broadId", 0);
            Story pick = null;
            for (Story st : stories.values()) {
                if (st.userId != broad || st.states != 1 || st.talkId.isEmpty() || !talks.containsKey(Integer.valueOf(st.talkId))) continue;
                if (pick == null || Long.parseLong(st.storyId) > Long.parseLong(pick.storyId)) pick = st;
            }
            if (pick == null) return Store.map("storyId", 0);
            return Store.map("storyId", Long.parseLong(pick.storyId), "content", "#" + talks.get(Integer.valueOf(pick.talkId)).title + "#",
                    "avatar", userJson(broad).get("avatar"), "url", pick.urls.isEmpty() ? "" : pick.urls.get(0));
        });
        // the stories of the story's topic by votes (broadList), this story's place (broadInfo) and its voters (userList)
        s.route("story/talk/rank", c -> {
            Story st = story(c.required("storyId"));
            List<Story> inTalk = new ArrayList<>();
            for (Story x : stories.values()) if (x.states == 1 && x.talkId.equals(st.talkId)) inTalk.add(x);
            inTalk.sort((x, y) -> Long.compare(votesFor(y.storyId), votesFor(x.storyId)));
            List<Object> broads = new ArrayList<>();
            Map<String, Object> mine = null;
            for (int i = 0; i < inTalk.size(); i++) {
                Map<String, Object> m = rankJson(inTalk.get(i), i + 1);
                if (votesFor(inTalk.get(i).storyId) > 0) broads.add(m);
                if (inTalk.get(i) == st) {
                    mine = m;
                    mine.put("minus", i == 0 ? 0 : votesFor(inTalk.get(i - 1).storyId) - votesFor(st.storyId));
                }
            }
            List<Object> voters = new ArrayList<>();
            for (Map.Entry<Long, Long> e : voterRanks(st.storyId)) {
                Map<String, Object> u = userJson(e.getKey());
                voters.add(Store.map("userId", e.getKey(), "nick", u.get("nickName"), "avatar", u.get("avatar"),
                        "amount", e.getValue(), "rank", voters.size() + 1));
            }
            return Store.map("status", 1, "broadList", broads, "broadInfo", mine, "userList", voters);
        });
        s.route("story/talk/rank/user", c -> {
            Store.User me = c.requireUser();
            Story st = story(c.required("storyId"));
            int rank = 0;
            long amount = 0;
            List<Map.Entry<Long, Long>> ranks = voterRanks(st.storyId);
            for (int i = 0; i < ranks.size(); i++) {
                if (ranks.get(i).getKey() == me.userId) {
                    rank = i + 1;
                    amount = ranks.get(i).getValue();
                }
            }
            int free = FREE_TICKETS - freeUsed.getOrDefault(me.userId, 0);
            return Store.map("userInfo", Store.map("userId", me.userId, "nick", me.nickName, "avatar", me.avatar, "amount", amount, "rank", rank),
                    "numberList", java.util.Arrays.asList(1, 10), "remark1", "每个道具投1票",
                    "goodsList", java.util.Arrays.asList(
                            Store.map("goodsId", FREE_GOODS, "name", "投票券", "img", "", "price", 0, "count", free, "add", 1,
                                    "freeConsume", "100", "freeMax", String.valueOf(FREE_TICKETS)),
                            Store.map("goodsId", PAID_GOODS, "name", "爱心", "img", "", "price", PAID_PRICE, "count", 0, "add", 1,
                                    "freeConsume", "", "freeMax", "")));
        });
        // votes number items of goodsId for the story: free items while the user holds them, paid ones from their coins
        s.route("story/talk/ticket", c -> {
            Store.User me = c.requireUser();
            Story st = story(c.required("storyId"));
            long goods = c.longParam("goodsId", 0);
            int number = (int) c.longParam("number", 0);
            if (number <= 0) throw new ApiError(ApiError.BAD_PARAMS, "数量不正确");
            synchronized (this) {
                if (goods == FREE_GOODS) {
                    int used = freeUsed.getOrDefault(me.userId, 0);
                    if (used + number > FREE_TICKETS) throw new ApiError(ApiError.BAD_PARAMS, "投票券不足");
                    freeUsed.put(me.userId, used + number);
                } else if (goods == PAID_GOODS) {
                    if (me.amount < (long) PAID_PRICE * number) throw new ApiError(GameBusinessApis.NOT_ENOUGH_COINS, "秀币不足");
                    me.amount -= (long) PAID_PRICE * number;
                } else {
                    throw new ApiError(ApiError.NOT_FOUND, "道具不存在");
                }
                votes.computeIfAbsent(st.storyId, k -> new ConcurrentHashMap<>()).merge(me.userId, (long) number, Long::sum);
            }
            // TicketModel reads the result as text: the story's votes now
            return String.valueOf(votesFor(st.storyId));
        });
    }

    /** Voters of a story, most votes first. */
    private List<Map.Entry<Long, Long>> voterRanks(String storyId) {
        List<Map.Entry<Long, Long>> list = new ArrayList<>(votes.getOrDefault(storyId, java.util.Collections.emptyMap()).entrySet());
        list.sort((x, y) -> Long.compare(y.getValue(), x.getValue()));
        return list;
    }


    // ---- room card and public chat limit (ChatLimitV2Model) ----

    /** The public chat limits a room may have (RoomChatLimitDialog's seven options). */
    private static final java.util.Set<Integer> CHAT_LIMITS = new java.util.HashSet<>(java.util.Arrays.asList(0, 2, 3, 6, 11, 200, 255));
    /** Room id to the public chat limit its host set; absent is 0, everyone may speak. */
    public final Map<Long, Integer> chatLimits = new ConcurrentHashMap<>();

    private Store.Room roomById(Call c) throws ApiError {
        Store.Room room = store.rooms.get(c.longParam("roomId", 0));
        if (room == null) throw new ApiError(ApiError.NOT_FOUND, "房间不存在");
        return room;
    }

    private void registerRoomChat(BackendServer s) {
        // CardInfo of the room's host, with the room's public chat limit
        s.route("room/room/cardInfo", c -> {
            Store.User me = c.requireUser();
            Store.Room room = roomById(c);
            Store.User host = store.user(room.broadId);
            return Store.map("roomId", room.roomId, "userId", host.userId, "nickName", host.nickName, "name", room.title,
                    "img", host.avatar, "gender", host.gender, "broadLevel", host.level, "hasPassword", 0,
                    "liveTime", room.startedAt == 0 ? 0 : (System.currentTimeMillis() - room.startedAt) / 1000,
                    "publicChatLimit", chatLimits.getOrDefault(room.roomId, 0), "relation", me.following.contains(host.userId) ? 1 : 0, "remark", "");
        });
        // only the host sets the limits of their room
        s.route("room/room/setChat", c -> {
            Store.User me = c.requireUser();
            Store.Room room = roomById(c);
            if (room.broadId != me.userId) throw new ApiError(ApiError.BAD_PARAMS, "没有权限");
            int limit = (int) c.longParam("publicChatLimit", -1);
            if (!CHAT_LIMITS.contains(limit)) throw new ApiError(ApiError.BAD_PARAMS, "发言限制不正确");
            chatLimits.put(room.roomId, limit);
            // ChatLimitV2Model reads the result as text: the limit now in force
            return String.valueOf(limit);
        });
    }

    // ---- returning users ----

    /** A returning-user offer: its awards can be claimed once before it ends. */
    public static final class Recall {
        public final int activityId;
        public final long endsAt;
        public final List<String> awards;
        public boolean claimed;

        Recall(int activityId, long endsAt, List<String> awards) {
            this.activityId = activityId;
            this.endsAt = endsAt;
            this.awards = awards;
        }
    }

    /** User id to the returning-user offer made to them in this run. */
    public final Map<Long, Recall> recalls = new ConcurrentHashMap<>();

    /** Offers a returning user the awards for the given seconds. */
    public Recall offerRecall(long userId, int activityId, long seconds, String... awards) {
        Recall r = new Recall(activityId, System.currentTimeMillis() + seconds * 1000, java.util.Arrays.asList(awards));
        recalls.put(userId, r);
        return r;
    }

    private Object recallAward(Call c) throws ApiError {
        Recall r = recalls.get(c.requireUser().userId);
        if (r == null || r.activityId != c.longParam("activityId", 0) || r.endsAt < System.currentTimeMillis()) {
            throw new ApiError(ApiError.NOT_FOUND, "活动已结束");
        }
        synchronized (r) {
            if (r.claimed) throw new ApiError(ApiError.BAD_PARAMS, "奖励已领取");
            r.claimed = true;
        }
        List<Object> awards = new ArrayList<>();
        for (String award : r.awards) awards.add(Store.map("remark", award, "url", ""));
        return Store.map("awards", awards, "content", "回归奖励已放入背包（" + r.awards.size() + "件）");
    }

    // ---- achievements ----

    /** Achievement id, name, and the aims of its stages; each stage reached counts one level. */
    private static final Object[][] ACHIEVEMENTS = {
            {1, "关注达人", new long[]{1, 10, 50}},
            {2, "人气之星", new long[]{1, 10, 100}},
            {3, "等级先锋", new long[]{5, 20, 50}},
    };
    /** Rewards by level: rewardId is the level it needs. */
    private static final String[] REWARD_NAMES = {"铜宝箱", "银宝箱", "金宝箱", "钻石宝箱"};
    /** User id to the ids of the rewards they claimed. */
    public final Map<Long, Set<Integer>> claimed = new ConcurrentHashMap<>();

    private long achieveValue(Store.User u, int achieveId) {
        if (achieveId == 1) return u.following.size();
        if (achieveId == 2) {
            long fans = 0;
            for (Store.User other : store.users.values()) if (other.following.contains(u.userId)) fans++;
            return fans;
        }
        return u.level;
    }

    private List<Object> achievements(Store.User u) {
        List<Object> list = new ArrayList<>();
        for (Object[] a : ACHIEVEMENTS) {
            int achieveId = (Integer) a[0];
            long value = achieveValue(u, achieveId);
            long[] aims = (long[]) a[2];
            List<Object> stages = new ArrayList<>();
            int reached = 0;
            for (int i = 0; i < aims.length; i++) {
                if (value >= aims[i]) reached++;
                stages.add(Store.map("stageId", achieveId * 10 + i + 1, "explain", a[1] + "达到" + aims[i],
                        "score", 1, "aimValue", aims[i], "value", value, "showTime", "", "img", "",
                        "showValue", Math.min(value, aims[i]) + "/" + aims[i]));
            }
            list.add(Store.map("achieveId", achieveId, "achieveName", a[1], "achieveImg", "", "currStage", reached,
                    "achieveRemark", "", "achieveTime", "", "list", stages));
        }
        return list;
    }

    private int level(Store.User u) {
        int level = 0;
        for (Object[] a : ACHIEVEMENTS) {
            long value = achieveValue(u, (Integer) a[0]);
            for (long aim : (long[]) a[2]) if (value >= aim) level++;
        }
        return level;
    }

    /** RewardBean: status 1 claimable, 2 claimed, 0 not reached. */
    private Map<String, Object> reward(Store.User u, int rewardId, int level) {
        Set<Integer> got = claimed.getOrDefault(u.userId, java.util.Collections.emptySet());
        int status = got.contains(rewardId) ? 2 : level >= rewardId ? 1 : 0;
        return Store.map("rewardId", rewardId, "rewardLevel", rewardId, "rewardName", REWARD_NAMES[rewardId - 1],
                "rewardNumber", rewardId, "rewardImg", "", "rewardRemark", "等级" + rewardId + "可领取", "rewardStatus", status);
    }

    private List<Object> rewards(Store.User u) {
        int level = level(u);
        List<Object> list = new ArrayList<>();
        for (int id = 1; id <= REWARD_NAMES.length; id++) list.add(reward(u, id, level));
        return list;
    }

    /** LevelBean: the level with the first reward still claimable, else the next one not reached. */
    private Object levelInfo(Store.User u) {
        int level = level(u);
        Map<String, Object> pick = null;
        for (Object r : rewards(u)) {
            Map<String, Object> m = (Map<String, Object>) r;
            if (pick == null && !Integer.valueOf(2).equals(m.get("rewardStatus"))) pick = m;
        }
        Map<String, Object> info = pick == null ? Store.map() : new java.util.LinkedHashMap<>(pick);
        info.put("level", level);
        info.put("medalImg", "");
        return info;
    }

    private Object claimReward(Call c) throws ApiError {
        Store.User u = c.requireUser();
        int id = (int) c.longParam("rewardId", 0);
        if (id < 1 || id > REWARD_NAMES.length) throw new ApiError(ApiError.NOT_FOUND, "奖励不存在");
        synchronized (claimed) {
            Set<Integer> got = claimed.computeIfAbsent(u.userId, k -> new LinkedHashSet<>());
            if (got.contains(id)) throw new ApiError(ApiError.BAD_PARAMS, "奖励已领取");
            if (level(u) < id) throw new ApiError(ApiError.BAD_PARAMS, "未达到领取等级");
            got.add(id);
        }
        return Store.map("remark", "获得" + REWARD_NAMES[id - 1] + "x" + id);
    }

    // ---- screens and user parts: account deletion, search, plate numbers ----

    /** The code LogoutV2Activity reads as "no phone bound": the deletion goes on by image captcha. */
    public static final int NO_PHONE_FOR_DELETION = 553015;
    /** Days of review after a deletion request, then days in which the user may confirm it. */
    public static final int DELETION_REVIEW_DAYS = 7;
    public static final int DELETION_CONFIRM_DAYS = 7;
    /** Codes MyCarNumberPresenter reads: "replace your plate?" and "that number was taken". */
    public static final int PLATE_REPLACE = 553051;
    public static final int PLATE_TAKEN = 553055;
    /** First plate number of the pool, numbers a pool page gives, noble level a plate needs. */
    public static final long PLATE_FIRST = 10001;
    public static final int PLATE_PAGE = 10;
    public static final int PLATE_NOBLE_LEVEL = 2;

    /** User id to when their deletion request was made (the review starts then). */
    public final Map<Long, Long> deletionRequested = new ConcurrentHashMap<>();
    /** Users whose deletion was confirmed: the account is gone. */
    public final Set<Long> deleted = ConcurrentHashMap.newKeySet();
    /** User id to the ticket a passed code check gave, for user/cancel/apply. */
    private final Map<Long, String> deletionTickets = new ConcurrentHashMap<>();
    /** User id to the activities whose free double card the user opened (ActivityModel.showActivityTip). */
    public final Map<Long, Set<String>> doubleCards = new ConcurrentHashMap<>();
    /** Plate number to its holder; each user holds at most one, user id to {licenseId, getTime, statas}. */
    public final Map<Long, Long> plateHolders = new ConcurrentHashMap<>();
    public final Map<Long, Map<String, Object>> plates = new ConcurrentHashMap<>();

    private void registerScreens(BackendServer s) {
        s.route("user/cancel/states", c -> deletionState(c.requireUser().userId));
        s.route("user/cancel/check", c -> {
            Store.User u = c.requireUser();
            if (u.mobile == null) throw new ApiError(NO_PHONE_FOR_DELETION, "未绑定手机号");
            String area = u.areaCode == null ? c.store.defaultAreaCode : u.areaCode;
            return Store.map("areaCode", Integer.parseInt(area.replaceAll("[^0-9]", "")), "mobile", u.mobile);
        });
        s.route("user/cancel/vcode", c -> {
            Store.User u = c.requireUser();
            if (u.mobile == null) throw new ApiError(NO_PHONE_FOR_DELETION, "未绑定手机号");
            c.store.phoneCodes.put(phoneKey(c, u), store.code(6));
            return Store.map("time", MAIL_CODE_SECONDS);
        });
        // the area-code list at the host and path of UrlConstants.userJsonUrl (AreaCodeModle)
        byte[] areaCodes = areaCodes();
        if (areaCodes != null) s.putFile("/system/user/8785154b85330cbec7a41c4576317ffa.json", areaCodes);
        // the captcha picture of a uuid (StepView's image, no token): a new code, drawn into a PNG
        s.route("login/vcode", c -> {
            String code = c.store.code(4);
            c.store.phoneCodes.put("captcha-" + c.required("vCodeUuid"), code);
            return Placeholders.wordPng(code);
        });
        s.route("user/cancel/vcode/check", c -> {
            Store.User u = c.requireUser();
            String given = c.required("vCode");
            // with vCodeUuid the code is the one the captcha image of that uuid showed
            String key = c.param("vCodeUuid") == null ? phoneKey(c, u) : "captcha-" + c.param("vCodeUuid");
            String sent = c.store.phoneCodes.get(key);
            if (sent == null || !sent.equals(given)) throw new ApiError(ApiError.WRONG_CODE, "验证码错误");
            c.store.phoneCodes.remove(key);
            String ticket = java.util.UUID.randomUUID().toString();
            deletionTickets.put(u.userId, ticket);
            return Store.map("uuid", ticket);
        });
        s.route("user/cancel/apply", c -> {
            Store.User u = c.requireUser();
            if (!c.required("uuid").equals(deletionTickets.remove(u.userId))) throw new ApiError(ApiError.BAD_PARAMS, "请先完成验证");
            if (deletionStep(u.userId) != 0) throw new ApiError(ApiError.BAD_PARAMS, "已申请注销");
            deletionRequested.put(u.userId, System.currentTimeMillis());
            return Call.NO_RESULT;
        });
        s.route("user/cancel/ack", c -> {
            Store.User u = c.requireUser();
            int step = deletionStep(u.userId);
            if (step != 1 && step != 2) throw new ApiError(ApiError.BAD_PARAMS, "没有进行中的注销申请");
            deletionRequested.remove(u.userId);
            return Call.NO_RESULT;
        });
        s.route("user/cancel/remove", c -> {
            Store.User u = c.requireUser();
            if (deletionStep(u.userId) != 2) throw new ApiError(ApiError.BAD_PARAMS, "不在注销确认期");
            deleted.add(u.userId);
            return Call.NO_RESULT;
        });
        s.route("user/user/info/search", this::search);
        s.route("activity/free/double/open", c -> {
            Store.User u = c.requireUser();
            doubleCards.computeIfAbsent(u.userId, k -> ConcurrentHashMap.newKeySet()).add(c.required("activityName"));
            return Call.NO_RESULT;
        });
        s.route("noble/license/list", c -> {
            c.requireUser();
            List<Long> free = new ArrayList<>();
            for (long id = Math.max(PLATE_FIRST, c.longParam("lastId", 0) + 1); free.size() < PLATE_PAGE; id++) {
                if (!plateHolders.containsKey(id)) free.add(id);
            }
            return Store.map("licenseId", free);
        });
        s.route("noble/license/choice", this::choosePlate);
        s.route("noble/license/wear", c -> {
            Store.User u = c.requireUser();
            Map<String, Object> plate = plates.get(u.userId);
            String type = c.required("type");
            if (plate == null || !plate.get("licenseId").equals(c.longParam("licenseId", 0))) throw new ApiError(ApiError.BAD_PARAMS, "未拥有该车牌");
            if (!"1".equals(type) && !"2".equals(type)) throw new ApiError(ApiError.BAD_PARAMS, "type 错误");
            plate.put("statas", "1".equals(type) ? 1 : 0);
            return Call.NO_RESULT;
        });
        s.route("noble/license/user", c -> {
            Store.User u = c.requireUser();
            Map<String, Object> plate = plates.get(u.userId);
            List<Object> list = new ArrayList<>();
            if (plate != null) list.add(plate);
            return Store.map("hasLicense", plate == null ? 0 : 1, "nobleLevel", u.nobleLevel, "licenseList", list);
        });
    }

    private static String phoneKey(Call c, Store.User u) {
        return (u.areaCode == null ? c.store.defaultAreaCode : u.areaCode) + "-" + u.mobile;
    }

    /** 0 none, 1 in review, 2 in the confirm days, 3 deleted; a request not confirmed in time lapses. */
    private int deletionStep(long userId) {
        if (deleted.contains(userId)) return 3;
        Long at = deletionRequested.get(userId);
        if (at == null) return 0;
        long day = 24L * 3600 * 1000;
        long now = System.currentTimeMillis();
        if (now < at + DELETION_REVIEW_DAYS * day) return 1;
        if (now < at + (DELETION_REVIEW_DAYS + DELETION_CONFIRM_DAYS) * day) return 2;
        deletionRequested.remove(userId);
        return 0;
    }

    /** LogoutStateBean: the step, when it ends (-1 for none) and the review and confirm dates. */
    private Object deletionState(long userId) {
        int step = deletionStep(userId);
        Long at = deletionRequested.get(userId);
        long day = 24L * 3600 * 1000;
        if (at == null) return Store.map("states", step, "statesEndTime", -1);
        long confirmStart = at + DELETION_REVIEW_DAYS * day;
        long confirmEnd = confirmStart + DELETION_CONFIRM_DAYS * day;
        return Store.map("states", step, "statesEndTime", step == 1 ? confirmStart : confirmEnd,
                "dateInfo", Store.map("startTime", confirmStart, "endTime", confirmEnd,
                        "day", DELETION_REVIEW_DAYS, "ackDay", DELETION_CONFIRM_DAYS));
    }

    /** Users whose nickname holds the text or whose id it is, paged; SearchResultBean fields. */
    private Object search(Call c) throws ApiError {
        Store.User me = c.requireUser();
        String text = c.required("searchText").trim();
        List<Store.User> found = new ArrayList<>();
        for (Store.User u : store.users.values()) {
            if (!deleted.contains(u.userId) && (u.nickName.contains(text) || String.valueOf(u.userId).equals(text))) found.add(u);
        }
        found.sort((x, y) -> Long.compare(x.userId, y.userId));
        int size = (int) Math.max(1, c.longParam("pageSize", 30));
        int page = (int) Math.max(1, c.longParam("pageIndex", 1));
        List<Object> items = new ArrayList<>();
        for (int i = (page - 1) * size; i < found.size() && items.size() < size; i++) {
            Store.User u = found.get(i);
            Store.Room room = store.rooms.get(u.userId);
            Map<String, Object> m = StartApis.userJson(store, u);
            m.put("isFollow", me.following.contains(u.userId) ? 1 : 0);
            m.put("userLevel", u.level);
            m.put("roomId", room == null ? 0 : room.roomId);
            m.put("liveState", room == null ? 0 : room.liveState);
            m.put("liveType", room == null ? 0 : room.liveType);
            m.put("count", room == null ? 0 : room.viewers.size());
            items.add(m);
        }
        return Store.map("list", items, "totalPage", (found.size() + size - 1) / size);
    }

    /** isSure 0 is a first choice (a held plate asks first), 1 replaces the held plate. */
    private synchronized Object choosePlate(Call c) throws ApiError {
        Store.User u = c.requireUser();
        if (u.nobleLevel < PLATE_NOBLE_LEVEL) throw new ApiError(ApiError.BAD_PARAMS, "开通子爵及以上贵族即可选择车牌");
        long id = c.longParam("licenseId", 0);
        if (id < PLATE_FIRST) throw new ApiError(ApiError.BAD_PARAMS, "车牌不存在");
        Long holder = plateHolders.get(id);
        if (holder != null && holder != u.userId) throw new ApiError(PLATE_TAKEN, "该车牌已被选走，请重新选择");
        Map<String, Object> held = plates.get(u.userId);
        if (held != null && !"1".equals(c.param("isSure"))) throw new ApiError(PLATE_REPLACE, "将替换原有车牌");
        if (held != null) plateHolders.remove((Long) held.get("licenseId"));
        plateHolders.put(id, u.userId);
        plates.put(u.userId, Store.map("licenseId", id, "getTime", System.currentTimeMillis(),
                "licenseExpire", 0L, "nobleLevel", u.nobleLevel, "statas", 0));
        return Call.NO_RESULT;
    }
}
