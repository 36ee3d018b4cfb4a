/*
 * Builds the network requests for live broadcasting: the permission check, state query, live-type
 * switch, PK lookup, push-stream URL, start and stop. Each method starts from XiuMap.login(), adds
 * its own values as strings, issues a GET to a UrlConstants endpoint and returns an RxJava
 * Observable. Nothing is subscribed here, so a request goes out only when a caller subscribes. One
 * shared instance is exposed through a holder class.
 */
package com.galnotec.live.room.live.live.model;

import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.cq2.user.lib.FUser;
import com.galnotec.live.constants.UrlConstants;
import com.galnotec.live.room.chat.chatbean.LiveStop;
import com.galnotec.live.room.live.live.bean.CanLive;
import com.galnotec.live.room.live.live.bean.LiveState;

import io.reactivex.Observable;

public class LiveModel implements ILiveModel {

    /**
     * The holder's static field is initialized on first access to Holder, so JVM class
     * initialization makes the instance lazy and thread-safe.
     */
    public static final class Holder {
        public static LiveModel instance = new LiveModel();
    }
    public static LiveModel getInstance() {
        return Holder.instance;
    }

    public LiveModel() {

    }
    /**
     * 直播权限
     */
    public Observable<CanLive> getCanLive(long roomId) {
        XiuMap params = XiuMap.login();
        params.put("roomId", String.valueOf(roomId));
        // liveType is always sent as 2 for this permission check, whatever room the caller passes.
        params.put("liveType", "2");
        return XOk.get(UrlConstants.liveCanLive)
                .addXiu(params)
                .asResponse(CanLive.class);
    }

    /**
     * 获取直播状态
     */
    public Observable getLiveState(long roomId) {
        // The result is parsed into LiveState. The raw Observable return type leaves the element
        // type unchecked for callers.
        return XOk.get(UrlConstants.liveStateInfo)
                .addXiu(XiuMap.login().add("roomId", String.valueOf(roomId)))
                .asResponse(LiveState.class);
    }

    /**
     * 切换直播状态
     */
    public Observable changeLiveType(long roomId, int liveType) {
        XiuMap params = XiuMap.login();
        params.put("roomId", String.valueOf(roomId));
        params.put("liveType", String.valueOf(liveType));
        // Unlike the other calls, no result class is requested here; only the request parameters
        // matter.
        return XOk.get(UrlConstants.liveReport)
                .addXiu(params)
                .asNoResultParser();

    }

    /**
     * 查询Pk信息
     */
    public Observable getPkState(String pkId, String type) {
        XiuMap params = XiuMap.login();
        params.put("pkId", pkId);
        params.put("type", type);
        return XOk.get(UrlConstants.pkMvpOperate)
                .addXiu(params)
                .asResponse(String.class);
    }

    /**
     * 获取推流地址
     */
    @SuppressWarnings("unchecked")
    public Observable getStreamUrl(long roomId, int urlType) {
        XiuMap params = XiuMap.login();
        params.put("roomId", String.valueOf(roomId));
        // urlType is turned into text by string concatenation. The current user's id from FUser
        // goes alongside the room id, and the parser is asked for the response's streamUrl field
        // as a String.
        params.put("urlType", "" + urlType);
        params.put("userId", String.valueOf(FUser.INSTANCE.getUserId()));
        return XOk.get(UrlConstants.livePushStreamUrl)
                .addXiu(params)
                .asCusResultParser(String.class, "streamUrl");
    }

    /**
     * 开播，返回房间编号
     */
    @SuppressWarnings("unchecked")
    public Observable startLive(String roomId) {
        // Apart from roomId, every value is fixed: an empty title and constant live, stream, game
        // and plugin types. The parser is asked for the response's roomId field as a Long.
        XiuMap params = XiuMap.login();
        params.put("liveTitle", "");
        params.put("roomId", roomId);
        params.put("liveType", "1");
        params.put("streamType", "1");
        params.put("gameType", "0");
        params.put("pluginType", "6");
        return XOk.get(UrlConstants.liveStart)
                .addXiu(params)
                .asCusResultParser(Long.class, "roomId");
    }

    /**
     * 关播
     */
    public Observable stopLive(long broadId, int type) {
        XiuMap params = XiuMap.login();
        // broadId is sent under the roomId key, and the reply is parsed into LiveStop.
        params.put("roomId", "" + broadId);
        params.put("liveType", "" + type);
        return XOk.get(UrlConstants.liveStop)
                .addXiu(params)
                .asResponse(LiveStop.class);
    }
}
