/*
 * Adds the shared request fields (app id, login id, token, version, device identifiers, channel
 * ids and user id) to the caller's map, signs them, and returns the wrapped result.
 */
package com.galnotec.socket;

import com.cq2.lib.privacy.X8UUID;
import com.cq2.lib.privacy.Xiu8AppInfo;
import com.cq2.lib.privacy.Xiu8PrivateInfo;
import com.cq2.user.lib.FUser;
import com.galnotec.live.app.utils.WboRequestUtils;

import java.util.Map;

public class SocketPubParam {

    /**
     * Writes into and reuses the map passed in. The signature is computed last, over every field
     * put before it, so a field added after the sign line would fall outside it.
     */
    public static Map fillPublicParams(Map params) {
        params.put("appId", "1018");
        // 用户Id
        FUser user = FUser.INSTANCE;
        params.put("loginId", user.getLoginId());
        params.put("token", user.getToken());
        // app的版本号
        params.put("version", Xiu8AppInfo.getVersionName());
        // oaid
        params.put("imei", Xiu8PrivateInfo.getOaidOrNil());
        //deviceId
        params.put("deviceId", X8UUID.getDeviceId());
        // 渠道id
        params.put("pid", Xiu8AppInfo.getChannelId());
        // 子渠道id
        params.put("sid", Xiu8AppInfo.getSubChannelId());
        // 用户id
        params.put("userId", String.valueOf(user.getUserId()));
        // 数字签名
        params.put("sign", WboRequestUtils.buildSign(params));
        return WboRequestUtils.wrapParams(params);
    }

}
