/* Stand-in for the app server's mini-game resource calls, which can't be had here: the play check
 * (GdfdResModel: fruit/canPlay/v2, a logged-in user may play; isFirst on the user's first ask for a
 * serverId) and the resource descriptor (system/game/update/resource): the zip put on this server at
 * "/game/<gameId>/<gameVersion>.zip" (putFile), with its MD5 worked out from its bytes and its URL here. */
package com.rensano.backend;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class GameResourceApis {

    private final Set<String> asked = ConcurrentHashMap.newKeySet();

    static GameResourceApis register(BackendServer s) {
        GameResourceApis a = new GameResourceApis();
        s.route("fruit/canPlay/v2", c -> {
            Store.User u = c.requireUser();
            boolean first = a.asked.add(u.userId + ":" + c.param("serverId", ""));
            return Store.map("fruitRole", 0, "isFirst", first ? 1 : 0);
        });
        s.route("system/game/update/resource", c -> {
            String gameId = c.required("gameId");
            String version = c.required("gameVersion");
            String path = "/game/" + gameId + "/" + version + ".zip";
            byte[] zip = c.store.files.get(path);
            if (zip == null) throw new ApiError(ApiError.NOT_FOUND, "no resource for game " + gameId + " " + version);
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
