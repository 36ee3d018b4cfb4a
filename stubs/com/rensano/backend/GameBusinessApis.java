/* Stand-in for the app's API server (the *.service.example hosts), which can't be had here: the
 * rule texts of the game and business panels (system/description/query, read by TulModel,
 * GuardV8Model, TaskV8Model, the Gdfd help dialogs) and the personal store of the treasure part
 * (Tre2Model: list, add, remove, detail, exchange paid with the taker's goods, records) and the
 * car shop of the workshop part (Car2Model: cars for sale, buying days of a car with coins). Field names follow Tre2Bean, Tre2ParentBean,
 * Car2KXBean and SaleBean. The room tasks (TaskV8Model: list, claim; TaskV10Model: the newbie prompt), the activities zone
 * (SiteV3Model: cards, notice, the rooms of the users one follows) and complaints (CompModel: add,
 * list, detail, follow-up, rating) and the lucky pig (SuperPig2025Model: the day's pig, claiming one
 * award of its final prize) in TaskV8Item, SiteV3CardBean, ChannelBroadBean, CompItemBean,
 * CompDetailItemBean and SuperPig2025AwardBean field names. Also: buying dragon-slash items with coins (TulModel.charge), the blind
 * box v2 panel (init, draws paid in coins, the user's records), room guards bought with coins
 * (GuardV8PopupView, GuardV8PayView, GuardV8Model), crafting irons from their parts (GdfdHcModel)
 * and the cars (with their levels, raised by spending goods), medals and chat frames a user holds and
 * wears in the workshop (WorkshopModel, MedalModel; a user's medals also for the profile data tab,
 * UserDataModel). The room screens' paths: the room record and
 * the broadcaster's stream record (FRoomModel, in FRoomInfo.Room and Broad field names), the slide
 * list of rooms on air (RoomSlideModel, SlideBean), a voice room's mic queue (MicListModel,
 * MicQueueInfoBean) and share reports (FRoomActivity.ShareResult). Further for the treasure and
 * workshop parts: the dragon-slash game (init, bets over the room socket, settled rounds with their
 * results, kills, ranking and winners' news), the store's publishing rules, listable goods and the
 * friend looked up for a swap, car star-up and reinforcement with lucky items, the privilege cars
 * and their guard pack, and the guards' speed stages and their one-time rewards. */
package com.rensano.backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class GameBusinessApis {

    /** A listing of the personal store: goods given out per exchange for goods taken in. */
    static final class Listing {
        final String rowguid = UUID.randomUUID().toString().replace("-", "");
        final long userId;
        final int exchangeType;
        final long targetId;
        final long outGoodsId;
        final int outGoodsNum;
        final long inGoodsId;
        final int inGoodsNum;
        final int top;
        final long createdAt = System.currentTimeMillis();
        volatile int balance;

        Listing(long userId, int exchangeType, long targetId, long outGoodsId, int outGoodsNum,
                long inGoodsId, int inGoodsNum, int top, int balance) {
            this.userId = userId;
            this.exchangeType = exchangeType;
            this.targetId = targetId;
            this.outGoodsId = outGoodsId;
            this.outGoodsNum = outGoodsNum;
            this.inGoodsId = inGoodsId;
            this.inGoodsNum = inGoodsNum;
            this.top = top;
            this.balance = balance;
        }
    }

    /** A car the shop sells, with its price options (priceId, days, coins). */
    static final class CarForSale {
        final long carId;
        final String name;
        final int maxDay;
        final List<long[]> prices = new ArrayList<>();

        CarForSale(long carId, String name, int maxDay) {
            this.carId = carId;
            this.name = name;
            this.maxDay = maxDay;
        }
    }

    /** Code Car2BuyDialog reads as "more days than the car allows". */
    public static final int CAR_MAX_DAYS = 553073;
    /** Code the app reads as "not enough coins". */
    public static final int NOT_ENOUGH_COINS = 552020;

    private final Map<Long, CarForSale> carsForSale = new ConcurrentHashMap<>();
    /** userId:carId to the days of the car the user holds. */
    private final Map<String, Long> carDays = new ConcurrentHashMap<>();

    /** Rule texts by businessName, one entry a line. */
    private final Map<String, List<String>> descriptions = new ConcurrentHashMap<>();
    private final List<Listing> listings = new CopyOnWriteArrayList<>();

    private GameBusinessApis() {
    }

    public static GameBusinessApis register(BackendServer s) {
        GameBusinessApis a = new GameBusinessApis();
        s.business = a;
        a.registerBusiness(s);
        a.registerRooms(s);
        s.route("system/description/query", a::description);
        s.route("fee/personalstore/list", a::storeList);
        s.route("fee/personalstore/add", a::storeAdd);
        s.route("fee/personalstore/remove", a::storeRemove);
        s.route("fee/personalstore/exchange", a::storeExchange);
        s.route("fee/personalstore/record", a::storeRecord);
        s.route("fee/personalstore/detail", a::storeDetail);
        s.route("fee/personalstore/config", a::storeConfig);
        s.route("fee/personalstore/goodsList", a::storeGoodsList);
        s.route("fee/personalstore/userInfo", a::storeUserInfo);
        s.route("fee/car/contribute/v3/list/sale", a::carSaleList);
        s.route("fee/car/contribute/v3/buy", a::carBuy);
        s.route("fee/car/contribute/v3/list/rights", a::carRightsList);
        s.route("fee/car/contribute/v3/buy/guard", a::carBuyGuardPack);
        // a car's effect package for the mount preview (FlashPreviewDialog reads FlashExtendBase)
        s.route("fee/car/contribute/extendInfo", c -> {
            Store.User u = c.requireUser();
            String version = a.carEffects.get(c.longParam("carId", 0));
            if (version == null) throw new ApiError(ApiError.NOT_FOUND, "座驾不存在");
            return Store.map("version", version, "extend", new ArrayList<>(), "animationType", 0, "starLevel", a.carStar(u.userId, c.longParam("carId", 0)));
        });
        s.route("activity/dragonslash/charging", a::dragonCharge);
        s.route("activity/dragonslash/buy/info", a::dragonBuyInfo);
        s.route("activity/dragonslash/res", a::dragonResults);
        s.route("activity/dragonslash/init", a::dragonInit);
        s.socketEvent("DragonSlashBet", a::dragonBet);
        s.route("activity/dragonslash/history", a::dragonHistory);
        // the caller's wins (TulModel.fetchAwardSuccess): each won round, newest first, with the items it paid
        s.route("activity/dragonslash/detail", c -> {
            Store.User u = c.requireUser();
            List<Object> list = new ArrayList<>();
            for (int i = a.dragonRounds.size() - 1; i >= 0; i--) {
                DragonRound r = a.dragonRounds.get(i);
                for (long[] b : r.bets) {
                    if (b[0] == u.userId && b[1] == r.winBetId) list.add(Store.map("createTime", r.time, "amount", 3 * b[2],
                            "awardRemark", a.goodsNames.getOrDefault(a.dragonGoodsId, "") + "×" + 3 * b[2]));
                }
            }
            return Store.map("list", list);
        });
        s.route("activity/dragonslash/rank", a::dragonRank);
        s.route("activity/dragonslash/news", a::dragonNews);
        s.route("activity/blindbox/v2/init", a::blindBoxInit);
        s.route("activity/blindbox/v2/draw", a::blindBoxDraw);
        s.route("activity/blindbox/v2/record", a::blindBoxRecord);
        s.route("fee/guard/list/v2", a::guardGoodsList);
        s.route("fee/guard/buy/v2", a::guardBuy);
        s.route("fee/guard/user/broadGuardList", a::guardList);
        s.route("fee/guard/star/recieve", a::guardSpeedReceive);
        s.route("fee/contribute/compose/info", c -> a.composeInfo(c.requireUser().userId, new ArrayList<>()));
        s.route("fee/contribute/compose/del", a::compose);
        s.route("fee/car/contribute/v3/list/my", a::myCars);
        // the profile data tab: the cars a user (targetId) holds (UserDataCarBean)
        s.route("fee/car/user/home/list", c -> {
            c.requireUser();
            Store.User t = c.store.user(c.longParam("targetId", 0));
            if (t == null) throw new ApiError(ApiError.NOT_FOUND, "用户不存在");
            List<Object> list = new ArrayList<>();
            for (Map.Entry<Long, CarForSale> e : a.carsForSale.entrySet()) {
                if (a.carDays(t.userId, e.getKey()) > 0) list.add(Store.map("carId", String.valueOf(e.getKey()), "carName", e.getValue().name, "carImg", Placeholders.imageUrl("car", e.getKey())));
            }
            return Store.map("carList", list, "totalNumber", String.valueOf(list.size()));
        });
        s.route("fee/car/contribute/use", a::useCar);
        s.route("medal/user/list/v2", c -> a.medalList(c, false));
        s.route("medal/user/current/list", c -> a.medalList(c, true));
        s.route("medal/user/list/page", a::medalPage);
        s.route("medal/user/wear", a::medalWear);
        // the broadcaster's lit medals of the room (ABV2Model.fetchMedalList): every medal given out, lit (status 1) where the broadcaster holds it
        s.route("activity/medal/list", c -> {
            c.requireUser();
            long star = c.longParam("userIdStar", 0);
            Map<Long, Long> held = new java.util.HashMap<>();
            for (long[] m : a.medals.getOrDefault(star, Collections.emptyList())) held.put(m[0], m[1]);
            List<Object> list = new ArrayList<>();
            for (Map.Entry<Long, String> m : new java.util.TreeMap<>(a.medalNames).entrySet()) {
                boolean lit = held.containsKey(m.getKey());
                list.add(Store.map("medalId", m.getKey(), "medalName", m.getValue(), "status", lit ? 1 : 0,
                        "process", lit ? "已点亮" : "未点亮", "finishTotal", lit ? 1 : 0, "finishDesc", "",
                        "expire", lit ? System.currentTimeMillis() + held.get(m.getKey()) * 24 * 3600 * 1000 : 0));
            }
            return Store.map("list", list);
        });
        // a business of the rooms' box or the activities zone by its code (RoomHdV2Model.fetchBusinessInfo)
        s.route("system/business/show/info", c -> {
            String code = c.required("businessCode");
            for (List<Map<String, Object>> cards : a.siteCards.values()) {
                for (Map<String, Object> card : cards) if (code.equals(card.get("businessCode"))) return card;
            }
            throw new ApiError(ApiError.NOT_FOUND, "业务不存在");
        });
        s.route("room/chat/background/uList", a::chatFrameList);
        s.route("room/chat/background/wear", a::chatFrameWear);
        s.route("fee/car/contribute/v3/level/info", a::carLevelInfo);
        s.route("fee/car/contribute/v3/level/up", a::carLevelUp);
        s.route("fee/car/contribute/v3/star/info", c -> a.carUpInfo(c, 2));
        s.route("fee/car/contribute/v3/star/up", a::carStarUp);
        s.route("fee/car/contribute/v3/fasten/info", c -> a.carUpInfo(c, 3));
        s.route("fee/car/contribute/v3/fasten/up", a::carFastenUp);
        s.route("fee/car/contribute/v3/tips", c -> {
            long userId = c.requireUser().userId;
            int n = 0;
            for (long carId : a.carsForSale.keySet()) {
                if (a.carDays(userId, carId) > 0 && a.affordableLevelUps(userId, a.carLevel(userId, carId)) > 0) n++;
            }
            return Store.map("upCount", n);
        });
        return a;
    }

    /** Puts a car in the shop (what the operators would set up); prices are {priceId, days, coins}. */
    public void putCarForSale(long carId, String name, int maxDay, long[]... prices) {
        CarForSale car = new CarForSale(carId, name, maxDay);
        car.prices.addAll(java.util.Arrays.asList(prices));
        carsForSale.put(carId, car);
    }

    /** The days of a car a user holds. */
    public long carDays(long userId, long carId) {
        return carDays.getOrDefault(userId + ":" + carId, 0L);
    }

    private Object carSaleList(Call c) throws ApiError {
        Store.User u = c.requireUser();
        List<Object> items = new ArrayList<>();
        for (CarForSale car : carsForSale.values()) {
            List<Object> sale = new ArrayList<>();
            for (long[] p : car.prices) {
                sale.add(Store.map("priceId", p[0], "day", p[1], "price", p[2], "salePrice", p[2],
                        "discount", 0, "discountImg", "", "maxDay", car.maxDay));
            }
            long days = carDays(u.userId, car.carId);
            items.add(Store.map("carId", car.carId, "carName", car.name, "remark", "", "saleList", sale,
                    "maxDay", car.maxDay, "myStates", days > 0 ? days : -1, "myLevel", carLevel(u.userId, car.carId),
                    "myStar", carStar(u.userId, car.carId), "version", carEffects.getOrDefault(car.carId, "")));
        }
        return Store.map("list", items);
    }

    /** Buys the days of one price option with coins; a car is held at most its maxDay days. */
    private Object carBuy(Call c) throws ApiError {
        Store.User u = c.requireUser();
        long priceId = c.longParam("priceId", 0);
        for (CarForSale car : carsForSale.values()) {
            for (long[] p : car.prices) {
                if (p[0] != priceId) continue;
                String key = u.userId + ":" + car.carId;
                synchronized (u) {
                    long days = carDays.getOrDefault(key, 0L);
                    if (days + p[1] > car.maxDay) throw new ApiError(CAR_MAX_DAYS, "座驾最多可持有" + car.maxDay + "天");
                    if (u.amount < p[2]) throw new ApiError(NOT_ENOUGH_COINS, "秀币不足");
                    u.amount -= p[2];
                    carDays.put(key, days + p[1]);
                }
                // Car2Model.buyCar reads an object result (asResponse), so an empty one is sent.
                return Store.map();
            }
        }
        throw new ApiError(ApiError.NOT_FOUND, "该价格已下架");
    }

    /** Privilege cars {carId, carType (1 paid in money, 2 noble, 3 guard pack), noble level, price}, and their names. */
    private final List<long[]> rightsCars = new CopyOnWriteArrayList<>();
    private final Map<Long, String> rightsCarNames = new ConcurrentHashMap<>();
    /** The bag item a guard pack puts in the bag (used in a room, it gives the car). */
    public static final long GUARD_PACK = 1242;

    /** Lists a privilege car (what the operators would set up); price is in candy for a guard pack. */
    public void putRightsCar(long carId, String name, int carType, int nobleLevel, long price) {
        rightsCars.add(new long[]{carId, carType, nobleLevel, price});
        rightsCarNames.put(carId, name);
        goodsNames.putIfAbsent(GUARD_PACK, "守护礼包");
    }

    private Object carRightsList(Call c) throws ApiError {
        Store.User u = c.requireUser();
        List<Object> list = new ArrayList<>();
        for (long[] r : rightsCars) {
            long days = carDays(u.userId, r[0]);
            list.add(Store.map("carId", r[0], "carName", rightsCarNames.getOrDefault(r[0], ""), "myStates", days > 0 ? 0 : -1,
                    "leftDays", days, "dayReward", 0, "carType", r[1], "nobleLevel", r[2],
                    "endTime", System.currentTimeMillis() + days * 24 * 3600 * 1000, "price", r[3]));
        }
        return Store.map("list", list);
    }

    /** Buys the guard pack with candy; the pack goes into the bag. */
    private Object carBuyGuardPack(Call c) throws ApiError {
        Store.User u = c.requireUser();
        long[] pack = null;
        for (long[] r : rightsCars) if (r[1] == 3) pack = r;
        if (pack == null) throw new ApiError(ApiError.NOT_FOUND, "守护礼包已下架");
        synchronized (u) {
            if (goods(u.userId, CANDY) < pack[3]) throw new ApiError(ApiError.BAD_PARAMS, "糖果不足");
            addGoods(u.userId, CANDY, -pack[3]);
            addGoods(u.userId, GUARD_PACK, 1);
        }
        return Call.NO_RESULT;
    }

    /** Sets the rule text the panels show for a business (what the operators would enter). */
    public void putDescription(String businessName, List<String> lines) {
        descriptions.put(businessName, new ArrayList<>(lines));
    }

    private Object description(Call c) throws ApiError {
        String name = c.required("businessName");
        return Store.map("businessName", name, "content", descriptions.getOrDefault(name, Collections.emptyList()));
    }

    /** Pinned listings first, then the newest; pages count from 1. */
    private Object storeList(Call c) throws ApiError {
        c.requireUser();
        int page = (int) Math.max(1, c.longParam("pageIndex", 1));
        int size = (int) Math.max(1, c.longParam("pageSize", 50));
        List<Listing> open = new ArrayList<>();
        for (Listing l : listings) if (l.balance > 0) open.add(l);
        open.sort((x, y) -> x.top != y.top ? Integer.compare(y.top, x.top) : Long.compare(y.createdAt, x.createdAt));
        int totalPage = Math.max(1, (open.size() + size - 1) / size);
        List<Object> items = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(open.size(), page * size); i++) items.add(bean(c.store, open.get(i)));
        return Store.map("totalPage", totalPage, "list", items);
    }

    /**
     * outGoodsNum is the total given out for inGoodsNum taken in; the listing is split into
     * inGoodsNum exchanges of one in-goods each, so both counts must be positive and divide.
     */
    private Object storeAdd(Call c) throws ApiError {
        Store.User u = c.requireUser();
        int type = (int) c.longParam("exchangeType", 0);
        long outId = c.longParam("outGoodsId", 0);
        int outNum = (int) c.longParam("outGoodsNum", 0);
        long inId = c.longParam("inGoodsId", 0);
        int inNum = (int) c.longParam("inGoodsNum", 0);
        if (outId <= 0 || inId <= 0 || outNum <= 0 || inNum <= 0) throw new ApiError(ApiError.BAD_PARAMS, "请选择道具和数量");
        if (outNum % inNum != 0) throw new ApiError(ApiError.BAD_PARAMS, "道具数量不匹配");
        long targetId = c.longParam("targetId", 0);
        if (type == 4 && c.store.user(targetId) == null) throw new ApiError(ApiError.NOT_FOUND, "用户不存在");
        listings.add(new Listing(u.userId, type, targetId, outId, outNum / inNum, inId, 1,
                (int) c.longParam("top", 0), inNum));
        return Call.NO_RESULT;
    }

    /** Goods that may be listed {goodsId, most given for one taken, most taken per listing}; the publishing rules. */
    private final List<long[]> storeGoods = new CopyOnWriteArrayList<>();
    private volatile long storeFreeMax, storeTopPrice, storePublishPrice;
    private volatile String storeGoodsContent = "";

    /** Allows a goods in listings (what the operators would set up). */
    public void putStoreGoods(long goodsId, int max, int inMax) {
        storeGoods.add(new long[]{goodsId, max, inMax});
    }

    /** Sets the free listings a day and the candy prices of a listing and of the top slot. */
    public void putStoreConfig(long freeMax, long topPrice, long publishPrice, String goodsContent) {
        storeFreeMax = freeMax;
        storeTopPrice = topPrice;
        storePublishPrice = publishPrice;
        storeGoodsContent = goodsContent;
    }

    /** The free listings left are the day's free ones less those the user has listed. */
    private Object storeConfig(Call c) throws ApiError {
        Store.User u = c.requireUser();
        long listed = 0;
        for (Listing l : listings) if (l.userId == u.userId) listed++;
        return Store.map("freeMax", storeFreeMax, "freeNum", Math.max(0, storeFreeMax - listed), "topPrice", storeTopPrice,
                "publishPrice", storePublishPrice, "goodsContent", storeGoodsContent);
    }

    private Object storeGoodsList(Call c) throws ApiError {
        Store.User u = c.requireUser();
        List<Object> list = new ArrayList<>();
        for (long[] g : storeGoods) {
            list.add(Store.map("goodsId", g[0], "goodsImg", Placeholders.imageUrl("goods", g[0]), "goodsName", goodsNames.getOrDefault(g[0], ""),
                    "goodsNum", goods(u.userId, g[0]), "max", g[1], "inMax", g[2]));
        }
        return Store.map("list", list);
    }

    /** The user a friend swap would go to. */
    private Object storeUserInfo(Call c) throws ApiError {
        c.requireUser();
        Store.User t = c.store.user(c.longParam("targetId", 0));
        if (t == null) throw new ApiError(ApiError.NOT_FOUND, "用户不存在");
        return Store.map("userInfo", Store.map("userId", t.userId, "nickName", t.nickName, "avatar", t.avatar,
                "consumeLevel", t.level, "nobleLevel", t.nobleLevel), "tips", "");
    }

    private Listing find(String rowguid) throws ApiError {
        for (Listing l : listings) if (l.rowguid.equals(rowguid)) return l;
        throw new ApiError(ApiError.NOT_FOUND, "该交易已下架");
    }

    private Object storeRemove(Call c) throws ApiError {
        Store.User u = c.requireUser();
        Listing l = find(c.required("rowguid"));
        if (l.userId != u.userId) throw new ApiError(ApiError.BAD_PARAMS, "只能下架自己的交易");
        listings.remove(l);
        // Tre2Model.removeItem reads an object result (asResponse), so an empty one is sent.
        return Store.map();
    }

    /** Takes num exchanges of a listing; the answer is the listing as it is afterwards. */
    private Object storeExchange(Call c) throws ApiError {
        Store.User u = c.requireUser();
        Listing l = find(c.required("rowguid"));
        int num = (int) c.longParam("num", 0);
        if (l.userId == u.userId) throw new ApiError(ApiError.BAD_PARAMS, "不能兑换自己的交易");
        if (l.exchangeType == 4 && l.targetId != u.userId) throw new ApiError(ApiError.BAD_PARAMS, "该交易仅限指定用户");
        synchronized (l) {
            if (num <= 0 || num > l.balance) throw new ApiError(ApiError.BAD_PARAMS, "剩余数量不足");
            if (goods(u.userId, l.inGoodsId) < (long) l.inGoodsNum * num) throw new ApiError(ApiError.BAD_PARAMS, "持有数量不足");
            l.balance -= num;
            addGoods(u.userId, l.inGoodsId, -(long) l.inGoodsNum * num);
            addGoods(u.userId, l.outGoodsId, (long) l.outGoodsNum * num);
            addGoods(l.userId, l.inGoodsId, (long) l.inGoodsNum * num);
        }
        if (l.balance == 0) listings.remove(l);
        Map<String, Object> record = Store.map("type", 0, "exchangeType", l.exchangeType, "buyTime", System.currentTimeMillis(),
                "outGoodsName", goodsNames.getOrDefault(l.outGoodsId, ""), "outGoodsNum", l.outGoodsNum * num, "outGoodsImg", "",
                "inGoodsName", goodsNames.getOrDefault(l.inGoodsId, ""), "inGoodsNum", l.inGoodsNum * num, "inGoodsImg", "");
        storeRecords.computeIfAbsent(u.userId, k -> new CopyOnWriteArrayList<>()).add(0, record);
        storeRecords.computeIfAbsent(l.userId, k -> new CopyOnWriteArrayList<>()).add(0, record);
        return bean(c.store, l);
    }

    /** A listing and how many exchanges of it the caller's goods allow. */
    private Object storeDetail(Call c) throws ApiError {
        Store.User u = c.requireUser();
        Listing l = find(c.required("rowguid"));
        long held = goods(u.userId, l.inGoodsId);
        return Store.map("info", bean(c.store, l), "maxCount", Math.min(l.balance, held / l.inGoodsNum), "myCount", held,
                "errorTips", "", "guideInfo", new ArrayList<>());
    }

    /** userId to the exchanges the user took part in, newest first. */
    private final Map<Long, List<Map<String, Object>>> storeRecords = new ConcurrentHashMap<>();

    private Object storeRecord(Call c) throws ApiError {
        return Store.map("list", new ArrayList<>(storeRecords.getOrDefault(c.requireUser().userId, Collections.emptyList())));
    }

    private Object bean(Store store, Listing l) {
        Store.User owner = store.user(l.userId);
        return Store.map("rowguid", l.rowguid, "exchangeType", l.exchangeType, "userId", l.userId,
                "nickName", owner == null ? "" : owner.nickName, "consumeLevel", owner == null ? 0 : owner.level,
                "nobleLevel", owner == null ? 0 : owner.nobleLevel, "balanceTime", 0, "contribute", owner == null ? 0 : owner.contribute,
                "inGoodsId", l.inGoodsId, "inGoodsNum", l.inGoodsNum, "inGoodsName", goodsNames.getOrDefault(l.inGoodsId, ""), "inGoodsImg", "", "inGoodsType", 0,
                "outGoodsId", l.outGoodsId, "outGoodsNum", l.outGoodsNum, "outGoodsName", goodsNames.getOrDefault(l.outGoodsId, ""), "outGoodsImg", "",
                "outGoodsRemark", "", "outGoodsDetail", "", "balance", l.balance, "isTop", l.top);
    }

    // ---- games and workshop: dragon-slash recharge, blind box v2, room guards, crafting ----

    /** Goods the games keep for each user ("userId:goodsId" to the count held). */
    private final Map<String, Long> goods = new ConcurrentHashMap<>();
    private final Map<Long, String> goodsNames = new ConcurrentHashMap<>();

    /** Goods id and price in coins of one dragon-slash item (activity/dragonslash/init gives both to the app). */
    private volatile long dragonGoodsId;
    private volatile long dragonPrice;
    /** userId to the dragon-slash items the user bought. */
    private final Map<Long, Long> dragonBought = new ConcurrentHashMap<>();

    /** A blind box type: its draw options {boxId, num, price} and the goods {goodsId, price} it holds. */
    static final class BlindBox {
        final int boxType;
        final List<long[]> nums = new ArrayList<>();
        final List<long[]> goods = new ArrayList<>();
        int drawn;

        BlindBox(int boxType) {
            this.boxType = boxType;
        }
    }

    /** Code BlindBoxFragmentV2 reads as "the box state changed, load again". */
    public static final int BLIND_BOX_STALE = 661049;
    private final Map<Integer, BlindBox> blindBoxes = new ConcurrentHashMap<>();
    /** userId to the fromUuid the last blind box init gave that user. */
    private final Map<Long, String> blindBoxUuids = new ConcurrentHashMap<>();
    /** userId to the user's draws, newest last, in RecordBeanV2's field names. */
    private final Map<Long, List<Map<String, Object>>> blindBoxRecords = new ConcurrentHashMap<>();
    private final List<Map<String, Object>> blindBoxNews = new CopyOnWriteArrayList<>();

    /** Guard goods on sale {goodsId, day, salePrice, rmb}. */
    private final List<long[]> guardGoods = new CopyOnWriteArrayList<>();
    /** "broadcasterId:userId" to {days bought, coins spent, when first bought}. */
    final Map<String, long[]> guards = new ConcurrentHashMap<>();

    /** Whether the user guards the broadcaster (star). */
    boolean guards(long star, long userId) {
        long[] held = guards.get(star + ":" + userId);
        return held != null && held[0] > 0;
    }

    /** The dragon-slash bet's code for too few items (the app then offers to buy more). */
    public static final int DRAGON_NOT_ENOUGH = 661052;

    /** Crafting: candy, feather and star soul are spent one each (candy 1000) for one iron. */
    static final long CANDY = 1130, IRON = 1230, FEATHER = 1232, STAR_SOUL = 1233;

    public void putGoods(long userId, long goodsId, String name, long count) {
        goodsNames.put(goodsId, name);
        goods.put(userId + ":" + goodsId, count);
    }

    public long goods(long userId, long goodsId) {
        return goods.getOrDefault(userId + ":" + goodsId, 0L);
    }

    private void addGoods(long userId, long goodsId, long count) {
        goods.merge(userId + ":" + goodsId, count, Long::sum);
    }

    /** A settled dragon-slash round: the option that won and the bets {userId, betId, count}. */
    static final class DragonRound {
        final String gameId;
        final int winBetId;
        final long time = System.currentTimeMillis();
        final List<long[]> bets;

        DragonRound(String gameId, int winBetId, List<long[]> bets) {
            this.gameId = gameId;
            this.winBetId = winBetId;
            this.bets = bets;
        }
    }

    /** Rounds settled, oldest first. */
    private final List<DragonRound> dragonRounds = new CopyOnWriteArrayList<>();

    /** Ends a round (what the game server does after the fight): a bet on the winning option pays three items for each one. */
    public void settleDragonRound(String gameId, int winBetId, long[]... bets) {
        dragonRounds.add(new DragonRound(gameId, winBetId, java.util.Arrays.asList(bets)));
        for (long[] b : bets) if (b[1] == winBetId) addGoods(b[0], dragonGoodsId, 3 * b[2]);
    }

    /** The round being played: its id, its stage (1 betting, 2 fight, 3 result), when the stage ends, its bets {userId, betId, count}. */
    private volatile String dragonGameId = "";
    private volatile int dragonStage;
    private volatile long dragonStageEnd;
    private final List<long[]> dragonBets = new CopyOnWriteArrayList<>();
    private volatile String dragonRankUrl = "";

    /** Starts a round at a stage (what the game server does on its clock). */
    public void startDragonRound(String gameId, int stage, long millisLeft) {
        if (!gameId.equals(dragonGameId)) dragonBets.clear();
        dragonGameId = gameId;
        dragonStage = stage;
        dragonStageEnd = System.currentTimeMillis() + millisLeft;
    }

    /** Sets the ranking page the game links to (what the operators would set up). */
    public void putDragonRankUrl(String url) {
        dragonRankUrl = url;
    }

    /** What a user has bet on an option in the current round. */
    public long dragonBet(long userId, int betId) {
        long n = 0;
        for (long[] b : dragonBets) if (b[0] == userId && b[1] == betId) n += b[2];
        return n;
    }

    /** The game as the user joins it: price, items held, recent results and the current round with the bets in it. */
    private Object dragonInit(Call c) throws ApiError {
        Store.User u = c.requireUser();
        boolean played = false;
        for (DragonRound r : dragonRounds) for (long[] b : r.bets) played |= b[0] == u.userId;
        for (long[] b : dragonBets) played |= b[0] == u.userId;
        List<Object> wins = new ArrayList<>();
        for (int i = dragonRounds.size() - 1; i >= 0 && wins.size() < 10; i--) wins.add(String.valueOf(dragonRounds.get(i).winBetId));
        Map<String, Object> stage = Store.map("stageId", dragonStage, "gameId", dragonGameId,
                "countdown", Math.max(0, dragonStageEnd - System.currentTimeMillis()), "winBetId", 0);
        for (int betId = 1; betId <= 3; betId++) {
            long all = 0;
            for (long[] b : dragonBets) if (b[1] == betId) all += b[2];
            stage.put("bet" + betId + "Count", all);
            stage.put("myBet" + betId + "Count", dragonBet(u.userId, betId));
        }
        return Store.map("balance", goods(u.userId, dragonGoodsId), "price", dragonPrice, "goodsId", dragonGoodsId,
                "fromUuid", c.param("roomId", ""), "userType", played ? 0 : 1, "rankUrl", dragonRankUrl, "winList", wins, "stageInfo", stage);
    }

    /** A bet over the room socket: only in the betting stage of the current round, paid with the items held. */
    private Object dragonBet(Call c) throws ApiError {
        Store.User u = c.requireUser();
        long betId = c.longParam("betId", 0), count = c.longParam("count", 0);
        if (!dragonGameId.equals(c.param("gameId")) || dragonStage != 1) throw new ApiError(ApiError.BAD_PARAMS, "本局已停止下注");
        if (betId < 1 || betId > 3 || count <= 0) throw new ApiError(ApiError.BAD_PARAMS, "下注错误");
        synchronized (u) {
            if (goods(u.userId, dragonGoodsId) < count) throw new ApiError(DRAGON_NOT_ENOUGH, goodsNames.getOrDefault(dragonGoodsId, "") + "不足");
            addGoods(u.userId, dragonGoodsId, -count);
            dragonBets.add(new long[]{u.userId, betId, count});
            // the items left, as the game's balance view reads them (BalanceView: BagBalance)
            c.tellSender("BagBalance", Store.map("goodsId", dragonGoodsId, "number", goods(u.userId, dragonGoodsId)));
        }
        return Store.map("betId", betId, "count", count, "gameId", dragonGameId, "myCount", dragonBet(u.userId, (int) betId));
    }

    /** The winning options of the rounds, newest first. */
    private Object dragonResults(Call c) throws ApiError {
        c.requireUser();
        List<Object> list = new ArrayList<>();
        for (int i = dragonRounds.size() - 1; i >= 0; i--) list.add(String.valueOf(dragonRounds.get(i).winBetId));
        return Store.map("list", list);
    }

    /** The caller's kills (rounds won), newest first. */
    private Object dragonHistory(Call c) throws ApiError {
        Store.User u = c.requireUser();
        List<Object> list = new ArrayList<>();
        for (int i = dragonRounds.size() - 1; i >= 0; i--) {
            DragonRound r = dragonRounds.get(i);
            for (long[] b : r.bets) {
                if (b[0] == u.userId && b[1] == r.winBetId) list.add(Store.map("createTime", r.time, "nickName", u.nickName, "betId", r.winBetId));
            }
        }
        return Store.map("list", list);
    }

    /** The ten users with the most kills, and the caller's place (rank 0 when without kills). */
    private Object dragonRank(Call c) throws ApiError {
        Store.User me = c.requireUser();
        Map<Long, Integer> kills = new java.util.LinkedHashMap<>();
        for (DragonRound r : dragonRounds) for (long[] b : r.bets) if (b[1] == r.winBetId) kills.merge(b[0], 1, Integer::sum);
        List<Map.Entry<Long, Integer>> order = new ArrayList<>(kills.entrySet());
        order.sort((x, y) -> y.getValue() - x.getValue());
        List<Object> list = new ArrayList<>();
        Map<String, Object> mine = Store.map("userId", me.userId, "nickName", me.nickName, "avatar", me.avatar, "amount", 0, "rank", 0);
        for (int i = 0; i < order.size(); i++) {
            Store.User u = c.store.user(order.get(i).getKey());
            Map<String, Object> row = Store.map("userId", order.get(i).getKey(), "nickName", u == null ? "" : u.nickName,
                    "avatar", u == null ? "" : u.avatar, "amount", order.get(i).getValue(), "rank", i + 1);
            if (i < 10) list.add(row);
            if (order.get(i).getKey() == me.userId) mine = row;
        }
        return Store.map("list", list, "myInfo", mine);
    }

    /** The winners of the rounds with what they won, newest first. */
    private Object dragonNews(Call c) throws ApiError {
        c.requireUser();
        List<Object> list = new ArrayList<>();
        for (int i = dragonRounds.size() - 1; i >= 0; i--) {
            DragonRound r = dragonRounds.get(i);
            for (long[] b : r.bets) {
                Store.User u = c.store.user(b[0]);
                if (b[1] == r.winBetId) list.add(Store.map("nickName", u == null ? "" : u.nickName,
                        "remark", goodsNames.getOrDefault(dragonGoodsId, "") + "x" + 3 * b[2]));
            }
        }
        return Store.map("list", list);
    }

    /** Sets the dragon-slash item and its price in coins (what the operators would set up). */
    public void putDragonSlash(long goodsId, String name, long price) {
        goodsNames.put(goodsId, name);
        dragonGoodsId = goodsId;
        dragonPrice = price;
    }

    /** Buys count dragon-slash items at the set price. */
    private Object dragonCharge(Call c) throws ApiError {
        Store.User u = c.requireUser();
        long count = c.longParam("count", 0);
        if (count <= 0 || dragonPrice <= 0) throw new ApiError(ApiError.BAD_PARAMS, "购买数量错误");
        synchronized (u) {
            if (u.amount < count * dragonPrice) throw new ApiError(NOT_ENOUGH_COINS, "秀币不足");
            u.amount -= count * dragonPrice;
        }
        addGoods(u.userId, dragonGoodsId, count);
        dragonBought.merge(u.userId, count, Long::sum);
        return Call.NO_RESULT;
    }

    private Object dragonBuyInfo(Call c) throws ApiError {
        Store.User u = c.requireUser();
        return Store.map("content", "已购买" + dragonBought.getOrDefault(u.userId, 0L) + "个"
                + goodsNames.getOrDefault(dragonGoodsId, "") + "，当前拥有" + goods(u.userId, dragonGoodsId) + "个");
    }

    /** Puts a blind box type on the panel; nums are {boxId, num, price}, goods {goodsId, price}. */
    public void putBlindBox(int boxType, List<long[]> nums, List<long[]> contents) {
        BlindBox box = new BlindBox(boxType);
        box.nums.addAll(nums);
        box.goods.addAll(contents);
        blindBoxes.put(boxType, box);
    }

    /** Each init gives a new fromUuid; a draw must send the latest one. */
    private Object blindBoxInit(Call c) throws ApiError {
        Store.User u = c.requireUser();
        String uuid = UUID.randomUUID().toString();
        blindBoxUuids.put(u.userId, uuid);
        List<Object> info = new ArrayList<>();
        List<BlindBox> boxes = new ArrayList<>(blindBoxes.values());
        boxes.sort((x, y) -> Integer.compare(x.boxType, y.boxType));
        for (BlindBox b : boxes) {
            List<Object> nums = new ArrayList<>();
            for (long[] n : b.nums) nums.add(Store.map("boxId", n[0], "num", n[1], "price", n[2], "img", ""));
            List<Object> list = new ArrayList<>();
            for (long[] g : b.goods) {
                list.add(Store.map("goodsId", g[0], "goodsName", goodsNames.getOrDefault(g[0], ""), "goodsImg", Placeholders.imageUrl("goods", g[0]),
                        "boxIndex", 0, "background", 0));
            }
            info.add(Store.map("boxIndex", 0, "boxType", b.boxType, "context", "", "boxNum", nums, "goodsList", list));
        }
        List<Object> news = new ArrayList<>(blindBoxNews);
        Collections.reverse(news);
        return Store.map("fromUuid", uuid, "info", info, "news", news.subList(0, Math.min(10, news.size())));
    }

    /** Draws num boxes for the option's price; the box's goods come out in turn. */
    private Object blindBoxDraw(Call c) throws ApiError {
        Store.User u = c.requireUser();
        BlindBox box = blindBoxes.get((int) c.longParam("boxType", 0));
        if (box == null || !c.param("fromUuid", "").equals(blindBoxUuids.get(u.userId))) {
            throw new ApiError(BLIND_BOX_STALE, "彩盒已更新，请重新选择");
        }
        long[] option = null;
        for (long[] n : box.nums) {
            if (n[0] == c.longParam("boxId", -1) && n[1] == c.longParam("boxNum", -1)) option = n;
        }
        if (option == null || box.goods.isEmpty()) throw new ApiError(ApiError.NOT_FOUND, "该档位已下架");
        synchronized (u) {
            if (u.amount < option[2]) throw new ApiError(NOT_ENOUGH_COINS, "秀币不足");
            u.amount -= option[2];
        }
        Map<Long, Integer> won = new java.util.LinkedHashMap<>();
        synchronized (box) {
            for (int i = 0; i < option[1]; i++) won.merge(box.goods.get(box.drawn++ % box.goods.size())[0], 1, Integer::sum);
        }
        List<Object> awards = new ArrayList<>();
        List<Map<String, Object>> records = blindBoxRecords.computeIfAbsent(u.userId, k -> new CopyOnWriteArrayList<>());
        for (Map.Entry<Long, Integer> w : won.entrySet()) {
            long price = 0;
            for (long[] g : box.goods) if (g[0] == w.getKey()) price = g[1];
            String name = goodsNames.getOrDefault(w.getKey(), "");
            addGoods(u.userId, w.getKey(), w.getValue());
            awards.add(Store.map("goodsId", w.getKey(), "goodsName", name, "goodsImg", Placeholders.imageUrl("goods", w.getKey()), "goodsCount", w.getValue(),
                    "price", price, "borderAnimation", 0, "unit", "个"));
            records.add(Store.map("time", System.currentTimeMillis(), "boxType", box.boxType, "goodsCount", w.getValue(),
                    "goodsName", name));
            blindBoxNews.add(Store.map("nick", u.nickName, "boxType", box.boxType, "boxNum", option[1], "goodsName", name));
        }
        return Store.map("list", awards);
    }

    private Object blindBoxRecord(Call c) throws ApiError {
        List<Object> list = new ArrayList<>(blindBoxRecords.getOrDefault(c.requireUser().userId, Collections.emptyList()));
        Collections.reverse(list);
        return Store.map("list", list);
    }

    /** Puts a guard option on sale: days for salePrice coins, or rmb in money. */
    public void putGuardGoods(long goodsId, long day, long salePrice, long rmb) {
        guardGoods.add(new long[]{goodsId, day, salePrice, rmb});
    }

    /** Days a user has guarded a broadcaster. */
    public long guardDays(long broadcasterId, long userId) {
        long[] g = guards.get(broadcasterId + ":" + userId);
        return g == null ? 0 : g[0];
    }

    private Object guardGoodsList(Call c) throws ApiError {
        c.requireUser();
        List<Object> list = new ArrayList<>();
        for (long[] g : guardGoods) list.add(Store.map("goodsId", g[0], "day", g[1], "salePrice", g[2], "rmb", g[3]));
        return Store.map("list", list);
    }

    /** Buys a guard option with coins for the broadcaster userIdStar; the answer holds the coins left. */
    private Object guardBuy(Call c) throws ApiError {
        Store.User u = c.requireUser();
        long star = c.longParam("userIdStar", 0);
        if (c.store.user(star) == null) throw new ApiError(ApiError.NOT_FOUND, "主播不存在");
        if (star == u.userId) throw new ApiError(ApiError.BAD_PARAMS, "不能守护自己");
        for (long[] g : guardGoods) {
            if (g[0] != c.longParam("goodsId", 0)) continue;
            synchronized (u) {
                if (u.amount < g[2]) throw new ApiError(NOT_ENOUGH_COINS, "秀币不足");
                u.amount -= g[2];
            }
            long[] held = guards.computeIfAbsent(star + ":" + u.userId, k -> new long[]{0, 0, System.currentTimeMillis()});
            synchronized (held) {
                held[0] += g[1];
                held[1] += g[2];
            }
            RoomPlayApis.guardBought(c.store, star, u.userId);
            return Store.map("balance", u.amount);
        }
        throw new ApiError(ApiError.NOT_FOUND, "该守护已下架");
    }

    /** The broadcaster's guards, closest (most coins spent) first, and whether the caller is one. */
    private Object guardList(Call c) throws ApiError {
        // a broadcaster's guards are public: the room's user list asks without a login (RoomUserListFragment)
        Store.User me = c.user();
        String prefix = c.longParam("userIdStar", 0) + ":";
        Store.Room room = c.store.rooms.get(c.longParam("userIdStar", 0));
        List<Map.Entry<String, long[]>> mine = new ArrayList<>();
        for (Map.Entry<String, long[]> e : guards.entrySet()) if (e.getKey().startsWith(prefix)) mine.add(e);
        mine.sort((x, y) -> Long.compare(y.getValue()[1], x.getValue()[1]));
        List<Object> list = new ArrayList<>();
        int isGuard = 0;
        long speed = 0;
        for (Map.Entry<String, long[]> e : mine) {
            long id = Long.parseLong(e.getKey().substring(prefix.length()));
            Store.User g = c.store.user(id);
            if (me != null && id == me.userId) isGuard = 1;
            speed += e.getValue()[1];
            if (g == null) continue;
            // the guard's record as everywhere (role, noble mark, consume star), its room role in the broadcaster's room
            Map<String, Object> row = StartApis.userJson(c.store, g);
            row.putAll(Store.map("guardDay", e.getValue()[0], "expireDay", e.getValue()[0], "closeValue", e.getValue()[1],
                    "isOnline", room != null && room.viewers.contains(id) ? 1 : 0, "roomRole", room != null ? room.roomRole(id) : 0,
                    "medalListV2", wornMedals(id)));
            list.add(row);
        }
        List<Object> stages = new ArrayList<>();
        for (long[] st : guardSpeedStages) {
            int states = me != null && guardSpeedClaims.contains(me.userId + ":" + st[0]) ? 2 : speed >= st[1] ? 1 : 0;
            stages.add(Store.map("speedId", st[0], "base", st[1], "states", states));
        }
        return Store.map("list", list, "speedList", stages, "speed", speed, "content", "", "isGuard", isGuard);
    }

    /** The speed stages {speedId, coins the broadcaster's guards have spent}, and the "userId:speedId" claimed. */
    final List<long[]> guardSpeedStages = new CopyOnWriteArrayList<>();
    final java.util.Set<String> guardSpeedClaims = ConcurrentHashMap.newKeySet();

    /** Adds a speed stage (what the operators would set up). */
    public void putGuardSpeedStage(long speedId, long base) {
        guardSpeedStages.add(new long[]{speedId, base});
    }

    public boolean guardSpeedClaimed(long userId, long speedId) {
        return guardSpeedClaims.contains(userId + ":" + speedId);
    }

    /** Claims a stage once, for a guard of a broadcaster whose guards have reached it. */
    private Object guardSpeedReceive(Call c) throws ApiError {
        Store.User u = c.requireUser();
        long speedId = c.longParam("speedId", 0);
        long[] stage = null;
        for (long[] st : guardSpeedStages) if (st[0] == speedId) stage = st;
        if (stage == null) throw new ApiError(ApiError.NOT_FOUND, "该奖励不存在");
        boolean reached = false;
        for (String key : guards.keySet()) {
            if (!key.endsWith(":" + u.userId)) continue;
            String prefix = key.substring(0, key.indexOf(':') + 1);
            long speed = 0;
            for (Map.Entry<String, long[]> e : guards.entrySet()) if (e.getKey().startsWith(prefix)) speed += e.getValue()[1];
            reached |= speed >= stage[1];
        }
        if (!reached) throw new ApiError(ApiError.BAD_PARAMS, "未达到领取条件");
        if (!guardSpeedClaims.add(u.userId + ":" + speedId)) throw new ApiError(ApiError.BAD_PARAMS, "已领取");
        return Store.map();
    }

    /** userId to the car the user wears (fee/car/contribute/use type 1), absent when none. */
    final Map<Long, Long> wornCars = new ConcurrentHashMap<>();

    private Map<String, Object> myCar(long userId, long carId) {
        CarForSale car = carsForSale.get(carId);
        long days = carDays(userId, carId);
        Map<String, Object> m = Store.map("carId", carId, "carName", car == null ? "" : car.name, "leftDays", days,
                "endTime", System.currentTimeMillis() + days * 24 * 3600 * 1000, "myStates", carId == wornCars.getOrDefault(userId, 0L) ? 1 : 0,
                "carLevel", carLevel(userId, carId), "starLevel", carStar(userId, carId), "isShow", carEffects.containsKey(carId) ? 1 : 0);
        m.putAll(carNextStep(userId, carId));
        return m;
    }

    /** The cars the user holds days of (bought in the shop), and the one worn. */
    private Object myCars(Call c) throws ApiError {
        Store.User u = c.requireUser();
        List<Object> list = new ArrayList<>();
        for (long carId : carsForSale.keySet()) if (carDays(u.userId, carId) > 0) list.add(myCar(u.userId, carId));
        Long worn = wornCars.get(u.userId);
        return Store.map("list", list, "nowCar", worn == null ? Store.map("carId", 0) : myCar(u.userId, worn));
    }

    /** type 1 wears a car the user holds, 2 takes it off. */
    private Object useCar(Call c) throws ApiError {
        Store.User u = c.requireUser();
        long carId = c.longParam("carId", 0);
        if (c.longParam("type", 0) == 2) {
            wornCars.remove(u.userId, carId);
            return Call.NO_RESULT;
        }
        if (carDays(u.userId, carId) <= 0) throw new ApiError(ApiError.BAD_PARAMS, "未拥有该座驾");
        wornCars.put(u.userId, carId);
        return Call.NO_RESULT;
    }

    /** userId to the user's medals {medalId, days}, and to the medals worn in wearing order. */
    private final Map<Long, List<long[]>> medals = new ConcurrentHashMap<>();
    private final Map<Long, List<Long>> wornMedals = new ConcurrentHashMap<>();
    private final Map<Long, String> medalNames = new ConcurrentHashMap<>();

    /** Gives a user a medal for some days (what an activity award would do). */
    public void putMedal(long userId, long medalId, String name, long days) {
        medalNames.put(medalId, name);
        medals.computeIfAbsent(userId, k -> new CopyOnWriteArrayList<>()).add(new long[]{medalId, days});
    }

    private Object medalList(Call c, boolean wornOnly) throws ApiError {
        long userId = c.requireUser().userId;
        List<Long> worn = wornMedals.getOrDefault(userId, Collections.emptyList());
        List<Object> list = new ArrayList<>();
        for (long[] m : medals.getOrDefault(userId, Collections.emptyList())) {
            if (wornOnly && !worn.contains(m[0])) continue;
            list.add(Store.map("medalId", m[0], "medalName", medalNames.getOrDefault(m[0], ""), "medalImg", Placeholders.imageUrl("medal", m[0]), "medalDesc", "",
                    "leftDays", m[1], "medalExpire", m[1] * 24 * 3600 * 1000, "getTime", 0, "states", worn.contains(m[0]) ? 1 : 0));
        }
        return Store.map("useList", list);
    }

    /** The medals a user wears, as the room's user rows read them (Xiu8RoomUser.medalListV2, Medal). */
    private List<Object> wornMedals(long userId) {
        List<Object> list = new ArrayList<>();
        for (long id : wornMedals.getOrDefault(userId, Collections.emptyList())) {
            list.add(Store.map("medalId", id, "medalImg", Placeholders.imageUrl("medal", id), "roomId", 0));
        }
        return list;
    }

    /** The medals a user (targetId) holds, as the profile data tab reads them (UserDataMedalBean). */
    private Object medalPage(Call c) throws ApiError {
        c.requireUser();
        long target = c.longParam("targetId", 0);
        if (c.store.user(target) == null) throw new ApiError(ApiError.NOT_FOUND, "用户不存在");
        List<Object> list = new ArrayList<>();
        for (long[] m : medals.getOrDefault(target, Collections.emptyList())) {
            list.add(Store.map("medalId", m[0], "medalName", medalNames.getOrDefault(m[0], ""), "medalDesc", "", "medalImg", Placeholders.imageUrl("medal", m[0]), "roomId", 0));
        }
        return Store.map("medalCount", String.valueOf(list.size()), "medalList", list);
    }

    /** type 1 wears a medal the user has, in a free slot (one without nobility); 2 takes it off. */
    private Object medalWear(Call c) throws ApiError {
        long userId = c.requireUser().userId;
        long medalId = c.longParam("medalId", 0);
        List<Long> worn = wornMedals.computeIfAbsent(userId, k -> new CopyOnWriteArrayList<>());
        if (c.longParam("type", 0) == 2) {
            worn.remove(medalId);
            return Store.map();
        }
        boolean owned = false;
        for (long[] m : medals.getOrDefault(userId, Collections.emptyList())) owned |= m[0] == medalId;
        if (!owned) throw new ApiError(ApiError.BAD_PARAMS, "未拥有该勋章");
        if (!worn.contains(medalId) && worn.size() >= 1) throw new ApiError(ApiError.BAD_PARAMS, "佩戴位已满，开通贵族解锁更多佩戴位");
        if (!worn.contains(medalId)) worn.add(medalId);
        // MedalModel.wearMedal reads an object result (asResponse), so an empty one is sent.
        return Store.map();
    }

    /** userId to the user's chat frames {backId, days}; userId to the one worn. */
    private final Map<Long, List<long[]>> chatFrames = new ConcurrentHashMap<>();
    private final Map<Long, Long> wornFrames = new ConcurrentHashMap<>();
    private final Map<Long, String> frameNames = new ConcurrentHashMap<>();

    /** Gives a user a chat frame for some days (what a purchase or award would do). */
    public void putChatFrame(long userId, long backId, String name, long days) {
        frameNames.put(backId, name);
        chatFrames.computeIfAbsent(userId, k -> new CopyOnWriteArrayList<>()).add(new long[]{backId, days});
    }

    private Object chatFrameList(Call c) throws ApiError {
        long userId = c.requireUser().userId;
        List<Object> list = new ArrayList<>();
        for (long[] f : chatFrames.getOrDefault(userId, Collections.emptyList())) {
            list.add(Store.map("backId", f[0], "name", frameNames.getOrDefault(f[0], ""), "remark", "", "img", "",
                    "endTime", System.currentTimeMillis() + f[1] * 24 * 3600 * 1000, "states", f[0] == wornFrames.getOrDefault(userId, 0L) ? 1 : 0,
                    "backLevel", 0, "getTime", 0, "backExpire", f[1] * 24 * 3600 * 1000));
        }
        return Store.map("backgroundList", list);
    }

    /** isWear 1 wears a frame the user has (one at a time), 2 takes it off. */
    private Object chatFrameWear(Call c) throws ApiError {
        long userId = c.requireUser().userId;
        long backId = c.longParam("backId", 0);
        if (c.longParam("isWear", 0) == 2) {
            wornFrames.remove(userId, backId);
            return Call.NO_RESULT;
        }
        for (long[] f : chatFrames.getOrDefault(userId, Collections.emptyList())) {
            if (f[0] == backId) {
                wornFrames.put(userId, backId);
                return Call.NO_RESULT;
            }
        }
        throw new ApiError(ApiError.BAD_PARAMS, "未拥有该聊天框");
    }

    /** Level to the goods {goodsId, count} that raise a car from it to the next level. */
    private final Map<Integer, List<long[]>> carLevelCosts = new ConcurrentHashMap<>();
    /** "userId:carId" to the car's level. */
    private final Map<String, Integer> carLevels = new ConcurrentHashMap<>();

    /** Sets what raising a car from level to level + 1 costs (what the operators would set up). */
    public void putCarLevelCost(int level, long[]... goodsCounts) {
        carLevelCosts.put(level, java.util.Arrays.asList(goodsCounts));
    }

    public int carLevel(long userId, long carId) {
        return carLevels.getOrDefault(userId + ":" + carId, 0);
    }

    /** How many level-ups in a row the user's goods pay for, from level on. */
    private int affordableLevelUps(long userId, int level) {
        Map<Long, Long> left = new java.util.HashMap<>();
        int n = 0;
        for (List<long[]> cost = carLevelCosts.get(level); cost != null; cost = carLevelCosts.get(level + n)) {
            for (long[] g : cost) left.putIfAbsent(g[0], goods(userId, g[0]));
            boolean enough = true;
            for (long[] g : cost) enough &= left.get(g[0]) >= g[1];
            if (!enough) break;
            for (long[] g : cost) left.merge(g[0], -g[1], Long::sum);
            n++;
        }
        return n;
    }

    private Object carLevelInfo(Call c) throws ApiError {
        long userId = c.requireUser().userId;
        long carId = c.longParam("carId", 0);
        if (carDays(userId, carId) <= 0) throw new ApiError(ApiError.BAD_PARAMS, "未拥有该座驾");
        int level = carLevel(userId, carId);
        List<Object> list = new ArrayList<>();
        for (long[] g : carLevelCosts.getOrDefault(level, Collections.emptyList())) {
            list.add(Store.map("goodsId", g[0], "goodsName", goodsNames.getOrDefault(g[0], ""), "balance", goods(userId, g[0]), "base", g[1]));
        }
        CarForSale car = carsForSale.get(carId);
        return Store.map("carId", carId, "carName", car == null ? "" : car.name, "carLevel", level, "carLevelImg", Placeholders.imageUrl("car", carId + "-" + level),
                "nextCarLevel", level + 1, "nextCarLevelImg", Placeholders.imageUrl("car", carId + "-" + (level + 1)), "upType", carLevelCosts.containsKey(level) ? 1 : 0,
                "upCount", affordableLevelUps(userId, level), "rate", "100", "goodsList", list, "guideInfo", new ArrayList<>());
    }

    /** Raises the car one level from befLevel, spending the goods that level costs. */
    private Object carLevelUp(Call c) throws ApiError {
        Store.User u = c.requireUser();
        long carId = c.longParam("carId", 0);
        synchronized (u) {
            int level = carLevel(u.userId, carId);
            List<long[]> cost = carLevelCosts.get(level);
            if (carDays(u.userId, carId) <= 0 || cost == null) throw new ApiError(ApiError.BAD_PARAMS, "该座驾不能升级");
            if (c.longParam("befLevel", -1) != level) throw new ApiError(ApiError.BAD_PARAMS, "座驾等级已变化");
            for (long[] g : cost) if (goods(u.userId, g[0]) < g[1]) throw new ApiError(ApiError.BAD_PARAMS, "升级所需材料不足");
            for (long[] g : cost) addGoods(u.userId, g[0], -g[1]);
            carLevels.put(u.userId + ":" + carId, level + 1);
        }
        CarForSale car = carsForSale.get(carId);
        Map<String, Object> m = Store.map("carId", carId, "carName", car == null ? "" : car.name, "carLevel", carLevel(u.userId, carId),
                "sucCount", 1, "leftDays", carDays(u.userId, carId), "awardList", new ArrayList<>());
        m.putAll(carNextStep(u.userId, carId));
        return m;
    }

    /** What the user may craft: as many irons as the fewest of candy/1000, feathers and star souls allow. */
    private Map<String, Object> composeInfo(long userId, List<Object> awards) {
        long count = Math.min(goods(userId, CANDY) / 1000, Math.min(goods(userId, FEATHER), goods(userId, STAR_SOUL)));
        Map<String, Object> held = Store.map(String.valueOf(IRON), goods(userId, IRON),
                String.valueOf(FEATHER), goods(userId, FEATHER), String.valueOf(STAR_SOUL), goods(userId, STAR_SOUL));
        return Store.map("goodsInfo", held, "count", count, "contribute", goods(userId, CANDY), "awardList", awards,
                "guideInfo", new ArrayList<>());
    }

    /** Crafts count irons, spending the parts; more than the parts allow is refused. */
    private Object compose(Call c) throws ApiError {
        Store.User u = c.requireUser();
        long count = c.longParam("count", 0);
        synchronized (u) {
            long most = (long) composeInfo(u.userId, null).get("count");
            if (count <= 0 || count > most) throw new ApiError(ApiError.BAD_PARAMS, "材料不足");
            addGoods(u.userId, CANDY, -1000 * count);
            addGoods(u.userId, FEATHER, -count);
            addGoods(u.userId, STAR_SOUL, -count);
            addGoods(u.userId, IRON, count);
        }
        List<Object> awards = new ArrayList<>();
        awards.add(Store.map("goodsId", IRON, "goodsName", goodsNames.getOrDefault(IRON, ""), "goodsImg", Placeholders.imageUrl("goods", IRON),
                "goodsCount", count, "unit", "个"));
        return composeInfo(u.userId, awards);
    }

    // ---- car star-up and reinforcement (CarStarUpFragment, CarLifeUpFragment) ----

    /** Star level to the goods {goodsId, count} one star-up from it costs; what one reinforcement costs and the days it adds. */
    private final Map<Integer, List<long[]>> carStarCosts = new ConcurrentHashMap<>();
    private volatile List<long[]> carFastenCost = Collections.emptyList();
    private volatile long carFastenDays;
    /** The lucky item: {goodsId, most usable at once, base success rate %, rate % each one adds}. */
    private volatile long[] carLucky = {0, 0, 100, 0};
    /** "userId:carId" to the car's stars. */
    private final Map<String, Integer> carStars = new ConcurrentHashMap<>();

    /** Sets what raising a car from star to star + 1 costs (what the operators would set up). */
    public void putCarStarCost(int star, long[]... goodsCounts) {
        carStarCosts.put(star, java.util.Arrays.asList(goodsCounts));
    }

    /** Sets what one reinforcement costs and how many days a successful one adds. */
    public void putCarFastenCost(long days, long[]... goodsCounts) {
        carFastenCost = java.util.Arrays.asList(goodsCounts);
        carFastenDays = days;
    }

    /** Sets the lucky item: without it an attempt succeeds at baseRate %, each one used adds step %. */
    public void putCarLucky(long goodsId, String name, int max, int baseRate, int step) {
        goodsNames.put(goodsId, name);
        carLucky = new long[]{goodsId, max, baseRate, step};
    }

    public int carStar(long userId, long carId) {
        return carStars.getOrDefault(userId + ":" + carId, 0);
    }

    private long carLuckRate(long lucky) {
        return Math.min(100, carLucky[2] + lucky * carLucky[3]);
    }

    /** How many times the user's goods pay for the cost (none when nothing is set). */
    private long timesPaid(long userId, List<long[]> cost) {
        long n = cost.isEmpty() ? 0 : Long.MAX_VALUE;
        for (long[] g : cost) n = Math.min(n, goods(userId, g[0]) / g[1]);
        return n;
    }

    private List<long[]> carUpCost(long userId, long carId, int upType) {
        return upType == 2 ? carStarCosts.getOrDefault(carStar(userId, carId), Collections.emptyList()) : carFastenCost;
    }

    /** The car's next step: upType 1 while its level has a cost, else 2 while its star has one, else 3 while reinforcement has one, else 0; upCount, how often the goods pay for it. */
    private Map<String, Object> carNextStep(long userId, long carId) {
        int level = carLevel(userId, carId);
        if (carLevelCosts.containsKey(level)) return Store.map("upType", 1, "upCount", affordableLevelUps(userId, level));
        int upType = !carUpCost(userId, carId, 2).isEmpty() ? 2 : carFastenCost.isEmpty() ? 0 : 3;
        return Store.map("upType", upType, "upCount", timesPaid(userId, carUpCost(userId, carId, upType)));
    }

    /** Star-up (upType 2) or reinforcement (3) info: the goods held against the cost, and the lucky item's rates by count used. */
    private Object carUpInfo(Call c, int upType) throws ApiError {
        long userId = c.requireUser().userId;
        long carId = c.longParam("carId", 0);
        if (carDays(userId, carId) <= 0) throw new ApiError(ApiError.BAD_PARAMS, "未拥有该座驾");
        List<long[]> cost = carUpCost(userId, carId, upType);
        List<Object> list = new ArrayList<>();
        for (long[] g : cost) {
            list.add(Store.map("goodsId", g[0], "goodsName", goodsNames.getOrDefault(g[0], ""), "balance", goods(userId, g[0]), "base", g[1]));
        }
        Map<String, Object> lucky = Store.map("goodsId", String.valueOf(carLucky[0]), "goodsName", goodsNames.getOrDefault(carLucky[0], ""),
                "balance", String.valueOf(goods(userId, carLucky[0])), "max", String.valueOf(carLucky[1]));
        for (long i = 0; i <= carLucky[1]; i++) lucky.put(String.valueOf(i), String.valueOf(carLuckRate(i)));
        CarForSale car = carsForSale.get(carId);
        return Store.map("goodsList", list, "luckyInfo", lucky, "upType", cost.isEmpty() ? 0 : upType, "carId", carId,
                "carName", car == null ? "" : car.name, "starLevel", carStar(userId, carId), "carLevel", carLevel(userId, carId),
                "upCount", timesPaid(userId, cost), "des", "", "guideInfo", new ArrayList<>());
    }

    /** One attempt: spends the cost and the lucky items; a failure gives half of the first goods back. Null on success. */
    private Map<String, Object> carUpAttempt(long userId, List<long[]> cost, long lucky) {
        for (long[] g : cost) addGoods(userId, g[0], -g[1]);
        addGoods(userId, carLucky[0], -lucky);
        if (carLuckRate(lucky) >= 100) return null;
        long back = cost.get(0)[1] / 2;
        addGoods(userId, cost.get(0)[0], back);
        return Store.map("goodsId", cost.get(0)[0], "goodsName", goodsNames.getOrDefault(cost.get(0)[0], ""), "goodsImg", Placeholders.imageUrl("goods", cost.get(0)[0]), "goodsCount", back, "unit", "个");
    }

    private void checkLucky(long userId, long lucky, long times) throws ApiError {
        if (lucky < 0 || lucky > carLucky[1] || lucky * times > goods(userId, carLucky[0])) throw new ApiError(ApiError.BAD_PARAMS, "幸运符数量不对");
    }

    private Object carStarUp(Call c) throws ApiError {
        Store.User u = c.requireUser();
        long carId = c.longParam("carId", 0);
        long lucky = c.longParam("luckyCount", 0);
        Map<String, Object> failed;
        synchronized (u) {
            int star = carStar(u.userId, carId);
            List<long[]> cost = carUpCost(u.userId, carId, 2);
            if (carDays(u.userId, carId) <= 0 || cost.isEmpty()) throw new ApiError(ApiError.BAD_PARAMS, "该座驾不能升星");
            if (c.longParam("befStar", -1) != star) throw new ApiError(ApiError.BAD_PARAMS, "座驾星级已变化");
            if (timesPaid(u.userId, cost) < 1) throw new ApiError(ApiError.BAD_PARAMS, "升星所需材料不足");
            checkLucky(u.userId, lucky, 1);
            failed = carUpAttempt(u.userId, cost, lucky);
            if (failed == null) carStars.put(u.userId + ":" + carId, star + 1);
        }
        CarForSale car = carsForSale.get(carId);
        List<Object> awards = new ArrayList<>();
        if (failed != null) awards.add(failed);
        return Store.map("upType", carUpCost(u.userId, carId, 2).isEmpty() ? 3 : 2, "carId", carId, "carName", car == null ? "" : car.name,
                "starLevel", carStar(u.userId, carId), "awardList", awards, "status", failed == null ? 1 : 0,
                "carLevel", carLevel(u.userId, carId), "leftDays", carDays(u.userId, carId));
    }

    /** type 1 reinforces once with the lucky items chosen; type 2 upCount times without them. A success adds days to the car. */
    private Object carFastenUp(Call c) throws ApiError {
        Store.User u = c.requireUser();
        long carId = c.longParam("carId", 0);
        int type = (int) c.longParam("type", 1);
        long times = type == 2 ? c.longParam("upCount", 0) : 1;
        long lucky = type == 2 ? 0 : c.longParam("luckyCount", 0);
        List<Object> suc = new ArrayList<>(), fail = new ArrayList<>();
        CarForSale car = carsForSale.get(carId);
        synchronized (u) {
            List<long[]> cost = carFastenCost;
            if (carDays(u.userId, carId) <= 0 || cost.isEmpty()) throw new ApiError(ApiError.BAD_PARAMS, "该座驾不能加固");
            if (times < 1 || timesPaid(u.userId, cost) < times) throw new ApiError(ApiError.BAD_PARAMS, "加固所需材料不足");
            checkLucky(u.userId, lucky, times);
            for (long i = 0; i < times; i++) {
                Map<String, Object> failed = carUpAttempt(u.userId, cost, lucky);
                if (failed != null) {
                    fail.add(failed);
                    continue;
                }
                carDays.merge(u.userId + ":" + carId, carFastenDays, Long::sum);
                suc.add(Store.map("goodsId", carId, "goodsName", car == null ? "" : car.name, "goodsImg", Placeholders.imageUrl("car", carId), "goodsCount", carFastenDays, "unit", "天"));
            }
        }
        return Store.map("upType", 3, "carId", carId, "carName", car == null ? "" : car.name, "carLevel", carLevel(u.userId, carId),
                "starLevel", carStar(u.userId, carId), "sucList", suc, "failList", fail, "upCount", times, "sucCount", suc.size(),
                "failCount", fail.size(), "leftDays", carDays(u.userId, carId), "type", type);
    }

    // ---- rooms (the room screens: FRoomModel, RoomSlideModel, MicListModel, FRoomActivity.ShareResult) ----

    /** Rooms kept before the current one may be revisited (SlideBean.count). */
    public static final int SLIDE_HISTORY = 5;
    /** Rooms seen that the app sends back as history (SlideBean.number). */
    public static final int SLIDE_UPLOAD = 20;

    /** Room type by room id where the operators set one (3 official, 4 voice mic); absent is 0. */
    public final Map<Long, Integer> roomTypes = new ConcurrentHashMap<>();
    /** Shares reported (room/share), as "roomId userId shareId type". */
    public final List<String> roomShares = new CopyOnWriteArrayList<>();

    private void registerRooms(BackendServer s) {
        s.route("room/room/info/base", this::roomInfoBase);
        s.route("room/live/info", GameBusinessApis::liveInfo);
        s.route("room/roomList/recommend/slide", GameBusinessApis::recommendSlide);
        s.route("room/mic/micList", this::micList);
        // MicReport, every 5 s while on a voice mic: 552305 (the mic stops) once the room is off air or its
        // known mic queue no longer has the user on the mic
        s.route("room/live/voiceOnMicReport", c -> {
            Store.User u = c.requireUser();
            Store.Room room = room(c);
            List<MicEntry> queue = micQueues.get(room.roomId);
            if (room.liveState != 1 || queue != null && queue.stream().noneMatch(e -> e.userId == u.userId && e.type == 1)) {
                throw new ApiError(552305, "您已不在麦上");
            }
            return Call.NO_RESULT;
        });
        // StartRoomPresenter.startRecommendRoom: the room on air to send the user to, not the own one; 0 when there is none
        s.route("room/roomList/recommendList", c -> {
            Store.User u = c.requireUser();
            for (Store.Room room : c.store.liveRooms()) if (room.broadId != u.userId) return Store.map("roomId", room.roomId);
            return Store.map("roomId", 0);
        });
        s.route("room/room/official/showList", c -> {
            c.requireUser();
            return Store.map("list", new ArrayList<>(officialShows.getOrDefault(c.longParam("roomId", 0), Collections.emptyList())));
        });
        s.route("room/room/official/micList", this::officialMicList);
        s.route("room/room/mobileRoomUsers", this::roomUsers);
        s.route("room/share", c -> {
            roomShares.add(c.longParam("roomId", 0) + " " + c.requireUser().userId + " " + c.param("shareId", "")
                    + " " + c.longParam("type", 0));
            RoomPlayApis.shared(c.store, c.requireUser());
            return Call.NO_RESULT;
        });
    }

    /** The room asked for: a broadcaster's room exists once the broadcaster does. */
    private static Store.Room room(Call c) throws ApiError {
        long roomId = c.longParam("roomId", 0);
        Store.Room room = c.store.rooms.get(roomId);
        if (room != null) return room;
        Store.User owner = c.store.user(roomId);
        if (owner == null) throw new ApiError(ApiError.NOT_FOUND, "房间不存在");
        return c.store.roomOf(owner);
    }

    private static int followers(Store store, long userId) {
        int n = 0;
        for (Store.User u : store.users.values()) if (u.following.contains(userId)) n++;
        return n;
    }

    /** The room record in FRoomInfo.Room field names. */
    private Object roomInfoBase(Call c) throws ApiError {
        Store.Room room = room(c);
        Store.User owner = c.store.user(room.broadId);
        Store.User u = c.user();
        boolean follow = u != null && u.following.contains(room.broadId);
        return Store.map("roomId", room.roomId, "ownerId", room.broadId, "roomName", owner.nickName,
                "roomType", roomTypes.getOrDefault(room.roomId, 0), "liveState", room.liveState,
                "liveType", room.liveType, "number", room.viewers.size(), "roomFollow", follow ? 1 : 0,
                "roomFollowNumber", followers(c.store, room.broadId), "landscape", 0, "liveAppType", 2,
                "mobileRoomCover", owner.avatar, "roomCover", owner.avatar, "roomDesc", room.title,
                "publicChatLimit", 0, "privateChatLimit", 0, "nextLiveTime", 0);
    }

    /** The broadcaster and stream record in FRoomInfo.Broad field names; a room on air streams from this server. */
    private static Object liveInfo(Call c) throws ApiError {
        Store.Room room = room(c);
        Store.User b = c.store.user(room.broadId);
        Store.User u = c.user();
        String stream = room.liveState == 1
                ? System.getProperty(BackendServer.HOST_PROPERTY, "") + "/live/" + room.roomId + ".flv" : "";
        // the broadcaster pushes to the same stream by RTMP, at this server's host
        String push = room.liveState == 1 && u != null && u.userId == b.userId
                ? System.getProperty(BackendServer.HOST_PROPERTY, "").replaceFirst("^http", "rtmp") + "/live/" + room.roomId : "";
        return Store.map("broadId", b.userId, "nickName", b.nickName, "avatar", b.avatar, "gender", b.gender,
                "broadLevel", b.level, "city", "", "frame", "", "familyId", 0, "nowExp", 0, "nextExp", 1000L * Math.max(1, b.level),
                "isFollow", u != null && u.following.contains(b.userId) ? 1 : 0,
                "followNumber", followers(c.store, b.userId), "pullUrl", stream, "pushUrl", push,
                "isOnVoiceMic", 0, "joinMicBroadId", 0, "joinMicNick", "", "joinMicPullUrl", "",
                "otherRoomId", 0, "otherRoomType", 0);
    }

    /** Page size of room/room/mobileRoomUsers. */
    public static final int ROOM_USERS_PAGE = 20;

    /**
     * A page (pageIndex from 1) of the users linked to the room (RoomOnlineModel, RoomAudienceModel:
     * UserRoomInfo / OnlineListBean.ListBean field names): the broadcaster as room role 255, a vice
     * admin 100, the others 0; weight grows with the user level; a guard of the broadcaster is marked, and each row
     * carries the medals its user wears.
     */
    private Object roomUsers(Call c) throws ApiError {
        Store.Room room = room(c);
        List<Long> ids = new ArrayList<>(room.viewers);
        int page = (int) Math.max(1, c.longParam("pageIndex", 1));
        List<Object> list = new ArrayList<>();
        for (int i = (page - 1) * ROOM_USERS_PAGE; i < Math.min(ids.size(), page * ROOM_USERS_PAGE); i++) {
            Store.User u = c.store.user(ids.get(i));
            if (u == null) continue;
            Map<String, Object> user = StartApis.userJson(c.store, u);
            user.put("roomRole", room.roomRole(u.userId));
            user.put("weight", u.level * 100L);
            user.put("isGuard", guards(room.broadId, u.userId) ? 1 : 0);
            user.put("medalListV2", wornMedals(u.userId));
            list.add(user);
        }
        return Store.map("totalPage", Math.max(1, (ids.size() + ROOM_USERS_PAGE - 1) / ROOM_USERS_PAGE), "count", ids.size(), "list", list);
    }

    /** Page size of room/mic/micList. */
    public static final int MIC_PAGE = 20;

    /** One user in a voice room's mic queues: type 1 on mic, 2 arranged, 3 applied. */
    public static final class MicEntry {
        public final long userId;
        public final int type;
        public final long weight;
        /** Its seat's voice closed by the broadcaster (VoiceMicSwitch). */
        public volatile boolean voiceOff;
        /** Its user's own mic opened (VoiceSpeak speakType 1). */
        public volatile boolean speaking;

        public MicEntry(long userId, int type, long weight) {
            this.userId = userId;
            this.type = type;
            this.weight = weight;
        }
    }

    /** The mic queues of each voice room, as the room's mic messages leave them. */
    public final Map<Long, List<MicEntry>> micQueues = new ConcurrentHashMap<>();

    /** One page of a room's mic queue, heaviest first, in MicQueueBean field names. */
    private Object micList(Call c) throws ApiError {
        c.requireUser();
        Store.Room room = room(c);
        int page = (int) Math.max(1, c.longParam("page", 1));
        List<MicEntry> queue = new ArrayList<>(micQueues.getOrDefault(room.roomId, Collections.emptyList()));
        queue.sort((x, y) -> Long.compare(y.weight, x.weight));
        List<Object> list = new ArrayList<>();
        for (int i = (page - 1) * MIC_PAGE; i < Math.min(queue.size(), page * MIC_PAGE); i++) {
            MicEntry e = queue.get(i);
            Store.User u = c.store.user(e.userId);
            list.add(Store.map("userId", e.userId, "nickName", u == null ? "" : u.nickName,
                    "avatar", u == null ? "" : u.avatar, "level", u == null ? 0 : u.level,
                    "type", e.type, "weight", e.weight, "voiceOff", e.voiceOff ? 1 : 0, "speaking", e.speaking ? 1 : 0));
        }
        return Store.map("page", page, "totalPage", Math.max(1, (queue.size() + MIC_PAGE - 1) / MIC_PAGE), "list", list);
    }

    /** An official room's programs as the operators schedule them (scheduleShow), in start order. */
    public final Map<Long, List<Map<String, Object>>> officialShows = new ConcurrentHashMap<>();

    /** Puts a program of the host on an official room's schedule (startTime "yyyy-MM-dd HH:mm" sorts in time order). */
    public void scheduleShow(long roomId, long hostId, String startTime, String title) {
        List<Map<String, Object>> shows = officialShows.computeIfAbsent(roomId, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
        shows.add(Store.map("startTime", startTime, "title", title, "imgUrl", "", "hostId", hostId));
        shows.sort((x, y) -> ((String) x.get("startTime")).compareTo((String) y.get("startTime")));
    }

    /** The hosts on an official room's mics (type 1 of its mic queue), as UserHostBean reads them: whether the caller follows each, each one's next program. */
    private Object officialMicList(Call c) throws ApiError {
        Store.User me = c.requireUser();
        Store.Room room = room(c);
        List<Object> list = new ArrayList<>();
        for (MicEntry e : micQueues.getOrDefault(room.roomId, Collections.emptyList())) {
            Store.User u = c.store.user(e.userId);
            if (e.type != 1 || u == null) continue;
            String next = "";
            for (Map<String, Object> show : officialShows.getOrDefault(room.roomId, Collections.emptyList())) {
                if (((Long) show.get("hostId")) == u.userId) { next = (String) show.get("title"); break; }
            }
            list.add(Store.map("userId", u.userId, "nickName", u.nickName, "avatar", u.avatar, "broadLevel", 0,
                    "liveState", 1, "isFollow", me.following.contains(u.userId) ? 1 : 0, "showName", next, "familyName", ""));
        }
        return Store.map("list", list);
    }

    /** Rooms on air other than the current one and those the app sent back as seen. */
    private static Object recommendSlide(Call c) throws ApiError {
        c.requireUser();
        long current = c.longParam("roomId", 0);
        List<String> seen = java.util.Arrays.asList(c.param("history", "").split(","));
        List<Object> list = new ArrayList<>();
        for (Store.Room room : c.store.liveRooms()) {
            if (room.roomId == current || seen.contains(String.valueOf(room.roomId))) continue;
            list.add(Store.map("roomId", room.roomId, "broadId", room.broadId, "roomType", 0, "flowUid", ""));
        }
        return Store.map("states", list.isEmpty() ? -1 : 1, "expire", 0, "count", SLIDE_HISTORY,
                "number", SLIDE_UPLOAD, "roomList", list);
    }

    // ---- business and misc parts: room tasks, the activities zone, complaints ----

    /** A room task as the operators set it up: done after speedBase steps; bind tasks are done by a bound phone. */
    static final class Task {
        final long taskId;
        final String title;
        final String content;
        final int speedBase;
        final boolean bindTask;
        final List<Object> awards;

        Task(long taskId, String title, String content, int speedBase, boolean bindTask, List<Object> awards) {
            this.taskId = taskId;
            this.title = title;
            this.content = content;
            this.speedBase = speedBase;
            this.bindTask = bindTask;
            this.awards = awards;
        }
    }

    /** Users registered this long ago or less get the new-user tasks (userType 1), others userType 2. */
    static final long NEW_USER_MILLIS = 7L * 24 * 3600 * 1000;
    private final List<Task> tasks = new CopyOnWriteArrayList<>();
    /** "userId:taskId" to the steps done and to the claim. */
    private final Map<String, Integer> taskSteps = new ConcurrentHashMap<>();
    private final java.util.Set<String> taskClaimed = ConcurrentHashMap.newKeySet();

    /** Cards of the activities zone by typeId, in SiteV3CardBean's field names. */
    private final Map<Integer, List<Map<String, Object>>> siteCards = new ConcurrentHashMap<>();
    private volatile Map<String, Object> siteNotice;

    /** A complaint and its conversation (CompItemBean, CompDetailItemBean field names). */
    static final class Complaint {
        final long prosecuteId;
        final long userId;
        final String content;
        final long prosecuteTime = System.currentTimeMillis();
        volatile int state;
        volatile long optTime;
        final List<Map<String, Object>> items = new CopyOnWriteArrayList<>();

        Complaint(long prosecuteId, long userId, String content) {
            this.prosecuteId = prosecuteId;
            this.userId = userId;
            this.content = content;
        }
    }

    private final java.util.concurrent.atomic.AtomicLong nextComplaintId = new java.util.concurrent.atomic.AtomicLong(1);
    private final Map<Long, Complaint> complaints = new ConcurrentHashMap<>();

    private void registerBusiness(BackendServer s) {
        s.route("play/task/v5/list", this::taskList);
        s.route("play/task/v5/receive", this::taskReceive);
        s.route("play/task/v5/guide/info", this::guideInfo);
        s.route("system/business/site/top/recommend", c -> {
            c.requireUser();
            List<Object> all = new ArrayList<>();
            for (List<Map<String, Object>> cards : siteCards.values()) all.addAll(cards);
            return Store.map("list", all);
        });
        s.route("system/business/site/type/list", this::siteTypeList);
        s.route("system/business/type/list", this::siteTypeList);
        s.route("system/business/site/smt", c -> {
            c.requireUser();
            if (siteNotice == null) throw new ApiError(ApiError.NOT_FOUND, "暂无公告");
            return Store.map("info", siteNotice);
        });
        s.route("room/user/my/v2/choice", c -> {
            // the live square: the rooms of those one follows, then the platform's other rooms on air
            List<Object> list = myRooms(c, 2);
            for (Store.Room room : c.store.liveRooms()) {
                Store.User b = c.store.user(room.broadId);
                if (b != null && b.userId != c.requireUser().userId && !c.requireUser().following.contains(b.userId)) {
                    list.add(Store.map("userId", b.userId, "roomId", room.roomId, "nickName", b.nickName,
                            "avatar", b.avatar, "type", 0, "tagType", 1, "broadLevel", b.level, "roleType", 0));
                }
            }
            return Store.map("custom", 0, "list", list);
        });
        s.route("room/user/my/v2/detail", c -> {
            List<Object> rooms = myRooms(c, (int) c.longParam("type", 2));
            int size = 20;
            int page = (int) Math.max(1, c.longParam("pageIndex", 1));
            List<Object> items = new ArrayList<>();
            for (int i = (page - 1) * size; i < Math.min(rooms.size(), page * size); i++) items.add(rooms.get(i));
            return Store.map("pageSize", size, "totalPage", Math.max(1, (rooms.size() + size - 1) / size),
                    "count", rooms.size(), "list", items);
        });
        s.route("system/prosecute/add", this::complaintAdd);
        s.route("system/prosecute/list", this::complaintList);
        s.route("system/prosecute/detail", c -> Store.map("list", complaintOf(c).items));
        s.route("system/prosecute/message/add", this::complaintMessage);
        s.route("system/prosecute/evaluate/add", this::complaintEvaluate);
        s.route("activity/template/pig/icon", this::pigIcon);
        s.route("activity/template/pig/final/award", this::pigFinalAward);
    }

    /** Puts a room task up; awards are {awardId, awardCount} with the given remark. */
    public void putTask(long taskId, String title, String content, int speedBase, boolean bindTask, String awardRemark, long[]... awards) {
        List<Object> list = new ArrayList<>();
        for (long[] a : awards) {
            list.add(Store.map("awardId", a[0], "awardCount", a[1], "awardRemark", awardRemark, "awardImg", "", "isPack", 0));
        }
        tasks.removeIf(t -> t.taskId == taskId);
        tasks.add(new Task(taskId, title, content, speedBase, bindTask, list));
    }

    /** Counts steps of a task for a user (what the room servers report as the user plays). */
    public void addTaskSteps(long userId, long taskId, int steps) {
        taskSteps.merge(userId + ":" + taskId, steps, Integer::sum);
    }

    private int taskSpeed(Store.User u, Task t) {
        if (t.bindTask) return u.mobile == null || u.mobile.isEmpty() ? 0 : t.speedBase;
        return Math.min(t.speedBase, taskSteps.getOrDefault(u.userId + ":" + t.taskId, 0));
    }

    /** 0 running, 1 done and not claimed, 2 claimed. */
    private int taskState(Store.User u, Task t) {
        if (taskClaimed.contains(u.userId + ":" + t.taskId)) return 2;
        return taskSpeed(u, t) >= t.speedBase ? 1 : 0;
    }

    private Object taskList(Call c) throws ApiError {
        Store.User u = c.requireUser();
        List<Object> list = new ArrayList<>();
        for (Task t : tasks) list.add(taskItem(u, t));
        int userType = System.currentTimeMillis() - u.registTime <= NEW_USER_MILLIS ? 1 : 2;
        return Store.map("list", list, "userType", userType);
    }

    private Map<String, Object> taskItem(Store.User u, Task t) {
        return Store.map("taskId", t.taskId, "title", t.title, "content", t.content, "awardList", t.awards,
                "speedBase", t.speedBase, "speed", taskSpeed(u, t), "states", taskState(u, t),
                "iconInfo", Store.map("icon", "", "button", "", "shortLink2", "", "shortLink3", "", "backType", 0,
                        "isBindTask", t.bindTask ? 1 : 0));
    }

    /** The newbie prompt's tasks by key (joyegg, car, lucky) and its windows {seconds, keys...}. */
    private final Map<String, Long> guideTasks = new ConcurrentHashMap<>();
    private final List<Object[]> guideWindows = new CopyOnWriteArrayList<>();

    /** Sets up the newbie prompt (what the operators would): a key's task, or a window of keys. */
    public void putGuideTask(String key, long taskId) {
        guideTasks.put(key, taskId);
    }

    public void putGuideWindow(int seconds, String... keys) {
        guideWindows.add(new Object[]{seconds, keys});
    }

    /** TaskV10Bean: the user's state of each key's task and the windows, shortest stay first. */
    private Object guideInfo(Call c) throws ApiError {
        Store.User u = c.requireUser();
        Map<String, Object> bean = new java.util.LinkedHashMap<>();
        for (String key : new String[]{"joyegg", "car", "lucky"}) {
            Map<String, Object> item = Store.map("taskId", 0);
            for (Task t : tasks) if (t.taskId == guideTasks.getOrDefault(key, 0L)) item = taskItem(u, t);
            bean.put(key, item);
        }
        List<Object[]> windows = new ArrayList<>(guideWindows);
        windows.sort((x, y) -> Integer.compare((Integer) x[0], (Integer) y[0]));
        List<Object> timeList = new ArrayList<>();
        for (Object[] w : windows) timeList.add(Store.map("second", w[0], "taskList", java.util.Arrays.asList((String[]) w[1])));
        bean.put("timeList", timeList);
        return bean;
    }

    /** Claims the awards of a done task once. */
    private Object taskReceive(Call c) throws ApiError {
        Store.User u = c.requireUser();
        long taskId = c.longParam("taskId", 0);
        for (Task t : tasks) {
            if (t.taskId != taskId) continue;
            int state = taskState(u, t);
            if (state == 2) throw new ApiError(ApiError.BAD_PARAMS, "奖励已领取");
            if (state == 0) throw new ApiError(ApiError.BAD_PARAMS, "任务未完成");
            if (!taskClaimed.add(u.userId + ":" + t.taskId)) throw new ApiError(ApiError.BAD_PARAMS, "奖励已领取");
            return Store.map("awardList", t.awards);
        }
        throw new ApiError(ApiError.NOT_FOUND, "任务不存在");
    }

    /** Puts a zone card of a type, shown by its image (as the banner and, in the room's box, the big image); it opens the url as a web page. */
    public void putSiteCard(int typeId, String businessName, String businessCode, String bannerImg, String url) {
        // clickInfo.m is an object: the room's box reads it as a map (RoomHdV2ClickInfo), the zone's card as its JSON text (ClickBase)
        Map<String, Object> m = Store.map("type", 1, "url", url);
        siteCards.computeIfAbsent(typeId, k -> new CopyOnWriteArrayList<>()).add(Store.map(
                "businessName", businessName, "businessCode", businessCode, "typeId", typeId, "showType", 1,
                "content", "", "avatarList", new ArrayList<>(), "img", "", "bigImg", bannerImg, "bannerImg", bannerImg,
                "tagImg", "", "siteImg", "", "actStates", 0, "clickInfo", Store.map("m", m)));
    }

    /** Effect package version of each car that has one (fee/car/contribute/extendInfo), by car id. */
    final Map<Long, String> carEffects = new ConcurrentHashMap<>();

    /** Gives a car an effect package of the version (what the operators would upload). */
    public void putCarEffect(long carId, String version) {
        carEffects.put(carId, version);
    }

    /** Puts a business into the room's fun box (typeId 1001, RoomHdV2Item's names); shortUrl, if any, is where a tap goes. */
    public void putRoomBoxItem(String businessCode, String businessName, String bigImg, String shortUrl) {
        siteCards.computeIfAbsent(1001, k -> new CopyOnWriteArrayList<>()).add(Store.map(
                "businessCode", businessCode, "businessName", businessName, "bigImg", bigImg, "img", "", "tagImg", "",
                "bannerImg", "", "clickInfo", Store.map("shortUrl", shortUrl)));
    }

    /** Sets the zone's notice banner (what the operators would set up). */
    public void putSiteNotice(String img, String url) {
        siteNotice = Store.map("smtImg", img, "clickInfo", Store.map("m", "{\"type\":1,\"url\":\"" + url + "\"}"));
    }

    private Object siteTypeList(Call c) throws ApiError {
        c.requireUser();
        return Store.map("list", new ArrayList<Object>(siteCards.getOrDefault((int) c.longParam("typeId", 1), new ArrayList<>())));
    }

    /** The user's rooms of a kind (SiteV3ChannelFragment's type): 3 those one is a vice admin of, 1 the broadcasters one guards, 2 those one follows. */
    private List<Object> myRooms(Call c, int type) throws ApiError {
        Store.User u = c.requireUser();
        List<Object> live = new ArrayList<>();
        List<Object> off = new ArrayList<>();
        java.util.Set<Long> ids = new java.util.LinkedHashSet<>();
        if (type == 2) ids.addAll(u.following);
        if (type == 1) for (String key : guards.keySet()) if (key.endsWith(":" + u.userId)) ids.add(Long.parseLong(key.substring(0, key.indexOf(':'))));
        if (type == 3) for (Store.Room room : c.store.rooms.values()) if (room.vices.contains(u.userId)) ids.add(room.broadId);
        for (long id : ids) {
            Store.User b = c.store.user(id);
            if (b == null || (type == 1 && !guards(id, u.userId))) continue;
            Store.Room room = c.store.rooms.get(id);
            boolean onAir = room != null && room.liveState == 1;
            long[] guard = type == 1 ? guards.get(id + ":" + u.userId) : new long[3];
            String guardEnd = type == 1 ? new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(guard[2] + guard[0] * 24 * 3600 * 1000)) : "";
            (onAir ? live : off).add(Store.map("userId", b.userId, "roomId", room == null ? b.userId : room.roomId,
                    "nickName", b.nickName, "avatar", b.avatar, "type", type, "tagType", onAir ? 1 : 0,
                    "broadLevel", b.level, "followTime", type == 2 ? new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(u.followedAt.getOrDefault(id, 0L))) : "", "guardEndTime", guardEnd, "guardValue", guard[1],
                    "roleType", room == null ? 0 : room.roomRole(u.userId)));
        }
        live.addAll(off);
        return live;
    }

    private Map<String, Object> complaintItem(Store.User u, Complaint comp, int state, String content, String picture) {
        return Store.map("time", System.currentTimeMillis(), "content", content, "picture", picture, "state", state,
                "nick", u == null ? "" : u.nickName, "avatar", u == null ? "" : u.avatar);
    }

    private Object complaintAdd(Call c) throws ApiError {
        Store.User u = c.requireUser();
        String content = c.required("content");
        Complaint comp = new Complaint(nextComplaintId.getAndIncrement(), u.userId, content);
        Map<String, Object> first = complaintItem(u, comp, 0, content, c.param("picture", ""));
        first.put("mobile", c.longParam("mobile", 0));
        first.put("prosecuteTime", c.param("prosecuteTime", ""));
        comp.items.add(first);
        complaints.put(comp.prosecuteId, comp);
        // AddComplaintsPresenter reads prosecuteId out of the result's JSON text.
        return Store.map("prosecuteId", comp.prosecuteId);
    }

    /** The user's complaints, newest first; pages count from 1. */
    private Object complaintList(Call c) throws ApiError {
        Store.User u = c.requireUser();
        List<Complaint> mine = new ArrayList<>();
        for (Complaint comp : complaints.values()) if (comp.userId == u.userId) mine.add(comp);
        mine.sort((x, y) -> Long.compare(y.prosecuteId, x.prosecuteId));
        int size = 20;
        int page = (int) Math.max(1, c.longParam("pageIndex", 1));
        List<Object> items = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
            Complaint comp = mine.get(i);
            items.add(Store.map("prosecuteId", comp.prosecuteId, "content", comp.content,
                    "prosecuteTime", comp.prosecuteTime, "state", comp.state, "optTime", comp.optTime));
        }
        return Store.map("totalPage", Math.max(1, (mine.size() + size - 1) / size), "list", items);
    }

    private Complaint complaintOf(Call c) throws ApiError {
        Store.User u = c.requireUser();
        Complaint comp = complaints.get(c.longParam("prosecuteId", 0));
        if (comp == null || comp.userId != u.userId) throw new ApiError(ApiError.NOT_FOUND, "投诉不存在");
        return comp;
    }

    /** A follow-up while the complaint is open (states 0 to 2); the answer lists the new item. */
    private Object complaintMessage(Call c) throws ApiError {
        Complaint comp = complaintOf(c);
        if (comp.state > 2) throw new ApiError(ApiError.BAD_PARAMS, "投诉已处理完成");
        comp.state = 1;
        Map<String, Object> item = complaintItem(c.user(), comp, 1, c.required("content"), c.param("picture", ""));
        comp.items.add(item);
        return Store.map("list", java.util.Collections.singletonList(item));
    }

    /** The platform answers a complaint (what the operators would do): done closes it (state 3). */
    public void answerComplaint(long prosecuteId, String content, boolean done) {
        Complaint comp = complaints.get(prosecuteId);
        comp.state = done ? 3 : 2;
        comp.optTime = System.currentTimeMillis();
        comp.items.add(complaintItem(null, comp, comp.state, content, ""));
    }

    /** Rating a closed complaint once: state 6 solved, 5 unsolved; the answer lists the rating item. */
    private Object complaintEvaluate(Call c) throws ApiError {
        Complaint comp = complaintOf(c);
        int state = (int) c.longParam("state", 0);
        if (state != 5 && state != 6) throw new ApiError(ApiError.BAD_PARAMS, "请选择问题是否解决");
        if (comp.state != 3 && comp.state != 4) throw new ApiError(ApiError.BAD_PARAMS, "投诉未处理完成");
        comp.state = state;
        Map<String, Object> item = complaintItem(c.user(), comp, state, c.param("content", ""), "");
        comp.items.add(item);
        return Store.map("list", java.util.Collections.singletonList(item));
    }

    /** The lucky pig of the day (actName, pigId, the awards of its final prize); null when none runs. */
    private volatile Object[] pigEvent;
    /** "userId:actName:pigId" of final prizes a user has reached, to the index chosen (0 until claimed). */
    private final Map<String, Integer> pigFinals = new ConcurrentHashMap<>();

    /** Runs a lucky pig event today (what the operators would set up); awards are their remarks. */
    public void putPigEvent(String actName, int pigId, String... awardRemarks) {
        pigEvent = new Object[]{actName, pigId, awardRemarks};
    }

    /**
     * Gives a user the final prize of the running pig (what the room server does when the user's
     * progress is full); the answer is the FinalShow message the app gets, in its field names.
     */
    public Map<String, Object> reachPigFinal(long userId) {
        Object[] e = pigEvent;
        pigFinals.putIfAbsent(userId + ":" + e[0] + ":" + e[1], 0);
        return Store.map("actName", e[0], "pigId", e[1], "awardList", pigAwards(e));
    }

    private static List<Object> pigAwards(Object[] e) {
        List<Object> list = new ArrayList<>();
        for (String remark : (String[]) e[2]) list.add(Store.map("awardImg", "", "awardRemark", remark, "isSelect", false));
        return list;
    }

    /** The chosen final award (1-based), 0 while not claimed. */
    public int pigChoice(long userId, String actName, int pigId) {
        return pigFinals.getOrDefault(userId + ":" + actName + ":" + pigId, 0);
    }

    private Object pigIcon(Call c) throws ApiError {
        c.requireUser();
        Object[] e = pigEvent;
        if (e == null) return Store.map("pigId", 0, "actName", "");
        return Store.map("pigId", e[1], "actName", e[0], "awardList", pigAwards(e));
    }

    /** One award of a reached final prize, once; index counts from 1. */
    private Object pigFinalAward(Call c) throws ApiError {
        Store.User u = c.requireUser();
        String key = u.userId + ":" + c.required("actName") + ":" + c.longParam("pigId", 0);
        Integer chosen = pigFinals.get(key);
        Object[] e = pigEvent;
        if (chosen == null || e == null) throw new ApiError(ApiError.BAD_PARAMS, "未获得终极大奖");
        if (chosen > 0) throw new ApiError(ApiError.BAD_PARAMS, "奖励已领取");
        int index = (int) c.longParam("index", 0);
        if (index < 1 || index > ((String[]) e[2]).length) throw new ApiError(ApiError.BAD_PARAMS, "请选择奖励");
        if (!pigFinals.replace(key, 0, index)) throw new ApiError(ApiError.BAD_PARAMS, "奖励已领取");
        return Call.NO_RESULT;
    }
}
