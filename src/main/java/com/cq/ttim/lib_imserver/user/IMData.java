/*
 * Static facade over FUser.INSTANCE that gives the IM layer the current user id, the login state,
 * a self-check by id and the map returned by encryptToSocketPub.
 */
package com.cq.ttim.lib_imserver.user;

import com.cq2.user.lib.FUser;

import java.util.HashMap;
import java.util.Map;

public class IMData {

    public static long getUserId() {
        return FUser.INSTANCE.getUserId();
    }

    public static Map getUserMap() {
        return FUser.INSTANCE.encryptToSocketPub(new HashMap<>());
    }

    public static boolean isLogin() {
        return FUser.INSTANCE.isLogin();
    }

    public static boolean isSelf(long userId) {
        return FUser.INSTANCE.isTargetUser(userId);
    }
}
