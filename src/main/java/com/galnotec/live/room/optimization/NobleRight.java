/*
 * Holds per-account noble right settings and talks to the right endpoints. A lazily created
 * singleton is replaced whenever the logged-in user changes, which also drops its Barrage state.
 * Rights travel as integer status codes: 0 means unset, 1 on, any other value off. fetchRightMap
 * and getRightValue read them, requestRight writes one, and updateBarrage copies right 13 into the
 * Barrage holder whose static helpers read it.
 */
package com.galnotec.live.room.optimization;

import android.view.View;

import com.cq.framework.v3.xok.V3Observer;
import com.cq.lib.xok.functions.ToDefFunction;
import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.XOkNoBodyParam;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.cq.library.json.JsonUtils;
import com.cq2.user.lib.FUser;
import com.google.gson.reflect.TypeToken;
import com.rxjava.rxlife.ObservableLife;
import com.rxjava.rxlife.RxLife;
import com.galnotec.live.constants.UrlConstants;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public final class NobleRight {
    public long userId;

    public NobleRight(long userId) {
        this.userId = userId;
    }

    public static NobleRight instance;

    /**
     * Checks twice under the class lock: once to create the first instance, and again to rebuild
     * it when its stored userId no longer matches the current user, so the returned instance
     * belongs to whoever is logged in at the time of the call.
     */
    public static NobleRight getInstance() {
        long userId = FUser.INSTANCE.getUserId();

        if (instance == null) {
            synchronized (NobleRight.class) {
                if (instance == null) {
                    instance = new NobleRight(userId);
                }
            }
        }

        // 切换了账号时重新创建
        if (!FUser.INSTANCE.isTargetUser(instance.userId)) {
            synchronized (NobleRight.class) {
                if (!FUser.INSTANCE.isTargetUser(instance.userId)) {
                    instance = new NobleRight(userId);
                }
            }
        }
        return instance;
    }

    public static boolean isRightOn(int value) {
        return resolveFlag(value, false);
    }

    /**
     * Maps a status code to a flag: 0 yields unknownStatus, 1 yields true, and every other value,
     * including 2, yields false.
     */
    public static boolean resolveFlag(int in, boolean unknownStatus) {
        switch (in) {
            case 0:
                return unknownStatus;
            case 1:
                return true;
            default:
                return false;
        }
    }

    public static int toEnabledStatusCode(boolean flag) {
        return toStatusCode(true, flag);
    }

    /**
     * Inverse of resolveFlag: shouldWork false gives 0, otherwise true gives 1 and false gives 2,
     * so toEnabledStatusCode(false) passed to isRightOn returns false.
     */
    public static int toStatusCode(boolean shouldWork, boolean flag) {
        if (!shouldWork) {
            return 0;
        }

        return flag ? 1 : 2;
    }

    /**
     * rightId autoboxes to Integer, matching the Integer keys parseRightMap produces; an absent
     * key yields 0, the unset code.
     */
    public static Integer getValueOrZero(int rightId, Map map) {
        if (map.get(rightId) == null) {
            return 0;
        }
        return (Integer) map.get(rightId);
    }

    public static boolean intToBoolean(int value) {
        return (value != 0);
    }

    /**
     * Parses a JSON object into a HashMap with Integer keys and values, e.g. {"13":1} gives key 13
     * mapped to 1.
     */
    public static Map parseRightMap(String result) {
        return JsonUtils.getGson().fromJson(result, new TypeToken<HashMap<Integer, Integer>>() {
        }.getType());
    }

    public static Observable getRightValue(int rightId) {
        return fetchRightMap().map(map -> getValueOrZero(rightId, (Map) map));
    }

    /**
     * GET with login parameters; the raw string response is turned into the right map.
     */
    public static Observable fetchRightMap() {
        XOkNoBodyParam params = XOk.get(UrlConstants.nobleRightInfo).addXiu(XiuMap.login());
        return params.asResponse(String.class).map(result -> parseRightMap(result));
    }

    /**
     * Sends the right id and its new status code as string query parameters, then maps the string
     * response through ToDefFunction.empty().
     */
    public static Observable requestRight(int rightId, int type) {
        String rightIdStr = String.valueOf(rightId);
        String typeStr = String.valueOf(type);
        XOkNoBodyParam params = XOk.get(UrlConstants.nobleRightUpdate).addXiu(XiuMap.login().add("rightId", rightIdStr).add("type", typeStr));
        return params.asResponse(String.class).map(ToDefFunction.empty());
    }

    public Barrage barrage = new Barrage();

    public static void resetBarrage() {
        getInstance().barrage = new Barrage();
    }

    /**
     * Only right 13 is stored locally; updates for other ids are ignored.
     */
    public void updateBarrage(int rightId, int value) {
        switch (rightId) {
            case 13:
                barrage.setState(value);
                break;
        }
    }

    public static Barrage getBarrage(NobleRight right) {
        return right.barrage;
    }

    public static class Barrage {
        /**
         * Raw status code for right 13: 0 unset, 1 on, any other value off.
         */
        public int state;

        public static boolean isActive() {
            return getBarrage(getInstance()).state != 0;
        }

        public static boolean isOnByDefault() {
            return isOnOrDefault(true);
        }

        /**
         * Returns flag while the state is 0, otherwise true only for state 1.
         */
        public static boolean isOnOrDefault(boolean flag) {
            if (getBarrage(getInstance()).state == 0) {
                return flag;
            }
            return (getBarrage(getInstance()).state == 1);
        }

        public void setState(int state) {
            this.state = state;
        }

        /**
         * With state 0, no request is sent and the default on value is returned. Otherwise the
         * current value picks the request: on sends code 2 and off sends code 1 for right 13,
         * bound to the view's lifecycle on the main thread. The new value is returned at once, and
         * this method does not change state itself; updateBarrage does.
         */
        public static boolean toggle(View view) {
            if (getBarrage(getInstance()).state == 0) {
                return isOnByDefault();
            }
            boolean isOn = isOnByDefault();
            int toggleId = 13;
            int stateToSet = (isOn) ? 2 : 1;
            ((ObservableLife) requestRight(toggleId, stateToSet).as(RxLife.asOnMain(view))).subscribe(new V3Observer<com.cq.lib.xok.bean.Void>() {
                @Override
                public void onSuccess(com.cq.lib.xok.bean.Void aVoid) {
                }
            });
            return !isOn;
        }
    }
}
