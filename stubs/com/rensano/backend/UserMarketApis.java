/* Stand-in for the app's API server (the *.service.example hosts), which can't be had here: the
 * profile and relation paths of the user part (commonmodel.UserModel: head info, another user's
 * record, profile edits; UserRelationModel: follow, unfollow, follow state, live-start push;
 * UserAchieveModel; BindMobileModel: first bind and replacing a bound phone; TradePwdV2Model;
 * the profile data tab and bag lists) and the market part: noble sale info (NobleV2Model), noble
 * rights (NobleRight: right id to state), redeem codes (ExchangeKeyModel: entry, history,
 * redeeming), the gift panel's list (GiftModel) and gifts sent over the room socket (fc "Gift"),
 * recharge orders with their state (AbroadVipChargeModel), and the charge amounts per pay type and
 * Google purchases handed over for checking (GoogleBillingModel). No payment provider reaches it, so
 * orders stay unpaid and no purchase is confirmed. Field names follow the beans those callers parse
 * (HeadInfoBean, UserBean, UserAchieveInfoBean, NobleSaleInfoBean, NobleSaleListBean,
 * ExchangeHomeBean, ExchangeDetailsBean, ExchangeOptBean, GiftTagBean, GiftBean, OrderStatusBean,
 * ChargeValueList); and the records pages (UIV3model): bag and inventory goods received, recharge
 * orders and coins spent on gifts, a page of 20 at a time, newest first (BackpackBean, RechargeBean,
 * ConsumptionBean). */
package com.rensano.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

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
    /** User id to the goods in that user's bag, by goods id (fee/bag/list). */
    final Map<Long, Map<Integer, Map<String, Object>>> bags = new ConcurrentHashMap<>();
    /** Gifts sent in rooms, for the rooms' contribution ranks: {roomId, sender id, coins, time, receiver id, goods id, number}. */
    private final List<long[]> given = Collections.synchronizedList(new ArrayList<>());

    /** User id to the goods that came into the bag (packType 1) and the inventory, newest first, as BackpackItemBean reads them. */
    private final Map<Long, List<Map<String, Object>>> goodsRecords = new ConcurrentHashMap<>();
    private final Map<Long, List<Map<String, Object>>> inventoryRecords = new ConcurrentHashMap<>();
    /** User id to the coins spent, newest first, as ConsumptionItemBean reads them. */
    private final Map<Long, List<Map<String, Object>>> spends = new ConcurrentHashMap<>();
    /** When each gift was last put on sale, its effect version, by goods id. */
    private final Map<Integer, Long> giftVersions = new ConcurrentHashMap<>();
    /** Gift walls by id: {title, describe, goods ids, numbers to light them}. */
    private final Map<Long, Object[]> giftWalls = Collections.synchronizedMap(new TreeMap<>());

    /** Puts up a gift wall: each gift lights once a broadcaster received its number of it. */
    public void putGiftWall(long wallId, String title, String describe, int[] goodsIds, int[] numbers) {
        giftWalls.put(wallId, new Object[]{title, describe, goodsIds, numbers});
    }

    private Object giftWall(Call c) throws ApiError {
        c.requireUser();
        Store.Room room = c.store.rooms.get(c.longParam("roomId", 0));
        if (room == null) throw new ApiError(ApiError.NOT_FOUND, "房间不存在");
        Map<Long, Long> received = new HashMap<>();
        synchronized (given) {
            for (long[] g : given) if (g[4] == room.broadId) received.merge(g[5], g[6], Long::sum);
        }
        Map<String, Object> walls = new LinkedHashMap<>();
        synchronized (giftWalls) {
            for (Map.Entry<Long, Object[]> w : giftWalls.entrySet()) {
                int[] ids = (int[]) w.getValue()[2];
                int[] numbers = (int[]) w.getValue()[3];
                Map<String, Object> goods = new LinkedHashMap<>();
                int lit = 0;
                for (int i = 0; i < ids.length; i++) {
                    long got = received.getOrDefault((long) ids[i], 0L);
                    if (got >= numbers[i]) lit++;
                    goods.put(String.valueOf(ids[i]), Store.map("actId", w.getKey(), "goodsId", ids[i], "sort", i,
                            "limitNumber", numbers[i], "goodsName", giftNames.getOrDefault(ids[i], ""),
                            "number", Math.min(got, numbers[i]), "light", got >= numbers[i] ? 1 : 0, "goodsUrl", Placeholders.imageUrl("gift", ids[i])));
                }
                walls.put(String.valueOf(w.getKey()), Store.map("giftWallId", w.getKey(), "giftWallTitle", w.getValue()[0],
                        "sort", w.getKey(), "describe", new String[]{(String) w.getValue()[1]}, "goodsList", goods,
                        "finishCount", lit, "goodsCount", ids.length));
            }
        }
        return Store.map("giftWallInfo", walls);
    }

    /** Name of each gift on sale, by goods id. */
    private final Map<Integer, String> giftNames = new ConcurrentHashMap<>();

    /** Error code the app reads as a failed redeem (ExchangeKeyPresenter). */
    static final int REDEEM_FAILED = 553062;

    /** A redeem code put out (issueRedeemCode): the goods it gives, who may use it, who did. */
    static final class RedeemCode {
        final String code;
        final long forUserId;
        final long expireTime;
        final int goodsId;
        final String goodsName;
        final int number;
        volatile long usedBy;

        RedeemCode(String code, long forUserId, long expireTime, int goodsId, String goodsName, int number) {
            this.code = code;
            this.forUserId = forUserId;
            this.expireTime = expireTime;
            this.goodsId = goodsId;
            this.goodsName = goodsName;
            this.number = number;
        }

        /** 0 not redeemed, 1 redeemed, 2 expired (ExchangeDetailsBean.ListBean.status). */
        int status() {
            if (usedBy != 0) return 1;
            return expireTime > 0 && expireTime < System.currentTimeMillis() ? 2 : 0;
        }
    }

    /** User id to the state of each noble right the user holds (1 on, 2 off), by right id. */
    private final Map<Long, Map<Integer, Integer>> rights = new ConcurrentHashMap<>();
    /** Redeem codes put out, by code, in the order they were put out. */
    private final Map<String, RedeemCode> redeemCodes = Collections.synchronizedMap(new LinkedHashMap<>());

    /** Noble levels on sale, ascending, each as NobleSaleListBean reads it (sellNoble). */
    private final Map<Integer, Map<String, Object>> nobleSale = Collections.synchronizedMap(new TreeMap<>());

    /** Gift tabs on sale by tag id, each as GiftTagBean reads it, gifts as GiftBean (sellGift). */
    private final Map<Integer, Map<String, Object>> giftTags = Collections.synchronizedMap(new TreeMap<>());
    /** Price in coins of each gift on sale, by goods id. */
    private final Map<Integer, Long> giftPrices = new ConcurrentHashMap<>();
    /** Each user's last combo of each gift ("userId/goodsId"): its uuid, number so far and last send time. */
    private final Map<String, Object[]> combos = new ConcurrentHashMap<>();

    /** A recharge order (money/recharge/order): type 19 coins, 20 noble; unpaid until a payment is confirmed. */
    static final class Order {
        final String orderId;
        final long userId;
        final String rmb;
        final String type;
        final String extra;
        final long time = System.currentTimeMillis();
        /** 0 waiting for payment (OrderStatusBean.isWait), 1 paid. */
        volatile int states;

        Order(String orderId, long userId, String rmb, String type, String extra) {
            this.orderId = orderId;
            this.userId = userId;
            this.rmb = rmb;
            this.type = type;
            this.extra = extra;
        }
    }

    /** Orders by id. No payment provider reaches this stand-in, so every order stays unpaid. */
    private final Map<String, Order> orders = new ConcurrentHashMap<>();

    /** Charge amounts on sale by pay type, each as ChargeValueList reads it (sellCharge). */
    private final Map<String, List<Map<String, Object>>> chargePrices = new ConcurrentHashMap<>();

    private final Store store;

    private UserMarketApis(Store store) {
        this.store = store;
    }

    public static UserMarketApis register(BackendServer s) {
        UserMarketApis a = new UserMarketApis(s.store());
        s.market = a;
        s.route("system/getHeadInfo", c -> {
            Store.User u = c.requireUser();
            // No avatar review is pending here: status 0 and the avatar in use.
            return Store.map("headStatus", 0, "newAvatar", u.avatar);
        });
        // UserModel.uploadAvatar: the picture is kept on this server and becomes the user's avatar
        s.route("img/upload/avatar", c -> {
            Store.User u = c.requireUser();
            byte[] picture = c.files.get("avatar");
            if (picture == null || picture.length == 0) throw new ApiError(ApiError.BAD_PARAMS, "缺少参数 avatar");
            String path = "/img/avatar/" + u.userId + "-" + System.currentTimeMillis() + ".jpg";
            s.putFile(path, picture);
            u.avatar = s.baseUrl() + path;
            return Store.map("avatar", u.avatar);
        });
        s.route("shequ/user/homeInfo", a::homeInfo);
        s.route("shequ/user/cardInfo", UserMarketApis::cardInfo);
        s.route("user/user/edit", UserMarketApis::edit);
        s.route("user/relation/attention", UserMarketApis::attention);
        s.route("user/relation/state", c -> {
            Store.User u = c.requireUser();
            long star = c.longParam("userIdStar", 0);
            return Store.map("isFollow", u.following.contains(star) ? 1 : 0);
        });
        s.route("room/roomList/setAttentionPush", a::setAttentionPush);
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
        // the profile data tab: the gifts the user (targetId) received in the last 30 days, by gift, most
        // first (UserDataGiftBean; cars: GameBusinessApis, medals and achievements: the workshop and ScreensSocialApis)
        s.route("money/user/gift/reList/thirty", a::giftsReceived);
        // the callers read result.list (XOk.asResponseList)
        s.route("fee/bag/list", c -> Store.map("list", new ArrayList<>(a.bags.getOrDefault(c.requireUser().userId, new ConcurrentHashMap<>()).values())));
        s.route("noble/sale/info", c -> {
            Store.User u = c.requireUser();
            return Store.map("nobleLevel", u.nobleLevel, "lastLevel", u.nobleLastLevel, "endKey", u.nobleEnd, "saleList", new ArrayList<>(a.nobleSale.values()));
        });
        s.route("fee/gift/v2/list", c -> {
            c.requireUser();
            return Store.map("list", new ArrayList<>(a.giftTags.values()));
        });
        s.socketEvent("Gift", a::sendGift);
        // GiftModel.getFeatureResources: the corner picture of each gift feature (FeatureBean)
        s.route("fee/gift/v2/tag/resources", c -> new HashMap<>(a.giftFeatures));
        // GiftVersionModel: the effect version of each gift on sale (the time it was last put on sale)
        s.route("fee/gift/goods/version", c -> {
            List<Object> list = new ArrayList<>();
            for (Map.Entry<Integer, Long> e : new TreeMap<>(a.giftVersions).entrySet()) {
                list.add(Store.map("giftId", e.getKey(), "version", String.valueOf(e.getValue())));
            }
            return Store.map("list", list);
        });
        // the gift wall of a room's broadcaster (ABV2Model.fetchGiftWall): each wall's gifts with the
        // number received and lit once the wall's number is reached
        s.route("activity/giftwall/all", a::giftWall);
        s.route("fee/contribution/List", a::contributionList);
        // OfficialRankDialog: type 1 the hosts by coins received in the room, 2 the users by coins given
        s.route("money/rank/roomConsume", c -> a.rank(c, c.longParam("type", 1) == 1 ? 4 : 1, Long.MAX_VALUE, 1, 1000));
        // RoomRankDialog: 1 shows only the day tab (an operator's switch "roomRankHide.<roomId>")
        s.route("money/rank/roomConsume/setting/info", c -> Store.map("hide",
                c.store.switches.getOrDefault("roomRankHide." + c.longParam("roomId", 0), 0)));
        s.route("money/recharge/order", a::createOrder);
        s.route("money/recharge/price/list", c -> {
            c.requireUser();
            return Store.map("list", new ArrayList<>(a.chargePrices.getOrDefault(c.required("payType"), Collections.emptyList())));
        });
        s.route("money/recharge/googlePayNotify", a::googlePayNotify);
        // the recharge page's rebates (ChargeV2Model.fetchEquityList, EquityParentBean)
        s.route("play/rechargeReturn/user/info", c -> {
            c.requireUser();
            return Store.map("list", new ArrayList<>(a.rechargeReturns), "extra", Store.map("multiple", 1, "remark", ""));
        });
        // Account security's customer row (AccountsSecurityActivity): the help page the operators put up ("money.qa"), "" when none
        s.route("money/yunzhanghu/qa", c -> {
            c.requireUser();
            return Store.map("url", c.store.pageConfigs.getOrDefault("money.qa", Collections.emptyMap()).getOrDefault("url", ""));
        });
        s.route("money/recharge/business/orderState", c -> {
            Order o = a.orders.get(c.required("orderId"));
            if (o == null || o.userId != c.requireUser().userId) throw new ApiError(ApiError.NOT_FOUND, "订单不存在");
            return Store.map("states", o.states, "prompt", o.states == 1 ? "支付成功" : "等待支付", "interval", 1, "typeCode", o.type);
        });
        // the nobles among the room's viewers, highest level first (NobleListModel reads result.nobleList)
        s.route("fee/noble/room/list", c -> {
            c.requireUser();
            Store.Room room = c.store.rooms.get(c.longParam("roomId", 0));
            List<Map<String, Object>> list = new ArrayList<>();
            for (long id : room == null ? Collections.<Long>emptySet() : new ArrayList<>(room.viewers)) {
                Store.User p = c.store.user(id);
                int level = p == null ? 0 : p.nobleLevel;
                if (level == 0) continue;
                list.add(Store.map("userId", id, "nickName", p.nickName, "avatar", p.avatar, "level", p.level,
                        "nobleLevel", level, "nobleMarkId", 0, "roomRole", 0,
                        "isGuard", s.business != null && s.business.guards(room.broadId, id) ? 1 : 0, "weight", level));
            }
            list.sort((x, y) -> Integer.compare((Integer) y.get("nobleLevel"), (Integer) x.get("nobleLevel")));
            return Store.map("nobleList", list);
        });
        s.route("noble/right/info", c -> new HashMap<>(a.rights.getOrDefault(c.requireUser().userId, new ConcurrentHashMap<>())));
        s.route("noble/right/update", a::updateRight);
        s.route("fee/account/record/goods", c -> page(c, a.goodsRecords.get(c.requireUser().userId)));
        s.route("fee/account/record/inventory", c -> page(c, a.inventoryRecords.get(c.requireUser().userId)));
        s.route("money/spent/detail/v3", c -> page(c, a.spends.get(c.requireUser().userId)));
        s.route("money/recharge/inDetail/v3", a::rechargeRecords);
        s.route("play/system/exchange/home", a::redeemHome);
        s.route("play/system/exchange/details", a::redeemDetails);
        s.route("play/system/exchange/opt", a::redeem);
        return a;
    }

    /** Switches a right the user holds: type 1 on, 2 off. */
    private Object updateRight(Call c) throws ApiError {
        Store.User u = c.requireUser();
        int rightId = (int) c.longParam("rightId", -1);
        int type = (int) c.longParam("type", -1);
        if (type != 1 && type != 2) throw new ApiError(ApiError.BAD_PARAMS, "type 错误");
        Map<Integer, Integer> held = rights.get(u.userId);
        if (held == null || !held.containsKey(rightId)) throw new ApiError(ApiError.BAD_PARAMS, "未拥有该特权");
        held.put(rightId, type);
        return Store.map("rightId", rightId, "type", type);
    }

    /** Rebates on recharges {objectId, name, rmb, type, actRate} (putRechargeReturn); the corner picture url of each gift feature. */
    private final List<Map<String, Object>> rechargeReturns = new CopyOnWriteArrayList<>();
    private final Map<String, String> giftFeatures = new ConcurrentHashMap<>();

    /** Gives actRate of a recharge of rmb back (what the operators would set up); type orders rebates of one rate. */
    public void putRechargeReturn(int objectId, String name, double rmb, int type, double actRate) {
        rechargeReturns.add(Store.map("objectId", objectId, "name", name, "rmb", rmb, "type", type, "actRate", actRate));
    }

    /** Shows the picture at url on the corner of the gifts of a feature. */
    public void putGiftFeature(String feature, String url) {
        giftFeatures.put(feature, url);
    }

    /** Puts a gift on sale in the panel tab tagId, at price coins each. */
    @SuppressWarnings("unchecked")
    public void sellGift(int tagId, String tagName, int goodsId, String name, long price) {
        Map<String, Object> tag = giftTags.computeIfAbsent(tagId, k -> Store.map("tagId", tagId, "tagName", tagName, "giftList", new ArrayList<>()));
        ((List<Object>) tag.get("giftList")).add(Store.map("goodsId", goodsId, "giftId", goodsId, "giftName", name,
                "price", price, "salePrice", price));
        giftPrices.put(goodsId, price);
        giftNames.put(goodsId, name);
        giftVersions.put(goodsId, System.currentTimeMillis());
    }

    /** One page (pageIndex from 1, pageSize rows) of a user's records, with the number of pages. */
    private static Object page(Call c, List<Map<String, Object>> records) {
        List<Map<String, Object>> all = records == null ? new ArrayList<>() : new ArrayList<>(records);
        int size = (int) Math.max(1, c.longParam("pageSize", 20));
        int from = (int) Math.min(all.size(), (Math.max(1, c.longParam("pageIndex", 1)) - 1) * size);
        return Store.map("totalPage", (all.size() + size - 1) / size,
                "list", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
    }

    /** The user's recharge orders, newest first, as RechargeItemBean reads them. */
    private Object rechargeRecords(Call c) throws ApiError {
        long userId = c.requireUser().userId;
        List<Order> mine = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.userId == userId) mine.add(o);
        }
        mine.sort((x, y) -> Long.compare(y.time, x.time));
        List<Map<String, Object>> records = new ArrayList<>();
        for (Order o : mine) {
            records.add(Store.map("orderId", o.orderId, "type", "19".equals(o.type) ? "秀币充值" : "贵族开通", "rmb", o.rmb,
                    "time", o.time, "states", o.states == 1 ? "已支付" : "未支付"));
        }
        return page(c, records);
    }

    /**
     * A gift sent in a room (socket fc "Gift", SocketSender.sendGift): number times the gift's price
     * comes off the sender's coins, refused when the coins don't reach (552020, the recharge prompt); the sender is
     * told the balance left (MoneyBalance, which ActMoneyBalance reads), then its contribute, and the room gets the gift as a RoomGift message.
     */
    private Object sendGift(Call c) throws ApiError {
        Store.User u = RoomApis.linkUser(c);
        Long price = giftPrices.get((int) c.longParam("goodsId", 0));
        if (price == null) throw new ApiError(ApiError.NOT_FOUND, "礼物不存在");
        long number = c.longParam("number", 0);
        if (number <= 0) throw new ApiError(ApiError.BAD_PARAMS, "数量错误");
        if (c.store.user(c.longParam("receiverId", 0)) == null) throw new ApiError(ApiError.NOT_FOUND, "用户不存在");
        synchronized (u) {
            if (u.amount < price * number) throw new ApiError(GameBusinessApis.NOT_ENOUGH_COINS, "余额不足");
            u.amount -= price * number;
            u.contribute += price * number;
            spends.computeIfAbsent(u.userId, k -> new CopyOnWriteArrayList<>()).add(0, Store.map("time", System.currentTimeMillis(),
                    "type", "送礼", "detail", giftNames.get((int) c.longParam("goodsId", 0)) + "×" + number, "amount", String.valueOf(price * number)));
            given.add(new long[]{c.longParam("roomId", 0), u.userId, price * number, System.currentTimeMillis(), c.longParam("receiverId", 0),
                    c.longParam("goodsId", 0), number});
            c.tellSender("Gift", Store.map("goodsId", c.longParam("goodsId", 0), "number", number, "receiverId", c.longParam("receiverId", 0),
                    "userId", u.userId, "moneyBalance", u.amount));
            c.tellSender("MoneyBalance", Store.map("moneyBalance", u.amount));
            // the gift panel's 贡献 and the workshop read the sender's contribute (ActContributeBalance, WorkshopFragment)
            c.tellSender("ContributeBalance", Store.map("balance", u.contribute));
        }
        RoomPlayApis.gave(c.store, c.longParam("roomId", 0), u);
        return roomGift(c, u, number);
    }

    /** Whether the goods are a gift (sellGift), which the room sees when given (roomGift). */
    boolean isGift(int goodsId) {
        return giftNames.containsKey(goodsId);
    }

    /**
     * The room sees number of the call's gift given by u to its receiverId (RoomGift): sender, receiver, gift and its combo,
     * whose button the sender gets; the same gift given again by the same user within the combo's 3 s keeps the combo's uuid
     * and adds to its number.
     */
    Object roomGift(Call c, Store.User u, long number) {
        long now = System.currentTimeMillis();
        Object[] combo = combos.compute(u.userId + "/" + c.longParam("goodsId", 0), (k, last) -> last != null && now - (long) last[2] <= 3000
                ? new Object[]{last[0], (long) last[1] + number, now} : new Object[]{UUID.randomUUID().toString(), number, now});
        c.answerFc = "RoomGift";
        // the chat's gift line draws the sender's nick by the text rule its type names (GiftMsgProcessor, nickA as for a join)
        Map<String, Object> sender = StartApis.userJson(c.store, u);
        sender.put("type", "nickA");
        return Store.map("gift", Store.map("goodsId", c.longParam("goodsId", 0), "number", number, "nowTime", now,
                        "goodsName", giftNames.get((int) c.longParam("goodsId", 0))),
                "sendInfo", sender, "receiverInfo", StartApis.userJson(c.store, c.store.user(c.longParam("receiverId", 0))),
                "sendType", c.longParam("sendType", 0), "seriesInfo", Store.map("uuid", combo[0], "number", combo[1], "time", 3, "states", 1));
    }

    /** The gifts sent in rooms from the time on, as {roomId, sender, coins, time, receiver, goodsId, number}, with the gift's name. */
    List<Object[]> giftsSince(long since) {
        List<Object[]> out = new ArrayList<>();
        synchronized (given) {
            for (long[] g : given) if (g[3] >= since) out.add(new Object[]{g, giftNames.getOrDefault((int) g[5], "")});
        }
        return out;
    }

    private Object giftsReceived(Call c) throws ApiError {
        c.requireUser();
        Store.User target = c.store.user(c.longParam("targetId", 0));
        if (target == null) throw new ApiError(ApiError.NOT_FOUND, "用户不存在");
        long since = System.currentTimeMillis() - 30L * 24 * 3600 * 1000;
        Map<Long, Long> counts = new HashMap<>();
        synchronized (given) {
            for (long[] g : given) if (g[4] == target.userId && g[3] >= since) counts.merge(g[5], g[6], Long::sum);
        }
        List<Map.Entry<Long, Long>> sorted = new ArrayList<>(counts.entrySet());
        sorted.sort((x, y) -> Long.compare(y.getValue(), x.getValue()));
        List<Object> list = new ArrayList<>();
        long total = 0;
        for (Map.Entry<Long, Long> e : sorted) {
            total += e.getValue();
            list.add(Store.map("goodsId", String.valueOf(e.getKey()), "giftName", giftNames.getOrDefault(e.getKey().intValue(), ""), "giftImg", Placeholders.imageUrl("gift", e.getKey())));
        }
        return Store.map("list", list, "totalNumber", String.valueOf(total));
    }

    /**
     * A room's contributors (RoomRankModel): the coins each user gave in the room within the last
     * type (1, 7, 30) days, most first, ten a page (pageIndex from 1).
     */
    private Object contributionList(Call c) throws ApiError {
        return rank(c, 1, c.longParam("type", 1) * 24L * 3600 * 1000, c.longParam("pageIndex", 1), 10);
    }

    /** The users of the room's gifts (by the given record field: 1 sender, 4 receiver) given within the last span ms, by coins, most first. */
    private Object rank(Call c, int who, long span, long page, int pageSize) throws ApiError {
        c.requireUser();
        long roomId = c.longParam("roomId", 0);
        long since = System.currentTimeMillis() - span;
        Map<Long, Long> sums = new HashMap<>();
        synchronized (given) {
            for (long[] g : given) if (g[0] == roomId && g[3] >= since) sums.merge(g[who], g[2], Long::sum);
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<Long, Long> e : sums.entrySet()) {
            Store.User u = c.store.user(e.getKey());
            Map<String, Object> row = StartApis.userJson(c.store, u);
            row.put("amount", e.getValue());
            row.put("contribution", e.getValue());
            rows.add(row);
        }
        rows.sort((x, y) -> Long.compare((Long) y.get("amount"), (Long) x.get("amount")));
        int from = (int) Math.max(0, (page - 1) * pageSize);
        return Store.map("list", new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + pageSize, rows.size()))));
    }

    /**
     * Creates an unpaid order of rmb for coins (type 19), a noble level (type 20, extra
     * {nobleLevel, buyType}: 1 opens a level on sale and not below the one held, 2 renews the one held)
     * or another pack (the pay-type list's charges: car 21, first recharge 25, ...).
     */
    private Object createOrder(Call c) throws ApiError {
        Store.User u = c.requireUser();
        String rmb = c.required("rmb");
        try {
            if (Double.parseDouble(rmb) <= 0) throw new NumberFormatException();
        } catch (NumberFormatException e) {
            throw new ApiError(ApiError.BAD_PARAMS, "金额错误");
        }
        String type = c.required("type");
        String extra = c.param("extra", "{}");
        if ("20".equals(type)) {
            JsonObject e = JsonParser.parseString(extra).getAsJsonObject();
            int level = e.has("nobleLevel") ? e.get("nobleLevel").getAsInt() : 0;
            String buyType = e.has("buyType") ? e.get("buyType").getAsString() : "";
            int held = u.nobleLevel;
            if (!nobleSale.containsKey(level)) throw new ApiError(ApiError.BAD_PARAMS, "该贵族等级未开售");
            if ("1".equals(buyType) && level < held) throw new ApiError(ApiError.BAD_PARAMS, "您是高等级贵族，无法开通更低等级贵族");
            if ("2".equals(buyType) && level != held) throw new ApiError(ApiError.BAD_PARAMS, "只能续费当前贵族");
            if (!"1".equals(buyType) && !"2".equals(buyType)) throw new ApiError(ApiError.BAD_PARAMS, "buyType 错误");
        } else if (!type.matches("[1-9][0-9]*")) {
            throw new ApiError(ApiError.BAD_PARAMS, "type 错误");
        }
        Order o = new Order(u.userId + "-" + c.store.code(12), u.userId, rmb, type, extra);
        orders.put(o.orderId, o);
        return Store.map("orderId", o.orderId);
    }

    /** Puts a charge amount on sale for the pay type: money paid for coins, with the store's product id (null for none). */
    public void sellCharge(String payType, long money, long coins, String productId) {
        chargePrices.computeIfAbsent(payType, k -> Collections.synchronizedList(new ArrayList<>()))
                .add(Store.map("momey", money, "xiubi", coins, "googlePayId", productId));
    }

    /**
     * A Google purchase handed over for its order (GoogleBillingModel.verifyOrder). No payment
     * provider reaches this stand-in, so no purchase is ever confirmed: an order of the user stays
     * unpaid and the answer is a failure.
     */
    private Object googlePayNotify(Call c) throws ApiError {
        Store.User u = c.requireUser();
        c.required("originalJson");
        c.required("signature");
        Order o = orders.get(c.required("orderId"));
        if (o == null || o.userId != u.userId) throw new ApiError(ApiError.NOT_FOUND, "订单不存在");
        throw new ApiError(ApiError.BAD_PARAMS, "支付未确认");
    }

    /** The orders a user made, as the stand-in keeps them: "type rmb states" each. */
    public List<String> ordersOf(long userId) {
        List<String> list = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.userId == userId) list.add(o.type + " " + o.rmb + " " + o.states);
        }
        return list;
    }

    /** Puts a noble level on sale for days, at the coin and RMB prices of opening and of renewing. */
    public void sellNoble(int level, int days, long buyMoney, String buyRmb, long renewMoney, String renewRmb) {
        nobleSale.put(level, Store.map("nobleLevel", level, "day", days, "buyMoney", buyMoney, "buyRmb", buyRmb,
                "renewMoney", renewMoney, "renewRmb", renewRmb));
    }

    /** Makes a user a noble of the level for days from now (what a paid order of type 20 does). */
    public void grantNoble(long userId, int level, int days) {
        java.time.LocalDate end = java.time.LocalDate.now().plusDays(days);
        Store.User u = store.user(userId);
        u.nobleLevel = level;
        u.nobleLastLevel = level;
        u.nobleEnd = end.getYear() * 10000 + end.getMonthValue() * 100 + end.getDayOfMonth();
        RoomPlayApis.nobleChanged(store, u);
    }

    /**
     * What the payment provider's notice does for each unpaid order of the user, which only a test
     * may send (no provider reaches this stand-in): the order is paid, a noble order (type 20) opens
     * or renews its level for the days on sale, a coin order (19) adds the coins of its amount on sale.
     * Returns how many orders were paid.
     */
    public int confirmPayments(long userId) {
        int paid = 0;
        for (Order o : orders.values()) {
            if (o.userId != userId || o.states == 1) continue;
            o.states = 1;
            paid++;
            if ("20".equals(o.type)) {
                JsonObject e = JsonParser.parseString(o.extra).getAsJsonObject();
                int level = e.get("nobleLevel").getAsInt();
                grantNoble(userId, level, ((Number) nobleSale.get(level).get("day")).intValue());
                continue;
            }
            for (Map<String, Object> price : chargePrices.values().stream().flatMap(List::stream).toArray(Map[]::new)) {
                if (Double.parseDouble(o.rmb) == ((Number) price.get("momey")).doubleValue()) {
                    store.user(userId).amount += ((Number) price.get("xiubi")).longValue();
                    break;
                }
            }
        }
        return paid;
    }

    /** Gives a user a noble right, switched on (what opening a noble level that grants it does). */
    public void grantRight(long userId, int rightId) {
        rights.computeIfAbsent(userId, k -> new ConcurrentHashMap<>()).put(rightId, 1);
    }

    /** Puts out a redeem code for the goods; forUserId 0 lets anyone redeem it, expireTime 0 never expires. */
    public void issueRedeemCode(String code, long forUserId, long expireTime, int goodsId, String goodsName, int number) {
        redeemCodes.put(code, new RedeemCode(code, forUserId, expireTime, goodsId, goodsName, number));
    }

    /** The codes a user was given or redeemed, newest first. */
    private List<RedeemCode> redeemHistory(long userId) {
        List<RedeemCode> list = new ArrayList<>();
        synchronized (redeemCodes) {
            for (RedeemCode r : redeemCodes.values()) {
                if (r.forUserId == userId || r.usedBy == userId) list.add(0, r);
            }
        }
        return list;
    }

    /** Status 2 (entry with red dot) while a code given to the user waits, 1 with history only, 0 none. */
    private Object redeemHome(Call c) throws ApiError {
        List<RedeemCode> history = redeemHistory(c.requireUser().userId);
        int status = history.isEmpty() ? 0 : 1;
        for (RedeemCode r : history) {
            if (r.status() == 0) status = 2;
        }
        return Store.map("status", status);
    }

    private Object redeemDetails(Call c) throws ApiError {
        List<Object> list = new ArrayList<>();
        for (RedeemCode r : redeemHistory(c.requireUser().userId)) {
            list.add(Store.map("exchangeCode", r.code, "expireTime", r.expireTime, "status", r.status()));
        }
        return Store.map("list", list, "number", String.valueOf(list.size()));
    }

    /** Redeems exchangeCode once, for the user it was given to (or anyone): the goods go to the bag. */
    private Object redeem(Call c) throws ApiError {
        Store.User u = c.requireUser();
        RedeemCode r = redeemCodes.get(c.required("exchangeCode"));
        if (r == null || (r.forUserId != 0 && r.forUserId != u.userId)) throw new ApiError(REDEEM_FAILED, "兑换码不存在");
        synchronized (r) {
            if (r.status() == 1) throw new ApiError(REDEEM_FAILED, "兑换码已被使用");
            if (r.status() == 2) throw new ApiError(REDEEM_FAILED, "兑换码已过期");
            r.usedBy = u.userId;
        }
        addToBag(u.userId, r.goodsId, r.goodsName, r.number, true);
        List<Object> goods = new ArrayList<>();
        goods.add(Store.map("goodsRemark", r.goodsName + "×" + r.number, "goodsUrl", ""));
        return Store.map("content", "兑换成功，获得" + r.goodsName + "×" + r.number, "sortLink", "", "list", goods);
    }

    /** Another user's record as UserBean reads it, with whether the caller follows them. */
    private Object homeInfo(Call c) throws ApiError {
        Store.User me = c.requireUser();
        Store.User target = c.store.user(c.longParam("targetId", 0));
        if (target == null) throw new ApiError(ApiError.NOT_FOUND, "用户不存在");
        Map<String, Object> json = StartApis.userJson(c.store, target);
        json.put("isAttent", me.following.contains(target.userId) ? 1 : 0);
        Store.Room room = c.store.rooms.get(target.userId);
        json.put("isLive", room != null && room.liveState == 1 ? 1 : 0);
        json.put("roomId", room == null ? target.userId : room.roomId);
        json.put("sign", target.signInfo);
        return json;
    }

    /**
     * The room user card (ArchivesV2Model.fetchCardUser, CardUserBen): the target's record, relation
     * 3 when the caller follows the target (else 1), and the card's buttons as PowerManager codes:
     * follow (1) or unfollow (2), home page (3), report (8); mute (4, or 5 to lift it) and vice admin (6, or
     * 7 to end it) as RoomManage.cardButtons allows; the bans (9 the account, 10 its IP) for whom RoomApis.mayBan allows.
     */
    private static Object cardInfo(Call c) throws ApiError {
        Store.User me = c.requireUser();
        Store.User target = c.store.user(c.longParam("targetId", 0));
        if (target == null) throw new ApiError(ApiError.NOT_FOUND, "用户不存在");
        Store.Room room = c.store.rooms.get(c.longParam("roomId", 0));
        boolean following = me.following.contains(target.userId);
        List<Integer> buttons = new ArrayList<>();
        buttons.add(following ? 2 : 1);
        buttons.add(3);
        RoomManage.cardButtons(me, room, target, buttons);
        if (RoomApis.mayBan(me, room, target)) {
            buttons.add(9);
            buttons.add(10);
        }
        buttons.add(8);
        Map<String, Object> json = StartApis.userJson(c.store, target);
        json.put("relation", following ? 3 : 1);
        json.put("roomRole", room == null ? 0 : room.roomRole(target.userId));
        json.put("btnList", buttons);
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
        int used = u.mobileChanges;
        if (u.mobile != null) {
            if (!replaceVerified.contains(u.userId)) throw new ApiError(ApiError.BAD_PARAMS, "请先验证原手机号");
            if (used >= AccountApis.MOBILE_CHANGE_LIMIT) throw new ApiError(ApiError.BAD_PARAMS, "今年修改次数已用完");
        }
        checkCode(c, areaCode + "-" + mobile);
        Long owner = c.store.accounts.get("phone:" + areaCode + "-" + mobile);
        if (owner != null && owner != u.userId) throw new ApiError(ApiError.BAD_PARAMS, "该手机号已绑定其他账号");
        if (u.mobile != null) {
            c.store.accounts.remove("phone:" + (u.areaCode == null ? c.store.defaultAreaCode : u.areaCode) + "-" + u.mobile);
            u.mobileChanges = ++used;
            replaceVerified.remove(u.userId);
        }
        c.store.accounts.put("phone:" + areaCode + "-" + mobile, u.userId);
        u.mobile = mobile;
        u.areaCode = areaCode;
        return Store.map("mobileNum", mobile, "limit", AccountApis.MOBILE_CHANGE_LIMIT,
                "count", used);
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

    /** Puts goods in a user's bag (what a purchase or a gift box would do), as ParcelBean and BagBean read it; goods held keep their flags. */
    public void addToBag(long userId, int goodsId, String goodsName, long number, boolean inventory) {
        Map<Integer, Map<String, Object>> bag = bags.computeIfAbsent(userId, k -> new ConcurrentHashMap<>());
        Map<String, Object> item = bag.computeIfAbsent(goodsId, k -> Store.map("goodsId", goodsId, "goodsName", goodsName, "number", 0L,
                "packType", inventory ? 0 : 1, "remark", "", "tips", new ArrayList<>()));
        item.put("number", number + ((Number) item.get("number")).longValue());
        item.put("packType", inventory ? 0 : 1);
        if (giftPrices.containsKey(goodsId)) item.put("salePrice", giftPrices.get(goodsId)); // ParcelBean/BagBean: the goods' price
        (inventory ? inventoryRecords : goodsRecords).computeIfAbsent(userId, k -> new CopyOnWriteArrayList<>())
                .add(0, Store.map("time", System.currentTimeMillis(), "type", "获得", "goodsName", goodsName, "goodsCount", "+" + number));
    }

    /** Gives a bag item of the user the remark line and tips its goods carry (as BagBean reads them). */
    public void describeBagItem(long userId, int goodsId, String remark, List<String> tips) {
        Map<String, Object> item = bags.get(userId).get(goodsId);
        item.put("remark", remark);
        item.put("tips", new ArrayList<>(tips));
    }

    /** Whether the user gets the live-start push of the followed user. */
    boolean pushOn(long userId, long followedId) {
        Set<Long> off = pushOff.get(userId);
        return off == null || !(off.contains(-1L) || off.contains(followedId));
    }
}
