/* Stand-in for the app's API server (the *.service.example hosts), which can't be had here: the
 * account paths of the business part (TaskV8Model, TaskV10Model, BindMobileModel: phone number
 * info; RelationAccountModel, LoginModel: linked accounts list, add and switch). Field names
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
                    "time", linkedAt.getOrDefault(id, p.registTime), "thirdType", 0, "nobleLevel", p.nobleLevel,
                    "consumeLevel", p.level, "remark", "", "isGrey", 0));
        }
        Store.User m = c.store.user(manager);
        return Store.map("list", items, "mobile", m == null || m.mobile == null ? "" : m.mobile,
                "areaCode", areaCodeNumber(m == null || m.areaCode == null ? c.store.defaultAreaCode : m.areaCode),
                // status 0 is an ordinary account (RelationManageActivity shows the linking page), else a linked one
                "status", ids.size() > 1 ? 1 : 0, "remark", "", "content", "");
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
        linked.computeIfAbsent(manager, k -> new LinkedHashSet<>()).add(target.userId);
        managerOf.put(target.userId, manager);
        linkedAt.put(target.userId, System.currentTimeMillis());
        return Call.NO_RESULT;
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
