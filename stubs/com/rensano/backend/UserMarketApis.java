/* Stand-in for the app's API server (the *.service.example hosts), which can't be had here: the
 * profile and relation paths of the user part (commonmodel.UserModel: head info, another user's
 * record, profile edits; UserRelationModel: follow, unfollow, follow state, live-start push;
 * UserAchieveModel; BindMobileModel: first bind and replacing a bound phone; TradePwdV2Model;
 * the profile data tab and bag lists) and the noble sale info of the market part (NobleV2Model). Field names follow
 * the beans those callers parse (HeadInfoBean, UserBean, UserAchieveInfoBean, NobleSaleInfoBean). */
package com.rensano.backend;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class UserMarketApis {

    /** Longest nickname the server takes (the app checks the same limit). */
    static final int NICKNAME_MAX = 14;

    /** Seconds before the trade password code may be asked again. */
    static final int CODE_WAIT_SECONDS = 60;

    /** User id to the ids whose live-start push that user turned off; "all" is kept as -1. */
    private final Map<Long, Set<Long>> pushOff = new ConcurrentHashMap<>();
    /** User id to the md5 of the trade password, as the app sends it. */
    private final Map<Long, String> tradePasswords = new ConcurrentHashMap<>();
    /** User id to the code sent for the trade password. */
    private final Map<Long, String> tradeCodes = new ConcurrentHashMap<>();
    /** Users whose old phone passed the code check, so they may bind a new one. */
    private final Set<Long> replaceVerified = ConcurrentHashMap.newKeySet();
    /** User id to the phone changes made this year. */
    private final Map<Long, Integer> phoneChanges = new ConcurrentHashMap<>();
    /** User id to the goods in that user's bag, by goods id (fee/bag/list). */
    private final Map<Long, Map<Integer, Map<String, Object>>> bags = new ConcurrentHashMap<>();

    private UserMarketApis() {
    }

    public static UserMarketApis register(BackendServer s) {
        UserMarketApis a = new UserMarketApis();
        s.route("system/getHeadInfo", c -> {
            Store.User u = c.requireUser();
            // No avatar review is pending here: status 0 and the avatar in use.
            return Store.map("headStatus", 0, "newAvatar", u.avatar);
        });
        s.route("shequ/user/homeInfo", a::homeInfo);
        s.route("user/user/edit", UserMarketApis::edit);
        s.route("user/relation/attention", UserMarketApis::attention);
        s.route("user/relation/state", c -> {
            Store.User u = c.requireUser();
            long star = c.longParam("userIdStar", 0);
            return Store.map("isFollow", u.following.contains(star) ? 1 : 0);
        });
        s.route("room/roomList/setAttentionPush", a::setAttentionPush);
        s.route("achieve/info", c -> {
            c.requireUser();
            if (c.store.user(c.longParam("targetId", 0)) == null) throw new ApiError(ApiError.NOT_FOUND, "用户不存在");
            return Store.map("level", 0, "list", new ArrayList<>());
        });
        s.route("auth/mobile/vcode/first", c -> {
            c.requireUser();
            return sendCode(c, c.required("mobile"));
        });
        s.route("auth/mobile/bind/first", a::bindPhone);
        s.route("auth/mobile/vcode/user", c -> {
            Store.User u = c.requireUser();
            if (u.mobile == null) throw new ApiError(ApiError.BAD_PARAMS, "未绑定手机号");
            return sendCode(c, u.mobile, u.areaCode == null ? c.store.defaultAreaCode : u.areaCode);
        });
        s.route("auth/mobile/bind/replace", c -> {
            Store.User u = c.requireUser();
            if (u.mobile == null) throw new ApiError(ApiError.BAD_PARAMS, "未绑定手机号");
            checkCode(c, (u.areaCode == null ? c.store.defaultAreaCode : u.areaCode) + "-" + u.mobile);
            a.replaceVerified.add(u.userId);
            return Call.NO_RESULT;
        });
        s.route("user/second/pass/query", c -> Store.map("isExists", a.tradePasswords.containsKey(c.requireUser().userId) ? 1 : 0));
        s.route("user/second/pass/getvcode", a::tradeCode);
        s.route("user/second/pass/save", a::tradeSave);
        s.route("legion/user", c -> {
            c.requireUser();
            if (c.store.user(c.longParam("targetId", 0)) == null) throw new ApiError(ApiError.NOT_FOUND, "用户不存在");
            // Legions are not kept here: every user is in none.
            return Store.map("name", "");
        });
        // Medals, cars and gifts received are not kept here: each list is empty.
        for (String path : new String[]{"medal/user/list/page", "fee/car/user/home/list", "money/user/gift/reList/thirty"}) {
            s.route(path, c -> {
                c.requireUser();
                if (c.store.user(c.longParam("targetId", c.longParam("userId", 0))) == null) throw new ApiError(ApiError.NOT_FOUND, "用户不存在");
                return Store.map("list", new ArrayList<>(), "count", 0);
            });
        }
        s.route("fee/bag/list", c -> new ArrayList<>(a.bags.getOrDefault(c.requireUser().userId, new ConcurrentHashMap<>()).values()));
        s.route("noble/sale/info", c -> {
            c.requireUser();
            // Nobility is not sold by this stand-in: no level held, no end date, no price list.
            return Store.map("nobleLevel", 0, "endKey", 0, "saleList", new ArrayList<>());
        });
        return a;
    }

    /** Another user's record as UserBean reads it, with whether the caller follows them. */
    private Object homeInfo(Call c) throws ApiError {
        Store.User me = c.requireUser();
        Store.User target = c.store.user(c.longParam("targetId", 0));
        if (target == null) throw new ApiError(ApiError.NOT_FOUND, "用户不存在");
        Map<String, Object> json = StartApis.userJson(c.store, target);
        json.put("isAttent", me.following.contains(target.userId) ? 1 : 0);
        json.put("isLive", 0);
        json.put("sign", target.signInfo);
        return json;
    }

    /** One field a request: editField names it (nickName, gender 1/2, signInfo). */
    private static Object edit(Call c) throws ApiError {
        Store.User u = c.requireUser();
        String field = c.required("editField");
        switch (field) {
            case "nickName": {
                String nick = c.required("nickName").trim();
                if (nick.isEmpty() || nick.length() > NICKNAME_MAX) throw new ApiError(ApiError.BAD_PARAMS, "昵称长度不符");
                for (Store.User other : c.store.users.values()) {
                    if (other.userId != u.userId && nick.equals(other.nickName)) throw new ApiError(ApiError.BAD_PARAMS, "昵称已被使用");
                }
                u.nickName = nick;
                break;
            }
            case "gender": {
                String g = c.required("gender");
                if (!"1".equals(g) && !"2".equals(g)) throw new ApiError(ApiError.BAD_PARAMS, "性别错误");
                u.gender = Integer.parseInt(g);
                break;
            }
            case "signInfo":
                u.signInfo = c.param("signInfo", "");
                break;
            default:
                throw new ApiError(ApiError.BAD_PARAMS, "不支持的修改项 " + field);
        }
        return Call.NO_RESULT;
    }

    /** type 1 follows attentionUserId, 2 unfollows; the result echoes both. */
    private static Object attention(Call c) throws ApiError {
        Store.User u = c.requireUser();
        long target = c.longParam("attentionUserId", 0);
        if (c.store.user(target) == null || target == u.userId) throw new ApiError(ApiError.BAD_PARAMS, "用户不存在");
        String type = c.param("type", "1");
        if ("2".equals(type)) {
            u.following.remove(target);
        } else if ("1".equals(type)) {
            if (u.blacked.contains(target)) throw new ApiError(ApiError.BAD_PARAMS, "对方在您的黑名单中");
            u.following.add(target);
        } else {
            throw new ApiError(ApiError.BAD_PARAMS, "type 错误");
        }
        return Store.map("attentionUserId", target, "type", Integer.parseInt(type));
    }

    /** broadcastId is a followed user's id or "all"; type 1 turns the push on, 0 off. */
    private Object setAttentionPush(Call c) throws ApiError {
        Store.User u = c.requireUser();
        String id = c.required("broadcastId");
        boolean on = "1".equals(c.param("type", "1"));
        Set<Long> off = pushOff.computeIfAbsent(u.userId, k -> ConcurrentHashMap.newKeySet());
        if ("all".equals(id)) {
            off.clear();
            if (!on) off.add(-1L);
        } else {
            long target = Long.parseLong(id);
            if (!u.following.contains(target)) throw new ApiError(ApiError.BAD_PARAMS, "未关注该用户");
            if (on) off.remove(target); else off.add(target);
        }
        return Call.NO_RESULT;
    }

    private static Object sendCode(Call c, String mobile) throws ApiError {
        return sendCode(c, mobile, c.param("areaCode", c.store.defaultAreaCode));
    }

    /** Keeps a new code for the phone (what the SMS would carry) and gives its validity in seconds. */
    private static Object sendCode(Call c, String mobile, String areaCode) throws ApiError {
        if (!mobile.matches("[0-9]{5,15}")) throw new ApiError(ApiError.BAD_PARAMS, "手机号格式不正确");
        c.store.phoneCodes.put(areaCode + "-" + mobile, c.store.code(6));
        return Store.map("validTime", 60);
    }

    private static void checkCode(Call c, String phoneKey) throws ApiError {
        String sent = c.store.phoneCodes.get(phoneKey);
        if (sent == null || !sent.equals(c.param("vCode"))) throw new ApiError(ApiError.WRONG_CODE, "验证码错误");
        c.store.phoneCodes.remove(phoneKey);
    }

    /**
     * Binds the phone the code was sent to: a first phone at once, a new one only after the old
     * phone's code passed (auth/mobile/bind/replace) and while changes are left this year.
     */
    private Object bindPhone(Call c) throws ApiError {
        Store.User u = c.requireUser();
        String mobile = c.required("mobile");
        String areaCode = c.param("areaCode", c.store.defaultAreaCode);
        int used = phoneChanges.getOrDefault(u.userId, 0);
        if (u.mobile != null) {
            if (!replaceVerified.contains(u.userId)) throw new ApiError(ApiError.BAD_PARAMS, "请先验证原手机号");
            if (used >= AccountApis.MOBILE_CHANGE_LIMIT) throw new ApiError(ApiError.BAD_PARAMS, "今年修改次数已用完");
        }
        checkCode(c, areaCode + "-" + mobile);
        Long owner = c.store.accounts.get("phone:" + areaCode + "-" + mobile);
        if (owner != null && owner != u.userId) throw new ApiError(ApiError.BAD_PARAMS, "该手机号已绑定其他账号");
        if (u.mobile != null) {
            c.store.accounts.remove("phone:" + (u.areaCode == null ? c.store.defaultAreaCode : u.areaCode) + "-" + u.mobile);
            phoneChanges.put(u.userId, ++used);
            replaceVerified.remove(u.userId);
        }
        c.store.accounts.put("phone:" + areaCode + "-" + mobile, u.userId);
        u.mobile = mobile;
        u.areaCode = areaCode;
        return Store.map("mobileNum", mobile, "limit", AccountApis.MOBILE_CHANGE_LIMIT,
                "count", AccountApis.MOBILE_CHANGE_LIMIT - used);
    }

    /** Sends a code to the bound phone; a user without one can't set a trade password. */
    private Object tradeCode(Call c) throws ApiError {
        Store.User u = c.requireUser();
        if (u.mobile == null) throw new ApiError(ApiError.BAD_PARAMS, "请先绑定手机号");
        tradeCodes.put(u.userId, c.store.code(6));
        return Store.map("time", CODE_WAIT_SECONDS);
    }

    /** Checks the code and that both passwords match, then keeps the password. */
    private Object tradeSave(Call c) throws ApiError {
        Store.User u = c.requireUser();
        String sent = tradeCodes.get(u.userId);
        if (sent == null || !sent.equals(c.param("vCode"))) throw new ApiError(ApiError.WRONG_CODE, "验证码错误");
        String pwd = c.required("password");
        if (!pwd.equals(c.param("repeatPassword"))) throw new ApiError(ApiError.BAD_PARAMS, "两次密码不一致");
        tradeCodes.remove(u.userId);
        tradePasswords.put(u.userId, pwd);
        return Call.NO_RESULT;
    }

    /** The code last sent to the user for the trade password (what the phone would show). */
    public String tradeCodeOf(long userId) {
        return tradeCodes.get(userId);
    }

    /** Puts goods in a user's bag (what a purchase or a gift box would do), as ParcelBean and BagBean read it. */
    public void addToBag(long userId, int goodsId, String goodsName, long number, boolean inventory) {
        Map<Integer, Map<String, Object>> bag = bags.computeIfAbsent(userId, k -> new ConcurrentHashMap<>());
        Map<String, Object> item = bag.get(goodsId);
        long total = number + (item == null ? 0L : ((Number) item.get("number")).longValue());
        bag.put(goodsId, Store.map("goodsId", goodsId, "goodsName", goodsName, "number", total,
                "packType", inventory ? 0 : 1, "remark", "", "tips", new ArrayList<>()));
    }

    /** Whether the user gets the live-start push of the followed user. */
    boolean pushOn(long userId, long followedId) {
        Set<Long> off = pushOff.get(userId);
        return off == null || !(off.contains(-1L) || off.contains(followedId));
    }
}
