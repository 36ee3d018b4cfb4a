/*
 * Static registry of open room activities, plus room-wide shield flags. addActivity marks every
 * earlier activity ready and clears the list, so the newest activity is normally the only entry.
 * The getTop* accessors all read the last entry through getTopActivity. They return 0, an empty
 * string, false or null when the list is empty or that activity is finishing or destroyed. The
 * three close flags are rewritten by applyShield each time a registered activity's shield observer
 * fires.
 */
package com.galnotec.room.zt;

import android.content.Context;
import android.content.ContextWrapper;

import com.cq.lib.appcompat.ext.extra.ViewExtraExtKt;
import com.cq.live.app.AppConfig;
import com.cq.live.app.Rank;
import com.galnotec.room.zt.live.RoomLiveActivity;
import com.galnotec.room.zt.base.FRoomActivity;
import com.galnotec.room.zt.base.IFRoomView;
import com.galnotec.room.zt.base.model.FRoomInfo;
import com.galnotec.room.zt.u.RoomWatchActivity;
import com.galnotec.room.zt.u.mini.RoomMini;
import com.rensano.logger.library.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录各种房间状态
 */
public class FRoomManager {
    /**
     * Written by applyShield only; they keep their last values after the activity that set them is
     * gone.
     */
    public static boolean closeRoomRank = false;
    public static boolean closeRoomGuard = false;
    public static boolean closePk = false;

    /**
     * The last element counts as the top room activity.
     */
    public static List<FRoomActivity> activities = new ArrayList<>(3);

    /**
     * Every listed activity is marked ready before the list is emptied.
     */
    public static void finishAllActivities() {
        if (activities.isEmpty()) {
            return;
        }
        for (FRoomActivity activity : activities) {
            activity.markReady();
        }
        activities.clear();
    }

    /**
     * Returns null when the last entry is finishing or destroyed, even though it is still in the
     * list.
     */
    public static FRoomActivity getTopActivity() {
        if (activities.isEmpty()) {
            return null;
        } else {
            FRoomActivity dst = activities.get(activities.size() - 1);
            if (dst.isFinishing()) {
                return null;
            } else {
                if (dst.isDestroyed()) {
                    return null;
                } else {
                    return dst;
                }
            }
        }
    }

    public static RoomLiveActivity getLiveActivity(Context context) {
        FRoomActivity dst = getActivity(context);
        if (dst instanceof RoomLiveActivity) {
            return (RoomLiveActivity) dst;
        }
        return null;
    }

    public static RoomWatchActivity getWatchActivity(Context context) {
        FRoomActivity dst = getActivity(context);
        if (dst instanceof RoomWatchActivity) {
            return (RoomWatchActivity) dst;
        }
        return null;
    }


    /**
     * Walks down the ContextWrapper chain through getBaseContext until a room activity is found. A
     * null or non-wrapper context ends the loop, logs, and returns null.
     */
    public static FRoomActivity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof FRoomActivity) {
                return (FRoomActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }

        Logger.withTag("FRoomManager").d("context is not a FRoomActivity....");
        return null;
    }

    public static boolean hasActivity() {
        return getTopActivity() != null;
    }

    public static boolean isTopLive() {
        IFRoomView view = getTopActivity();
        return view != null && view.isLive();
    }

    /**
     * Returns 1 for a top room type of 4 or more, otherwise 0; for example, type 5 gives 1, type 2
     * gives 0, and no top room gives 0.
     */
    public static int getRoomStatus() {
        return getTopRoomType() >= 4 ? 1 : 0;
    }

    /**
     * Adds 100 to any nonzero type, so type 3 gives 103; type 0, including having no top room,
     * stays 0.
     */
    public static int getRoomStatusCode() {
        int roomType = getTopRoomType();
        if (roomType == 0) {
            return 0;
        } else {
            roomType += 100;

            return roomType;
        }
    }


    public static String getTopBroadNickName() {
        FRoomActivity activity = getTopActivity();
        if (activity == null) {
            return "";
        } else {

            return activity.getNickName2();
        }
    }

    public static String getTopBroadAvatar() {
        FRoomActivity activity = getTopActivity();
        if (activity == null) {
            return "";
        } else {
            return activity.getAvatar2();
        }
    }

    public static int getTopRoomType() {
        FRoomActivity activity = getTopActivity();
        if (activity == null) {
            return 0;
        } else {
            return activity.getRoomType2();
        }
    }

    public static long getTopRoomId() {
        FRoomActivity activity = getTopActivity();
        if (activity == null) {
            return 0L;
        } else {
            return activity.getRoomId();
        }
    }

    public static long getTopRoomOwnerId() {
        FRoomActivity activity = getTopActivity();
        if (activity == null) {
            return 0L;
        } else {
            return activity.getOwnerId2();
        }
    }

    public static long getTopActivityId() {
        FRoomActivity activity = getTopActivity();
        if (activity == null) {
            return 0L;
        } else {
            return activity.getBroadId2();
        }
    }

    /**
     * The shield observer is registered with the new activity as lifecycle owner. Earlier
     * activities are then marked ready and dropped, which leaves the new activity as the only
     * entry.
     */
    public static void addActivity(FRoomActivity activity) {
        AppConfig.INSTANCE.getRank().observeShield(activity, shield -> applyShield(shield));

        finishAllActivities();
        activities.add(activity);
    }

    public static void applyShield(Rank.Shield shield) {
        closeRoomRank = shield.getCloseRoomRank();
        closeRoomGuard = shield.getCloseRoomGuard();
        closePk = shield.getClosePk();
    }

    public static FRoomInfo getTopRoomInfo() {
        FRoomActivity activity = getTopActivity();
        if (activity == null) {
            return null;
        } else {
            return activity.getRoomInfo();
        }
    }

    /**
     * The activity is removed from the list in every case; only the markReady step depends on the
     * check below.
     */
    public static void removeActivity(FRoomActivity activity) {
        // Keep the room alive while it is shown as the mini window
        if (!activity.isReady() && RoomMini.getCurrentRoomId() != activity.getRoomId()) {
            activity.markReady();
        }
        activities.remove(activity);
    }

    public static boolean isSelfGuard() {
        FRoomActivity activity = getTopActivity();
        if (activity == null) {
            return false;
        } else {
            // Reads a flag stored on the activity under this key; a missing value counts as false.
            Boolean value = (Boolean) ViewExtraExtKt.getExtra(activity, "SelfInRoomIsGuard");
            if (value != null) {
                return value.booleanValue();
            } else {
                return false;
            }
        }
    }
}
