/* Stand-in for the app's API server (the *.service.example hosts), which can't be had here: the
 * home rank lists (TyrantV2Model: money/rank/userAccount, users by what they spent or received in
 * a period, TyrantHappyStarInfo field names), the egg game's award records (AwardDetailModel:
 * joyegg/award/detail, AwardDetailBean field names) and the battle game's round history
 * (HistoryListDialog: fruit/detail, the winning target of each past round, newest first) and the
 * Brawling West king rank (KingFragment: activity/brawlingwest/rank/list, per chip the player who
 * won the most goods with it, KingBean field names) and award news (WsTopView:
 * activity/brawlingwest/award/list, the latest wins newest first, WsLoopMsg field names); and the login page's background and guide
 * icon as the operators set them (LoginPageConfigModel: system/page/login, LoginPageConfig field
 * names; none set gives the default background); and the phone check of the linked-accounts
 * screens (RelationAccountModel: user/relevance/mobile/auth/vcode and .../verify, PhoneAuthResultBean:
 * the own phone is confirmed (0), another account's phone is offered for linking with its login
 * token (1)); the battle game's weekly hegemony rank (HegemonyRankDialog: activity/demons/rank/info,
 * players by score with their award, and the asking user's own place) and its daily tasks
 * (GdfdTaskPresenter: activity2/fruitgame/task/list/v2 and .../task/get/v2, GdfdTaskItemBean and
 * GdfdTaskAwardBean field names: progress toward a limit, a done task's award claimed once) and its
 * prize pool rank (GdfdRankDialog: activity2/fruitgame/pool/info/v2 and .../rank/yesterday/v2, the
 * day's pool and its players by winnings, PoolInfoBean and RankItemBean field names); and where a
 * complaint picture goes (CompOssHelper: system/ali/upload/info, fresh credentials for this server's
 * "complaints" bucket and the object key "path"; OssHelper then PUTs the file there); and the week
 * stars (GiftStarV2Model: money/rank/goods/weekStar/v2, dateType 7 this week and -7 last week, per
 * gift the hosts by points received with each one's biggest giver, WeekStartBean/WeekStartTopBean
 * field names); and the Brawling West panel over the room socket (WestSwimFragment: BrawlingWestJoin
 * and BrawlingWestRepeatBet answered by the "Activity" push Open with the player's level, chips, own
 * bets and history; BrawlingWestBet by BetSuc, paid from the balance; BrawlingWestFight by FightRes:
 * the chip with the fewest bets of the round wins, the bets on it pay its goods, else the bets count
 * as experience; WsPanelBean, WsBetResult and WsFightResult field names). */
package com.rensano.backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MiscGameApis {

    /** "area:userType:dateType" to userId to the amount in that period. */
    private final Map<String, Map<Long, Long>> rankAmounts = new ConcurrentHashMap<>();
    /** "userId:type" to the user's egg awards {time, remark}, oldest first. */
    private final Map<String, List<Object[]>> eggAwards = new ConcurrentHashMap<>();
    /** serverId to the winning targets of the rounds played, oldest first. */
    private final Map<String, List<Integer>> fruitRounds = new ConcurrentHashMap<>();

    /** chipId to "userId" to {goodsId, goodsName, count} won in Brawling West fights with that chip. */
    private final Map<Integer, Map<Long, Object[]>> westWins = new ConcurrentHashMap<>();
    /** Each win as {userId, "goodsName xcount"}, oldest first. */
    private final List<Object[]> westNews = new CopyOnWriteArrayList<>();

    /** Brawling West levels by levelId {goodsId, goodsName, goodsCount, betLimit, price, int[] counts} and chips by chipId {goodsId, goodsName, price}. */
    private final Map<Integer, Object[]> westLevels = new ConcurrentHashMap<>();
    /** userId to the user's fights, newest first, as WsRecordBean reads them. */
    private final Map<Long, List<Map<String, Object>>> westRecords = new ConcurrentHashMap<>();
    private final Map<Integer, Object[]> westChips = new java.util.concurrent.ConcurrentSkipListMap<>();
    private volatile String westGuide = "";
    /** userId to the player's Brawling West round. */
    private final Map<Long, WestRound> westRounds = new ConcurrentHashMap<>();
    private final java.util.concurrent.atomic.AtomicLong westGames = new java.util.concurrent.atomic.AtomicLong();

    private static final class WestRound {
        String uuid = "";
        String gameId;
        int levelId = 1;
        /** chipId to the bets of this round, and of the round before (lastGameId). */
        Map<Integer, Integer> bets = new java.util.TreeMap<>();
        Map<Integer, Integer> lastBets = new java.util.TreeMap<>();
        String lastGameId = "";
        /** Winning chips, newest first. */
        final List<Integer> history = new ArrayList<>();
    }

    /** The login page's background {type, imgUrl, videoUrl, remark} and guide icon {type, imgUrl, remark}. */
    private volatile Object[] loginBack = {0, "", "", ""};
    private volatile Object[] loginGuide = {0, "", ""};

    /** userId to {score, award} in this week's demons (hegemony) rank. */
    private final Map<Long, long[]> demonsScores = new ConcurrentHashMap<>();

    /** The battle game's daily tasks {taskId, name, limit, award}; progress and claims by "userId:taskId". */
    private final List<Object[]> fruitTasks = new CopyOnWriteArrayList<>();
    private final Map<String, Integer> fruitTaskSteps = new ConcurrentHashMap<>();
    private final Set<String> fruitTaskClaimed = ConcurrentHashMap.newKeySet();

    /** Per day (0 today, 1 yesterday): the prize pool, and userId to the winnings from it. */
    private final long[] fruitPools = new long[2];
    private final List<Map<Long, Integer>> fruitPrizes = java.util.Arrays.asList(new ConcurrentHashMap<>(), new ConcurrentHashMap<>());

    /** Week-star gifts as {dateType, goodsId, goodsName, broadId, userId, count}, oldest first. */
    private final List<Object[]> weekStarGifts = new CopyOnWriteArrayList<>();
    /** Likes given as "userId:goodsId:broadId". */
    private final java.util.Set<String> weekStarLikes = ConcurrentHashMap.newKeySet();

    /** The server, whose gifts sent in rooms (UserMarketApis) are each a week-star gift of its week. */
    private BackendServer server;

    private MiscGameApis() {
    }

    public static MiscGameApis register(BackendServer s) {
        MiscGameApis a = new MiscGameApis();
        a.server = s;
        s.route("money/rank/userAccount", a::rankList);
        s.route("joyegg/award/detail", a::eggAwardList);
        // the egg game (Egg2Controller, EggModel): the chips on offer, the panel, a smash
        s.route("joyegg/chip/list", c -> Store.map("chipList", a.eggChipList()));
        s.socketEvent("JoyEggInitPanel", c -> Store.map("chipList", a.eggChipList(), "freeChip", 0, "userGuide", 0,
                "toUserId", RoomApis.linkUser(c).userId));
        s.socketEvent("JoyEggSmashEgg", a::smashEgg);
        s.route("fruit/detail", a::fruitHistory);
        s.route("money/rank/goods/weekStar/v2", a::weekStars);
        // GiftStarV2Model.sendGiftStar: a like for a host on a week-star gift's list, once a user, gift and host
        s.route("money/rank/goods/weekStar/giveLike", c -> {
            Store.User u = c.requireUser();
            long goodsId = c.longParam("goodsId", 0), broadId = c.longParam("broadId", 0);
            boolean listed = false;
            for (Object[] g : a.weekGifts(7)) listed |= ((Integer) g[1]) == goodsId && ((Long) g[3]) == broadId;
            if (!listed) throw new ApiError(ApiError.NOT_FOUND, "该主播不在周星榜上");
            if (!a.weekStarLikes.add(u.userId + ":" + goodsId + ":" + broadId)) throw new ApiError(ApiError.BAD_PARAMS, "已点赞");
            return Call.NO_RESULT;
        });
        s.route("system/ali/upload/info", c -> {
            Store.User u = c.requireUser();
            String type = c.required("type");
            if (!"1".equals(type)) throw new ApiError(ApiError.BAD_PARAMS, "不支持的上传类型 " + type);
            String base = s.baseUrl();
            String expire = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US)
                    .format(new java.util.Date(System.currentTimeMillis() + 3600_000L));
            return Store.map("path", "prosecute/" + u.userId + "/" + System.nanoTime() + ".jpg",
                    "info", Store.map("accessKeyId", "comp-" + u.userId, "accessKeySecret", c.store.code(16),
                            "securityToken", c.store.code(16), "bucketName", "complaints", "endpoint", base,
                            "domain", base + "/complaints", "expireTime", expire));
        });
        s.route("activity/brawlingwest/rank/list", a::westKings);
        // WsRecordView: the caller's fights, newest first
        s.route("activity/brawlingwest/my/detail", c -> Store.map("list",
                new ArrayList<>(a.westRecords.getOrDefault(c.requireUser().userId, Collections.emptyList()))));
        s.route("activity/brawlingwest/award/list", c -> {
            c.requireUser();
            List<Object> list = new ArrayList<>();
            for (int i = a.westNews.size() - 1; i >= 0 && list.size() < 20; i--) {
                Store.User u = c.store.user((long) a.westNews.get(i)[0]);
                list.add(Store.map("nickName", u == null ? "" : u.nickName, "remark", a.westNews.get(i)[1]));
            }
            return Store.map("list", list);
        });
        s.socketEvent("BrawlingWestJoin", c -> {
            Store.User u = c.requireUser();
            WestRound r = a.westRound(u.userId);
            r.uuid = java.util.UUID.randomUUID().toString();
            return a.westOpen(c, u, r);
        });
        s.socketEvent("BrawlingWestBet", a::westBet);
        s.socketEvent("BrawlingWestFight", a::westFight);
        s.socketEvent("BrawlingWestRepeatBet", c -> {
            Store.User u = c.requireUser();
            WestRound r = a.westRoundOf(c, u);
            if (r.lastGameId.isEmpty() || !r.lastGameId.equals(c.param("repeatGameId"))) throw new ApiError(ApiError.BAD_PARAMS, "无可重复的投注");
            for (Map.Entry<Integer, Integer> e : r.lastBets.entrySet()) a.westPay(u, r, e.getKey(), e.getValue());
            return a.westOpen(c, u, r);
        });
        s.route("user/relevance/mobile/auth/vcode", c -> {
            Store.User u = c.requireUser();
            String mobile = c.param("mobile", u.mobile);
            if (mobile == null || !mobile.matches("[0-9]{5,15}")) throw new ApiError(ApiError.BAD_PARAMS, "手机号格式不正确");
            c.store.phoneCodes.put(c.param("areaCode", u.areaCode == null ? c.store.defaultAreaCode : u.areaCode) + "-" + mobile, c.store.code(6));
            return Store.map("validTime", 60);
        });
        s.route("user/relevance/mobile/auth/verify", a::verifyPhone);
        s.route("activity/demons/rank/info", a::demonsRank);
        s.route("activity2/fruitgame/task/list/v2", a::fruitTaskList);
        s.route("activity2/fruitgame/pool/info/v2", c -> a.fruitPoolInfo(c, 0));
        s.route("activity2/fruitgame/rank/yesterday/v2", c -> a.fruitPoolInfo(c, 1));
        s.route("activity2/fruitgame/task/get/v2", a::fruitTaskClaim);
        s.route("system/page/login", c -> Store.map(
                "backInfo", Store.map("type", a.loginBack[0], "imgUrl", a.loginBack[1], "videoUrl", a.loginBack[2], "remark", a.loginBack[3]),
                "guideInfo", Store.map("type", a.loginGuide[0], "imgUrl", a.loginGuide[1], "remark", a.loginGuide[2])));
        return a;
    }

    /** Counts an amount to a user on a rank (what the gift servers would add up). */
    public void addRankAmount(int area, int userType, int dateType, long userId, long amount) {
        rankAmounts.computeIfAbsent(area + ":" + userType + ":" + dateType, k -> new ConcurrentHashMap<>())
                .merge(userId, amount, Long::sum);
    }

    /** Chips of the egg game on offer as {chipId, hits, price in coins}, by chipId (sellEggChip). */
    private final Map<Integer, int[]> eggChips = Collections.synchronizedMap(new java.util.TreeMap<>());
    /** Gifts an egg may hold, as {giftId, giftName, price} (putEggPrize). */
    private final List<Object[]> eggPrizes = new CopyOnWriteArrayList<>();

    /** Offers a chip of the egg game: hits eggs a smash for price coins. */
    public void sellEggChip(int chipId, int hits, int price) {
        eggChips.put(chipId, new int[]{chipId, hits, price});
    }

    /** Puts a gift in the eggs: each hit gives one gift of those put, drawn at random. */
    public void putEggPrize(int giftId, String giftName, long price) {
        eggPrizes.add(new Object[]{giftId, giftName, price});
    }

    /** The chips on offer as EggPanelBean.ChipListBean reads them. */
    private List<Object> eggChipList() {
        List<Object> list = new ArrayList<>();
        synchronized (eggChips) {
            for (int[] chip : eggChips.values()) list.add(Store.map("chipId", chip[0], "count", chip[1], "amount", chip[2], "freeCount0", 0));
        }
        return list;
    }

    /**
     * A smash (JoyEggSmashEgg: chipId, count, amount): the chip's price comes off the user's coins
     * (552020 when they don't reach, 553007 for a chip not on offer) and each hit draws one gift of
     * the eggs; the awards, their worth and the user's egg record go back to the user alone (EggResultBean).
     */
    private Object smashEgg(Call c) throws ApiError {
        Store.User u = RoomApis.linkUser(c);
        int[] chip = eggChips.get((int) c.longParam("chipId", 0));
        if (chip == null || chip[1] != c.longParam("count", 0)) throw new ApiError(553007, "当前芯片不可用");
        if (eggPrizes.isEmpty()) throw new ApiError(ApiError.NOT_FOUND, "金蛋暂未开放");
        Map<Integer, Object[]> won = new java.util.LinkedHashMap<>();
        long worth = 0;
        synchronized (u) {
            if (u.amount < chip[2]) throw new ApiError(552020, "砸蛋余额不足");
            u.amount -= chip[2];
        }
        for (int i = 0; i < chip[1]; i++) {
            Object[] prize = eggPrizes.get(java.util.concurrent.ThreadLocalRandom.current().nextInt(eggPrizes.size()));
            Object[] w = won.computeIfAbsent((Integer) prize[0], k -> new Object[]{prize[1], 0, prize[2]});
            w[1] = (Integer) w[1] + 1;
            worth += (Long) prize[2];
        }
        List<Object> awards = new ArrayList<>();
        for (Map.Entry<Integer, Object[]> e : won.entrySet()) {
            awards.add(Store.map("giftId", e.getKey(), "giftName", e.getValue()[0], "number", e.getValue()[1],
                    "giftPrice", e.getValue()[2], "imgPath", "", "unit", "个"));
            addEggAward(u.userId, 0, e.getValue()[0] + "×" + e.getValue()[1]);
        }
        return Store.map("objectId", java.util.UUID.randomUUID().toString(), "awardList", awards, "allPrice", worth,
                "count", chip[1], "newbies", 0, "isShowDetail", 0, "imgUrl", "", "userGuide", 0, "toUserId", u.userId);
    }

    /** Records an award a user won in the egg game (what the egg game server would keep). */
    public void addEggAward(long userId, int type, String remark) {
        eggAwards.computeIfAbsent(userId + ":" + type, k -> new CopyOnWriteArrayList<>())
                .add(new Object[]{System.currentTimeMillis(), remark});
    }

    /** Records the winning target of a finished round (what the fruit game server would keep). */
    public void addFruitRound(String serverId, int winIndex) {
        fruitRounds.computeIfAbsent(serverId, k -> new CopyOnWriteArrayList<>()).add(winIndex);
    }

    /** Sets the login page's background (0 default, 1 image, 2 video with imgUrl as its cover) and guide icon (1 shows imgUrl). */
    public void setLoginPage(int backType, String imgUrl, String videoUrl, String backRemark, int guideType, String guideImg, String guideRemark) {
        loginBack = new Object[]{backType, imgUrl, videoUrl, backRemark};
        loginGuide = new Object[]{guideType, guideImg, guideRemark};
    }

    /** Counts goods a user won in a Brawling West fight with a chip (what the room game server would add up). */
    public void addWestWin(long userId, int chipId, long goodsId, String goodsName, int count) {
        westWins.computeIfAbsent(chipId, k -> new ConcurrentHashMap<>()).merge(userId, new Object[]{goodsId, goodsName, count},
                (old, add) -> new Object[]{old[0], old[1], (int) old[2] + (int) add[2]});
        westNews.add(new Object[]{userId, goodsName + "x" + count});
    }

    private Object westKings(Call c) throws ApiError {
        c.requireUser();
        List<Object> list = new ArrayList<>();
        for (Integer chipId : new java.util.TreeSet<>(westWins.keySet())) {
            Map.Entry<Long, Object[]> king = null;
            for (Map.Entry<Long, Object[]> e : westWins.get(chipId).entrySet()) {
                if (king == null || (int) e.getValue()[2] > (int) king.getValue()[2]) king = e;
            }
            Store.User u = c.store.user(king.getKey());
            list.add(Store.map("chipId", chipId, "goodsId", king.getValue()[0], "goodsName", king.getValue()[1],
                    "goodsImg", Placeholders.imageUrl("goods", king.getValue()[0]), "honorImg", "", "userId", king.getKey(), "nickName", u == null ? "" : u.nickName,
                    "avatar", u == null ? "" : u.avatar, "count", king.getValue()[2]));
        }
        return Store.map("list", list);
    }

    /** Sets a Brawling West level: the goods a player contributes toward it, the bets allowed per round, the price of one bet and the bet sizes offered. */
    public void putWestLevel(int levelId, long goodsId, String goodsName, int goodsCount, int betLimit, int price, int... counts) {
        westLevels.put(levelId, new Object[]{goodsId, goodsName, goodsCount, betLimit, price, counts});
    }

    /** Sets a Brawling West chip (1..5) and the goods its bets pay when it wins. */
    public void putWestChip(int chipId, long goodsId, String goodsName, long price) {
        westChips.put(chipId, new Object[]{goodsId, goodsName, price});
    }

    /** The guide text a panel carries (shown once by the app). */
    public void setWestGuide(String guide) {
        westGuide = guide;
    }

    /** A player's bets of the running round, chipId to bets. */
    public Map<Integer, Integer> westBets(long userId) {
        WestRound r = westRounds.get(userId);
        return r == null ? Collections.emptyMap() : new java.util.TreeMap<>(r.bets);
    }

    private WestRound westRound(long userId) {
        return westRounds.computeIfAbsent(userId, id -> {
            WestRound r = new WestRound();
            r.gameId = "ws" + id + "-" + westGames.incrementAndGet();
            if (!westLevels.isEmpty()) r.levelId = Collections.min(westLevels.keySet());
            return r;
        });
    }

    /** The player's round the request names by gameId. */
    private WestRound westRoundOf(Call c, Store.User u) throws ApiError {
        WestRound r = westRounds.get(u.userId);
        if (r == null || !r.gameId.equals(c.param("gameId"))) throw new ApiError(ApiError.BAD_PARAMS, "本局已结束");
        return r;
    }

    private Object[] westLevel(WestRound r) throws ApiError {
        Object[] level = westLevels.get(r.levelId);
        if (level == null) throw new ApiError(ApiError.NOT_FOUND, "玩法未开放");
        return level;
    }

    private static int total(WestRound r) {
        int all = 0;
        for (int n : r.bets.values()) all += n;
        return all;
    }

    /** Takes count bets on a chip into the round, paid from the balance; the chip's new count. */
    private int westPay(Store.User u, WestRound r, int chipId, int count) throws ApiError {
        Object[] level = westLevel(r);
        if (!westChips.containsKey(chipId) || count <= 0) throw new ApiError(ApiError.BAD_PARAMS, "投注无效");
        if (total(r) + count > (int) level[3]) throw new ApiError(ApiError.BAD_PARAMS, "已达每场上限");
        long cost = (long) count * (int) level[4];
        synchronized (u) {
            if (u.amount < cost) throw new ApiError(GameBusinessApis.NOT_ENOUGH_COINS, "秀币不足");
            u.amount -= cost;
        }
        return r.bets.merge(chipId, count, Integer::sum);
    }

    /** A room "Activity" push of Brawling West to the asking player alone. */
    private static Object westPush(Call c, Store.User u, String msgType, Object message) {
        c.answerFc = "Activity";
        return Store.map("name", "BrawlingWest", "msgType", msgType, "message", message, "toUserId", u.userId);
    }

    private Object westOpen(Call c, Store.User u, WestRound r) throws ApiError {
        Object[] level = westLevel(r);
        List<Object> counts = new ArrayList<>();
        for (int n : (int[]) level[5]) counts.add(Store.map("img", "", "blackImg", "", "count", n, "amount", (long) n * (int) level[4]));
        List<Object> chips = new ArrayList<>();
        for (Map.Entry<Integer, Object[]> e : westChips.entrySet()) {
            chips.add(Store.map("chipId", e.getKey(), "goodsId", e.getValue()[0], "tagImg", "", "goodsName", e.getValue()[1],
                    "goodsImg", Placeholders.imageUrl("goods", e.getValue()[0]), "chipImg", "", "price", e.getValue()[2]));
        }
        List<Object> bets = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : r.bets.entrySet()) bets.add(Store.map("chipId", e.getKey(), "betCount", e.getValue()));
        return westPush(c, u, "Open", Store.map("uuid", r.uuid,
                "userGameInfo", Store.map("gameId", r.gameId, "levelId", r.levelId, "allBetCount", total(r), "betList", bets),
                "levelInfo", Store.map("goodsId", level[0], "goodsName", level[1], "goodsCount", level[2], "betLimit", level[3],
                        "price", level[4], "countList", counts, "buttonStates", 0),
                "chipList", chips, "history", new ArrayList<>(r.history.subList(0, Math.min(10, r.history.size()))),
                "remark", westGuide, "rank", westWins.isEmpty() ? 0 : 1));
    }

    private Object westBet(Call c) throws ApiError {
        Store.User u = c.requireUser();
        WestRound r = westRoundOf(c, u);
        int chipId = (int) c.longParam("chipId", 0);
        int count = (int) c.longParam("betCount", 0);
        int onChip = westPay(u, r, chipId, count);
        return westPush(c, u, "BetSuc", Store.map("gameId", r.gameId, "chipId", chipId, "betCount", onChip,
                "addCount", count, "allBetCount", total(r)));
    }

    private Object westFight(Call c) throws ApiError {
        Store.User u = c.requireUser();
        WestRound r = westRoundOf(c, u);
        int all = total(r);
        if (all == 0 || westChips.isEmpty()) throw new ApiError(ApiError.BAD_PARAMS, "请先助力");
        // the chip with the fewest bets of the round wins (the lowest id of equals)
        int win = 0;
        for (Integer chipId : westChips.keySet()) {
            if (win == 0 || r.bets.getOrDefault(chipId, 0) < r.bets.getOrDefault(win, 0)) win = chipId;
        }
        int onWin = r.bets.getOrDefault(win, 0);
        Object[] chip = westChips.get(win);
        Map<String, Object> award = onWin > 0
                ? Store.map("goodsId", chip[0], "goodsName", chip[1], "goodsImg", Placeholders.imageUrl("goods", chip[0]), "price", chip[2], "goodsCount", onWin)
                : Store.map("goodsId", 0, "goodsName", "经验值", "goodsImg", Placeholders.imageUrl("goods", 0), "price", 0, "goodsCount", all);
        if (onWin > 0) addWestWin(u.userId, win, (long) chip[0], (String) chip[1], onWin);
        westRecords.computeIfAbsent(u.userId, k -> new CopyOnWriteArrayList<>()).add(0, Store.map("createTime", System.currentTimeMillis(),
                "levelName", "第" + r.levelId + "关", "goodsCount", award.get("goodsCount"), "goodsName", award.get("goodsName")));
        r.history.add(0, win);
        r.lastGameId = r.gameId;
        r.lastBets = r.bets;
        r.bets = new java.util.TreeMap<>();
        r.gameId = "ws" + u.userId + "-" + westGames.incrementAndGet();
        return westPush(c, u, "FightRes", Store.map("gameId", r.lastGameId, "winChipId", win, "isWin", onWin > 0 ? 1 : 0,
                "awardList", Collections.singletonList(award), "newGameId", r.gameId));
    }

    private Object verifyPhone(Call c) throws ApiError {
        Store.User u = c.requireUser();
        String mobile = c.param("mobile", u.mobile);
        if (mobile == null) throw new ApiError(ApiError.BAD_PARAMS, "缺少参数 mobile");
        String key = c.param("areaCode", u.areaCode == null ? c.store.defaultAreaCode : u.areaCode) + "-" + mobile;
        String sent = c.store.phoneCodes.get(key);
        if (sent == null || !sent.equals(c.param("vCode"))) throw new ApiError(ApiError.WRONG_CODE, "验证码错误");
        c.store.phoneCodes.remove(key);
        if (mobile.equals(u.mobile)) return Store.map("relevanceStatus", 0, "remark", "认证成功");
        Store.User owner = c.store.userFor("phone:" + key);
        if (owner.mobile == null) {
            owner.mobile = mobile;
            owner.areaCode = c.param("areaCode", c.store.defaultAreaCode);
        }
        Map<String, Object> bean = StartApis.tokenBean(c.store, owner, c.store.login(owner, null));
        bean.put("relevanceStatus", 1);
        bean.put("remark", "该手机号已有账号，是否关联？");
        return bean;
    }

    /** Sets a player's weekly hegemony score and the award that place pays (what the game server would keep). */
    public void setDemonsScore(long userId, long score, long award) {
        demonsScores.put(userId, new long[]{score, award});
    }

    private Object demonsRank(Call c) throws ApiError {
        Store.User me = c.requireUser();
        List<Map.Entry<Long, long[]>> entries = new ArrayList<>(demonsScores.entrySet());
        entries.sort((x, y) -> Long.compare(y.getValue()[0], x.getValue()[0]));
        List<Object> list = new ArrayList<>();
        Map<String, Object> mine = Store.map("rank", -1, "nickName", me.nickName, "avatar", me.avatar, "award", 0);
        for (Map.Entry<Long, long[]> e : entries) {
            Store.User u = c.store.user(e.getKey());
            if (u == null) continue;
            Map<String, Object> item = Store.map("rank", list.size() + 1, "nickName", u.nickName, "avatar", u.avatar,
                    "award", e.getValue()[1], "nobleLevel", u.nobleLevel, "consumeLevel", u.level);
            list.add(item);
            if (u.userId == me.userId) mine = item;
        }
        return Store.map("myInfo", mine, "list", list);
    }

    /** Puts up a daily task of the battle game (what the operators would set). */
    public void putFruitTask(int taskId, String name, int limit, String award) {
        fruitTasks.add(new Object[]{taskId, name, limit, award});
    }

    /** Counts steps a user made toward a task (what the game server would count as rounds are played). */
    public void addFruitTaskSteps(long userId, int taskId, int steps) {
        fruitTaskSteps.merge(userId + ":" + taskId, steps, Integer::sum);
    }

    /** 0 running, 1 done and not claimed, 2 claimed. */
    private int fruitTaskState(long userId, Object[] t) {
        if (fruitTaskClaimed.contains(userId + ":" + t[0])) return 2;
        return fruitTaskSteps.getOrDefault(userId + ":" + t[0], 0) >= (int) t[2] ? 1 : 0;
    }

    private Object fruitTaskList(Call c) throws ApiError {
        Store.User u = c.requireUser();
        List<Object> list = new ArrayList<>();
        for (Object[] t : fruitTasks) {
            int speed = Math.min((int) t[2], fruitTaskSteps.getOrDefault(u.userId + ":" + t[0], 0));
            list.add(Store.map("taskId", t[0], "name", t[1], "speed", speed, "limit", t[2], "award", t[3],
                    "states", fruitTaskState(u.userId, t)));
        }
        return Store.map("list", list);
    }

    private Object fruitTaskClaim(Call c) throws ApiError {
        Store.User u = c.requireUser();
        long taskId = c.longParam("taskId", 0);
        for (Object[] t : fruitTasks) {
            if ((int) t[0] != taskId) continue;
            if (fruitTaskState(u.userId, t) != 1) throw new ApiError(ApiError.BAD_PARAMS, "任务未完成或已领取");
            fruitTaskClaimed.add(u.userId + ":" + taskId);
            return Store.map("award", t[3], "imgUrl", "", "colorPromptContent", "恭喜获得" + t[3], "promptType", 0,
                    "en", "", "clickContent", "", "clickUrl", "");
        }
        throw new ApiError(ApiError.NOT_FOUND, "任务不存在");
    }

    /** Whether a user claimed a task's award. */
    public boolean fruitTaskClaimed(long userId, int taskId) {
        return fruitTaskClaimed.contains(userId + ":" + taskId);
    }

    /** Sets a day's prize pool (0 today, 1 yesterday) and what players won from it (what the game server would keep). */
    public void setFruitPool(int daysAgo, long pool) {
        fruitPools[daysAgo] = pool;
    }

    public void addFruitPrize(int daysAgo, long userId, int money) {
        fruitPrizes.get(daysAgo).merge(userId, money, Integer::sum);
    }

    private Object fruitPoolInfo(Call c, int daysAgo) throws ApiError {
        c.requireUser();
        c.required("serverId");
        List<Map.Entry<Long, Integer>> entries = new ArrayList<>(fruitPrizes.get(daysAgo).entrySet());
        entries.sort((x, y) -> Integer.compare(y.getValue(), x.getValue()));
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Long, Integer> e : entries) {
            Store.User u = c.store.user(e.getKey());
            if (u != null) list.add(Store.map("nick", u.nickName, "url", u.avatar, "money", e.getValue(), "amount", e.getValue()));
        }
        return Store.map("pool", fruitPools[daysAgo], "list", list);
    }

    /** A week-star gift of count pieces from userId to host broadId in the week of dateType (7 or -7). */
    public void addWeekStarGift(int dateType, int goodsId, String goodsName, long broadId, long userId, long count) {
        weekStarGifts.add(new Object[]{dateType, goodsId, goodsName, broadId, userId, count});
    }

    /**
     * The week's stars, per gift: the gifts put here (addWeekStarGift) and those sent in rooms in the
     * week (7 this week from Monday, -7 the one before), a host's score being the pieces received
     * and, this week, the likes held for it.
     */
    private Object weekStars(Call c) throws ApiError {
        int dateType = Integer.parseInt(c.required("dateType"));
        List<Object[]> gifts = weekGifts(dateType);
        if (dateType == 7) {
            for (String like : weekStarLikes) {
                String[] k = like.split(":");
                gifts.add(new Object[]{dateType, Integer.parseInt(k[1]), null, Long.parseLong(k[2]), 0L, 1L});
            }
        }
        return weekStarList(c, dateType, gifts);
    }

    /** The week's gifts as {dateType, goodsId, goodsName, broadId, userId, count}: those put here and those sent in rooms. */
    private List<Object[]> weekGifts(int dateType) {
        long weekStart = java.time.LocalDate.now().with(java.time.DayOfWeek.MONDAY).atStartOfDay(java.time.ZoneId.systemDefault())
                .toInstant().toEpochMilli() - (dateType == 7 ? 0 : 7L * 24 * 3600 * 1000);
        List<Object[]> gifts = new ArrayList<>(weekStarGifts);
        UserMarketApis market = server.market;
        if (market != null) {
            for (Object[] sent : market.giftsSince(weekStart)) {
                long[] g = (long[]) sent[0];
                if (dateType == 7 || g[3] < weekStart + 7L * 24 * 3600 * 1000) gifts.add(new Object[]{dateType, (int) g[5], sent[1], g[4], g[1], g[6]});
            }
        }
        return gifts;
    }

    private Object weekStarList(Call c, int dateType, List<Object[]> gifts) {
        // goodsId to name, and to host to {points, giver to points}
        Map<Integer, String> names = new java.util.LinkedHashMap<>();
        Map<Integer, Map<Long, Map<Long, Long>>> points = new java.util.LinkedHashMap<>();
        for (Object[] g : gifts) {
            if ((int) g[0] != dateType) continue;
            if (g[2] != null) names.put((Integer) g[1], (String) g[2]);
            points.computeIfAbsent((Integer) g[1], k -> new java.util.LinkedHashMap<>())
                    .computeIfAbsent((Long) g[3], k -> new java.util.LinkedHashMap<>())
                    .merge((Long) g[4], (Long) g[5], Long::sum);
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Integer, Map<Long, Map<Long, Long>>> goods : points.entrySet()) {
            List<Map.Entry<Long, Map<Long, Long>>> hosts = new ArrayList<>(goods.getValue().entrySet());
            hosts.sort((x, y) -> Long.compare(total(y.getValue()), total(x.getValue())));
            List<Object> top = new ArrayList<>();
            for (Map.Entry<Long, Map<Long, Long>> h : hosts) {
                if (top.size() == 5) break;
                // a like (giver 0) counts to the score, not as a giver
                Map<Long, Long> givers = new java.util.LinkedHashMap<>(h.getValue());
                givers.remove(0L);
                if (givers.isEmpty()) continue;
                Map.Entry<Long, Long> fan = Collections.max(givers.entrySet(), Map.Entry.comparingByValue());
                Store.User host = c.store.user(h.getKey());
                Store.User giver = c.store.user(fan.getKey());
                Store.Room room = c.store.rooms.get(h.getKey());
                top.add(Store.map("goodsId", goods.getKey(), "broadId", h.getKey(), "userId", fan.getKey(),
                        "nickNameStar", host == null ? "" : host.nickName, "avatarStar", host == null ? "" : host.avatar,
                        "nickName", giver == null ? "" : giver.nickName, "avatar", giver == null ? "" : giver.avatar,
                        "score", total(h.getValue()), "userScore", fan.getValue(), "rank", top.size() + 1,
                        "roomId", room == null ? h.getKey() : room.roomId, "liveState", room != null && room.liveState == 1 ? 1 : 0));
            }
            list.add(Store.map("goodsId", goods.getKey(), "goodsName", names.get(goods.getKey()), "top5List", top));
        }
        return Store.map("list", list);
    }

    private static long total(Map<Long, Long> byGiver) {
        long sum = 0;
        for (long v : byGiver.values()) sum += v;
        return sum;
    }

    /**
     * The platform's rank (area 3): the amounts counted here (addRankAmount) and the coins of the gifts
     * sent in rooms in the period (dateType 1 today, 2 this week from Monday, 3 this month), to their
     * receivers (userType 1, the goddess tab) or their senders (userType 2, the hall of fame).
     */
    private Object rankList(Call c) throws ApiError {
        String key = c.required("area") + ":" + c.required("userType") + ":" + c.required("dateType");
        Map<Long, Long> sums = new HashMap<>(rankAmounts.getOrDefault(key, Collections.emptyMap()));
        java.time.LocalDate today = java.time.LocalDate.now();
        int dateType = Integer.parseInt(c.required("dateType"));
        java.time.LocalDate from = dateType == 2 ? today.with(java.time.DayOfWeek.MONDAY) : dateType == 3 ? today.withDayOfMonth(1) : today;
        if (server.market != null && "3".equals(c.param("area", ""))) {
            for (Object[] sent : server.market.giftsSince(from.atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli())) {
                long[] g = (long[]) sent[0];
                sums.merge("1".equals(c.param("userType", "")) ? g[4] : g[1], g[2], Long::sum);
            }
        }
        List<Map.Entry<Long, Long>> entries = new ArrayList<>(sums.entrySet());
        entries.sort((x, y) -> Long.compare(y.getValue(), x.getValue()));
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Long, Long> e : entries) {
            Store.User u = c.store.user(e.getKey());
            if (u == null) continue;
            Store.Room room = c.store.rooms.get(u.userId);
            list.add(Store.map("userId", u.userId, "nickName", u.nickName, "avatar", u.avatar, "gender", u.gender,
                    "level", u.level, "userLevel", u.level, "broadLevel", u.level, "amount", e.getValue(),
                    "charm", e.getValue(), "roomId", room == null ? u.userId : room.roomId,
                    "liveState", room != null && room.liveState == 1 ? 1 : 0, "sort", list.size() + 1));
        }
        return Store.map("list", list);
    }

    private Object eggAwardList(Call c) throws ApiError {
        Store.User u = c.requireUser();
        List<Object[]> awards = eggAwards.getOrDefault(u.userId + ":" + c.longParam("type", 0), Collections.emptyList());
        List<Object> list = new ArrayList<>();
        for (int i = awards.size() - 1; i >= 0; i--) list.add(Store.map("time", awards.get(i)[0], "remark", awards.get(i)[1]));
        return Store.map("list", list);
    }

    private Object fruitHistory(Call c) throws ApiError {
        c.requireUser();
        List<Integer> rounds = fruitRounds.getOrDefault(c.required("serverId"), Collections.emptyList());
        List<Integer> newest = new ArrayList<>();
        for (int i = rounds.size() - 1; i >= 0 && newest.size() < 100; i--) newest.add(rounds.get(i));
        return Store.map("list", newest);
    }
}
