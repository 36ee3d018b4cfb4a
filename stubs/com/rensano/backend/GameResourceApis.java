/* Stand-in for the app server's mini-game resource calls, which can't be had here: the play check
 * (GdfdResModel: fruit/canPlay/v2, a logged-in user may play; isFirst on the user's first ask for a
 * serverId), the pact with a broadcaster (fruit/demons/pact) and the resource descriptor
 * (system/game/update/resource): the zip put on this server at "/game/<gameId>/<gameVersion>.zip"
 * (putFile), else the game's placeholder pack (GamePacks) put there, with its MD5 worked out from
 * its bytes and its URL here. */
package com.rensano.backend;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class GameResourceApis {

    private final Set<String> asked = ConcurrentHashMap.newKeySet();
    /** userId to the broadcaster the user's pact binds (fruit/demons/pact). */
    private final java.util.Map<Long, Long> pacts = new ConcurrentHashMap<>();

    /** GdfdAppoBindInfo. */
    private Object pact(Call c, Store.User u, int action, long broadId) {
        Store.User b = c.store.user(broadId);
        return Store.map("action", action, "userId", u.userId, "broadId", broadId, "broadName", b == null ? "" : b.nickName);
    }

    public static GameResourceApis register(BackendServer s) {
        GameResourceApis a = new GameResourceApis();
        s.route("fruit/canPlay/v2", c -> {
            Store.User u = c.requireUser();
            boolean first = a.asked.add(u.userId + ":" + c.param("serverId", ""));
            return Store.map("fruitRole", 0, "isFirst", first ? 1 : 0);
        });
        // the battle game's pact with a broadcaster (GdfdAppoModel): the user's pact; broadId binds it
        // to that broadcaster ("0" ends it), answered with the broadcaster bound or let go (action 1 bound, 2 ended)
        s.route("fruit/demons/pact/get", c -> {
            Store.User u = c.requireUser();
            return a.pact(c, u, 0, a.pacts.getOrDefault(u.userId, 0L));
        });
        s.route("fruit/demons/pact/Unbind", c -> {
            Store.User u = c.requireUser();
            long broadId = c.longParam("broadId", -1);
            if (broadId == 0) {
                Long was = a.pacts.remove(u.userId);
                if (was == null) throw new ApiError(ApiError.BAD_PARAMS, "未绑定主播");
                return a.pact(c, u, 2, was);
            }
            Store.User b = c.store.user(broadId);
            if (b == null || b.isBroad != 1 || broadId == u.userId) throw new ApiError(ApiError.NOT_FOUND, "邀请码错误");
            if (a.pacts.putIfAbsent(u.userId, broadId) != null) throw new ApiError(ApiError.BAD_PARAMS, "已绑定主播");
            return a.pact(c, u, 1, broadId);
        });
        s.route("system/game/update/resource", c -> {
            String gameId = c.required("gameId");
            String version = c.required("gameVersion");
            String path = "/game/" + gameId + "/" + version + ".zip";
            byte[] zip = c.store.files.get(path);
            if (zip == null) {
                // the game's placeholder pack, served at the same path from now on
                zip = GamePacks.forGame(gameId);
                if (zip == null) throw new ApiError(ApiError.NOT_FOUND, "游戏资源不存在 " + gameId + " " + version);
                s.putFile(path, zip);
            }
            String md5;
            try {
                md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(zip)));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return Store.map("gameId", gameId, "version", version, "md5", md5, "url", s.baseUrl() + path);
        });
        return a;
    }
}
