/* Stand-in for the app's API server (the *.service.example hosts), which can't be had here: the
 * legion paths of the social part (LegionInfoModel, LegionOperateModel: join applications and
 * their list, agree/refuse, legion info, own legion, member list, removing a member) and the
 * security mailbox paths of the screens part (SecurityMailboxModel: state, bind and unbind codes).
 * They answer from the legions and mailboxes this run has stored. Field names follow
 * LegionInfoBean, LegionUserBaseBean, LegionUserBean, LegionUserListBean, SecurityMailboxStateBean
 * and VcodeBean. */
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
    /** Page size of legion/apply/list. */
    public static final int APPLY_PAGE = 20;
    /** Member limit of a new legion. */
    public static final int MEMBER_LIMIT = 50;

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

    private ScreensSocialApis(Store store) {
        this.store = store;
    }

    public static ScreensSocialApis register(BackendServer s) {
        ScreensSocialApis a = new ScreensSocialApis(s.store());
        s.route("legion/apply", a::apply);
        s.route("legion/apply/list", a::applyList);
        s.route("legion/apply/agree", a::agree);
        s.route("legion/apply/refuse", a::refuse);
        s.route("legion/info", c -> a.infoJson(a.legion(c.longParam("legionId", 0))));
        s.route("legion/my", c -> {
            Long id = a.memberOf.get(c.requireUser().userId);
            if (id == null) throw new ApiError(ApiError.NOT_FOUND, "未加入军团");
            return a.infoJson(a.legion(id));
        });
        s.route("legion/user/list", a::userList);
        s.route("legion/user/out", a::userOut);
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
        if (l == null) throw new ApiError(ApiError.NOT_FOUND, "军团不存在");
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
                m.put("monthContribute", 0);
                m.put("totalContribute", 0);
                items.add(m);
            }
        }
        return Store.map("list", items);
    }

    private Object userOut(Call c) throws ApiError {
        Legion l = owned(c);
        long target = c.longParam("targetId", 0);
        if (target == l.ownerId) throw new ApiError(ApiError.BAD_PARAMS, "不能移除团长");
        synchronized (l) {
            if (!l.members.remove(target)) throw new ApiError(ApiError.NOT_FOUND, "不是军团成员");
            memberOf.remove(target);
        }
        return Call.NO_RESULT;
    }

    private Map<String, Object> userJson(long userId) {
        Store.User p = store.user(userId);
        return Store.map("userId", userId, "nickName", p == null ? "" : p.nickName,
                "avatar", p == null ? "" : p.avatar, "level", p == null ? 0 : p.level, "nobleLevel", 0);
    }

    private Map<String, Object> infoJson(Legion l) {
        Store.User owner = store.user(l.ownerId);
        synchronized (l) {
            return Store.map("legionId", l.legionId, "name", l.name, "autograph", l.autograph,
                    "cover", l.cover, "unCover", l.cover, "nickName", owner == null ? "" : owner.nickName,
                    "ownerId", l.ownerId, "number", l.members.size(), "limitNum", MEMBER_LIMIT,
                    "legionLevel", 1, "monthScore", 0, "isDefault", 0, "roomId", 0);
        }
    }
}
