package com.galnotec;

import android.content.Context;
import android.text.TextUtils;

import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.cq.library.logger.XLog;
import com.cq2.user.lib.FUser;
import com.galnotec.live.constants.UrlConstants;
import com.galnotec.live.room.chat.parse.SocketIOPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Opens live rooms: a given room as a viewer (with the source code that tells the server where
 * the visit came from), a recommended room, or the user's own room as broadcaster.
 */
public final class StartRoomPresenter {

    private StartRoomPresenter() {
    }

    public static void startRoom(Context context, long roomId) {
        startRoom(context, roomId, 0);
    }

    public static void startRoom(Context context, long roomId, int source) {
        if (context == null || roomId <= 0) {
            return;
        }
        SocketIOPresenter.startWatchRoom(context, roomId, null, source);
    }

    /** Opens a recommended room, recording where the visit came from. */
    public static void startRoom(Context context, int source) {
        startRecommendRoom(context, null, source);
    }

    /** Opens a recommended room and runs the link inside it once it is ready. */
    public static void startRoom(Context context, String operate, int source) {
        startRecommendRoom(context, operate, source);
    }

    /** Opens the user's own room as broadcaster. */
    public static void startRoom(Context context) {
        long roomId = FUser.INSTANCE.getUserId();
        if (context == null || roomId <= 0) {
            return;
        }
        SocketIOPresenter.startLiveRoom(context, roomId);
    }

    public static void startRoomWithSource(Context context, long roomId, int source) {
        startRoom(context, roomId, source);
    }

    public static void enterRoom(Context context, long roomId) {
        startRoom(context, roomId, 0);
    }

    public static void enterRoom(Context context, long roomId, int source) {
        startRoom(context, roomId, source);
    }

    public static void enterRoomWithSource(Context context, long roomId, int source) {
        startRoom(context, roomId, source);
    }

    /**
     * Asks the server for a room to recommend ("room/roomList/recommendList") and opens it with
     * the link to run inside; nothing opens when the server has none.
     */
    public static void startRecommendRoom(Context context, String operate, int type) {
        if (context == null) {
            return;
        }
        XOk.get(UrlConstants.roomRecommendList)
                .addXiu(XiuMap.login().add("type", String.valueOf(type)))
                .asCusResultParser(Long.class, "roomId")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(roomId -> {
                    if (roomId != null && roomId > 0) {
                        SocketIOPresenter.startWatchRoom(context, roomId,
                                TextUtils.isEmpty(operate) ? null : operate, type);
                    }
                }, error -> XLog.logInfo("StartRoomPresenter: " + error.getMessage()));
    }
}
