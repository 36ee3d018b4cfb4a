/*
 * Sends a GET request to the IM auth URL with login parameters plus the target id as a string,
 * returning an Observable that parses no result.
 */
package com.cq.im.app;

import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.cq.ttim.lib_imserver.IMUrlConfig;

import io.reactivex.Observable;

public class IMAuth {
    public static Observable fetchTargetAuth(long targetId) {
        return XOk.get(IMUrlConfig.authUrl)
                .addXiu(XiuMap.login().put("targetId", String.valueOf(targetId)))
                .asNoResultParser();
    }
}
