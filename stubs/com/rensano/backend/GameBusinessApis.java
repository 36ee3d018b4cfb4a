/* Stand-in for the app's API server (the *.service.example hosts), which can't be had here: the
 * rule texts of the game and business panels (system/description/query, read by TulModel,
 * GuardV8Model, TaskV8Model, the Gdfd help dialogs) and the personal store of the treasure part
 * (Tre2Model: list, add, remove, exchange) and the car shop of the workshop part (Car2Model: cars
 * for sale, buying days of a car with coins). Field names follow Tre2Bean, Tre2ParentBean,
 * Car2KXBean and SaleBean. */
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
        s.route("system/description/query", a::description);
        s.route("fee/personalstore/list", a::storeList);
        s.route("fee/personalstore/add", a::storeAdd);
        s.route("fee/personalstore/remove", a::storeRemove);
        s.route("fee/personalstore/exchange", a::storeExchange);
        s.route("fee/car/contribute/v3/list/sale", a::carSaleList);
        s.route("fee/car/contribute/v3/buy", a::carBuy);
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
                    "maxDay", car.maxDay, "myStates", days > 0 ? days : -1, "myLevel", 0, "myStar", 0, "version", ""));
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
            l.balance -= num;
        }
        if (l.balance == 0) listings.remove(l);
        return bean(c.store, l);
    }

    private static Object bean(Store store, Listing l) {
        Store.User owner = store.user(l.userId);
        return Store.map("rowguid", l.rowguid, "exchangeType", l.exchangeType, "userId", l.userId,
                "nickName", owner == null ? "" : owner.nickName, "consumeLevel", owner == null ? 0 : owner.level,
                "nobleLevel", 0, "balanceTime", 0, "contribute", 0,
                "inGoodsId", l.inGoodsId, "inGoodsNum", l.inGoodsNum, "inGoodsName", "", "inGoodsImg", "", "inGoodsType", 0,
                "outGoodsId", l.outGoodsId, "outGoodsNum", l.outGoodsNum, "outGoodsName", "", "outGoodsImg", "",
                "outGoodsRemark", "", "outGoodsDetail", "", "balance", l.balance, "isTop", l.top);
    }
}
