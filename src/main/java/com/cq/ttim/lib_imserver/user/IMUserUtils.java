/*
 * Null-tolerant IMUserInfo accessors for display code; online and live status also read as off
 * while no one is logged in.
 */
package com.cq.ttim.lib_imserver.user;

import com.cq.lib.env.constants.ImageUrlConstants;
import com.cq.ttim.lib_imserver.bean.IMUserInfo;

public class IMUserUtils {
    public static String getNickOrDefault(IMUserInfo userInfo, String def) {
        if (userInfo != null) {
            // Returns the nick even when it is null; def applies only when userInfo itself is
            // null.
            return userInfo.getNick();
        }
        return def;
    }

    public static String getAvatarUrl(IMUserInfo userInfo) {
        if (userInfo != null) {
            // Values starting with "http", https included, are used as full URLs; all others go
            // through getAvatarMediumUrl.
            if (userInfo.getAvatar().startsWith("http")) {
                return userInfo.getAvatar();
            }
            return ImageUrlConstants.getAvatarMediumUrl(userInfo.getAvatar());
        }
        return "";
    }

    public static boolean isOnline(IMUserInfo userInfo) {
        if (userInfo != null && IMData.isLogin()) {
            return userInfo.getOnline() == 1;
        }
        return false;
    }

    public static int getLiveStatus(IMUserInfo userInfo) {
        if (userInfo != null && IMData.isLogin()) {
            return userInfo.getIsLive();
        }
        return 0;
    }
}
