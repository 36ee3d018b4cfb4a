/* Stand-in for the app's API server (the *.service.example hosts), which can't be had here: the
 * account paths of the business part (TaskV8Model, TaskV10Model, BindMobileModel: phone number
 * info; RelationAccountModel, LoginModel: linked accounts list, add, switch and removal, and the
 * change of a linked account's phone to the group's, PhoneAuthActivity). Field names
 * follow the beans and JSON keys those callers read. */
package com.rensano.backend;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class AccountApis {

    /** Phone number changes allowed a year (BindedMobileActivity shows the limit and the changes made, count). */
    static final int MOBILE_CHANGE_LIMIT = 3;

    /** Linked accounts: the managing user id to the ids linked to it, in linking order. */
    private final Map<Long, Set<Long>> linked = new ConcurrentHashMap<>();
    /** Linked user id to the managing user id. */
    private final Map<Long, Long> managerOf = new ConcurrentHashMap<>();
    /** Linked user id to the time it was linked. */
    private final Map<Long, Long> linkedAt = new ConcurrentHashMap<>();

    private AccountApis() {
    }

    static AccountApis register(BackendServer s) {
        AccountApis a = new AccountApis();
        s.route("userExt/phoneNum/info", c -> {
            Store.User u = c.requireUser();
            return Store.map("phoneNum", u.mobile == null ? "0" : u.mobile,
                    "areaCode", u.areaCode == null ? c.store.defaultAreaCode : u.areaCode,
                    "limit", MOBILE_CHANGE_LIMIT, "count", u.mobileChanges);
        });
        s.route("user/relevance/account/list", a::accountList);
        s.route("user/relevance/account/add", a::addAccount);
        s.route("user/relevance/account/cut", a::cutAccount);
        s.route("user/relevance/account/remove/verify", c -> Store.map("checkType", 1, "contentList",
                java.util.Collections.singletonList("解除与「" + a.groupUser(c).nickName + "」的关联后将不能再切换到该账号，确定解除吗？")));
        s.route("user/relevance/account/remove", a::removeAccount);
        s.route("user/relevance/mobile/change/vcode", c -> {
            String[] phone = a.phoneChange(c);
            c.store.phoneCodes.put(phone[1] + "-" + phone[0], c.store.code(6));
            return Store.map("validTime", 60);
        });
        s.route("user/relevance/mobile/change/verify", a::changeMobile);
        return a;
    }

    private long managerId(long userId) {
        Long m = managerOf.get(userId);
        return m == null ? userId : m;
    }

    /** The managing account first, then the linked ones; AccountManageListBean fields. */
    private Object accountList(Call c) throws ApiError {
        Store.User u = c.requireUser();
        long manager = managerId(u.userId);
        List<Long> ids = new ArrayList<>();
        ids.add(manager);
        ids.addAll(linked.getOrDefault(manager, new LinkedHashSet<>()));
        // The current account comes first: the app marks index 0 as the logged-in one.
        ids.remove(u.userId);
        ids.add(0, u.userId);
        List<Object> items = new ArrayList<>();
        for (long id : ids) {
            Store.User p = c.store.user(id);
            if (p == null) continue;
            items.add(Store.map("userId", p.userId, "nickName", p.nickName, "avatar", p.avatar,
                    "time", linkedAt.getOrDefault(id, p.registTime), "thirdType", signInType(c.store, id), "nobleLevel", p.nobleLevel,
                    "consumeLevel", p.level, "remark", "", "isGrey", 0));
        }
        Store.User m = c.store.user(manager);
        return Store.map("list", items, "mobile", m == null || m.mobile == null ? "" : m.mobile,
                "areaCode", areaCodeNumber(m == null || m.areaCode == null ? c.store.defaultAreaCode : m.areaCode),
                // status 0 is an ordinary account (RelationManageActivity shows the linking page), else a linked one
                "status", ids.size() > 1 ? 1 : 0, "remark", "", "content", "");
    }

    /** How the user signs in (RelationUtils.getRegisterIconRes): the third party's type, 7 a phone, else 0. */
    private static int signInType(Store store, long userId) {
        int type = 0;
        for (Map.Entry<String, Long> e : store.accounts.entrySet()) {
            if (e.getValue() != userId) continue;
            String[] key = e.getKey().split(":");
            if (key[0].equals("third") && key[1].matches("[0-9]{1,3}")) return Integer.parseInt(key[1]);
            if (key[0].equals("phone")) type = 7;
        }
        return type;
    }

    /** The digits of an area code as sent ("+86" or "86"), 0 when there are none. */
    private static int areaCodeNumber(String areaCode) {
        String digits = areaCode.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /** Links the account of targetToken (a login token the app just got) to the current one. */
    private Object addAccount(Call c) throws ApiError {
        Store.User u = c.requireUser();
        Store.Session target = c.store.session(c.required("targetToken"));
        if (target == null) throw new ApiError(ApiError.TOKEN_INVALID, "关联账号登录已失效");
        if (target.userId == u.userId) throw new ApiError(ApiError.BAD_PARAMS, "不能关联当前账号");
        long manager = managerId(u.userId);
        if (managerOf.containsKey(target.userId) || linked.containsKey(target.userId)) {
            throw new ApiError(ApiError.BAD_PARAMS, "该账号已关联其他账号");
        }
        Store.User m = c.store.user(manager), t = c.store.user(target.userId);
        if (m.mobile != null && t.mobile != null && !(m.mobile.equals(t.mobile) && areaOf(c, m).equals(areaOf(c, t)))) {
            // the account is bound to another phone: its change to the group's phone (PhoneAuthActivity) comes first
            String uuid = java.util.UUID.randomUUID().toString();
            phoneChanges.put(uuid, target.userId);
            throw new ApiError(MOBILE_OTHER, new com.google.gson.Gson().toJson(Store.map("uuid", uuid, "areaCode", areaOf(c, m), "mobile", m.mobile)));
        }
        link(manager, target.userId);
        return Call.NO_RESULT;
    }

    /** The account (targetId) of the caller's group. */
    private Store.User groupUser(Call c) throws ApiError {
        Store.User target = c.store.user(c.longParam("targetId", 0));
        if (target == null || managerId(target.userId) != managerId(c.requireUser().userId)) throw new ApiError(ApiError.BAD_PARAMS, "不是关联账号");
        return target;
    }

    /** Takes an account out of the caller's group; the caller leaves when it names the managing one. It no longer switches in. */
    private Object removeAccount(Call c) throws ApiError {
        Store.User u = c.requireUser(), target = groupUser(c);
        if (target.userId == u.userId) throw new ApiError(ApiError.BAD_PARAMS, "不能解除当前登录的账号");
        long manager = managerId(u.userId), leaving = target.userId == manager ? u.userId : target.userId;
        linked.getOrDefault(manager, new LinkedHashSet<>()).remove(leaving);
        managerOf.remove(leaving);
        linkedAt.remove(leaving);
        return String.valueOf(target.userId);
    }

    /** Refusal of account/add whose errorMsg is {uuid, areaCode, mobile} (BasicAddRelationPresenter). */
    static final int MOBILE_OTHER = 553034;
    /** A pending change of an account's phone (uuid) to the linking group's phone: the account to change. */
    private final Map<String, Long> phoneChanges = new ConcurrentHashMap<>();

    private static String areaOf(Call c, Store.User u) {
        return u.areaCode == null ? c.store.defaultAreaCode : u.areaCode;
    }

    /** The group's phone {mobile, areaCode} the account of targetToken is changing to (uuid names the change). */
    private String[] phoneChange(Call c) throws ApiError {
        Store.User u = c.requireUser();
        Store.Session target = c.store.session(c.required("targetToken"));
        Long changing = phoneChanges.get(c.required("uuid"));
        if (target == null || changing == null || changing != target.userId) throw new ApiError(ApiError.BAD_PARAMS, "验证已失效，请重新关联");
        Store.User m = c.store.user(managerId(u.userId));
        if (m.mobile == null) throw new ApiError(ApiError.BAD_PARAMS, "未绑定手机号");
        return new String[]{m.mobile, areaOf(c, m), String.valueOf(changing)};
    }

    /** With the code sent to the group's phone, the account is bound to that phone instead of its own and is linked. */
    private Object changeMobile(Call c) throws ApiError {
        String[] phone = phoneChange(c);
        String sent = c.store.phoneCodes.get(phone[1] + "-" + phone[0]);
        if (sent == null || !sent.equals(c.param("vCode"))) throw new ApiError(ApiError.WRONG_CODE, "验证码错误");
        c.store.phoneCodes.remove(phone[1] + "-" + phone[0]);
        phoneChanges.remove(c.param("uuid"));
        Store.User t = c.store.user(Long.parseLong(phone[2]));
        c.store.accounts.remove("phone:" + areaOf(c, t) + "-" + t.mobile, t.userId);
        t.mobile = phone[0];
        t.areaCode = phone[1];
        t.mobileChanges++;
        link(managerId(c.requireUser().userId), t.userId);
        return Call.NO_RESULT;
    }

    private void link(long manager, long userId) {
        linked.computeIfAbsent(manager, k -> new LinkedHashSet<>()).add(userId);
        managerOf.put(userId, manager);
        linkedAt.put(userId, System.currentTimeMillis());
    }

    /** Logs in as targetId when it is in the current account's group; a LoginTokenBean. */
    private Object cutAccount(Call c) throws ApiError {
        Store.User u = c.requireUser();
        long targetId = c.longParam("targetId", 0);
        if (managerId(targetId) != managerId(u.userId)) throw new ApiError(ApiError.BAD_PARAMS, "不是关联账号");
        Store.User target = c.store.user(targetId);
        if (target == null) throw new ApiError(ApiError.NOT_FOUND, "用户不存在");
        return StartApis.tokenBean(c.store, target, c.store.login(target, null));
    }
}
