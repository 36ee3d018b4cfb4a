/*
 * Builds two authenticated GET requests whose URLs come from the inherited getApi, each parsed
 * into a typed response and returned as an Observable.
 */
package com.rensano.oss;

import com.cq.lib.env.constants.UrlDomainConstants;
import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.encrypt.XiuMap;

import io.reactivex.Observable;

public class OssModel extends UrlDomainConstants {
    //上传配置
    String UPLOAD_CONFIG = getApi("system/ali/config");
    //上传访问TS
    String OSS_TS = getApi("system/ali/token");
    /**
     * Maps the token endpoint's response into OssTs credentials.
     */
    public Observable<OssTs> getOssTS(){
        return XOk.get(OSS_TS)
                .addXiu(XiuMap.login())
                .asResponse(OssTs.class);
    }
    /**
     * Maps the config endpoint's response into OssBean.
     */
    public Observable<OssBean> getUploadConfig(){
        return XOk.get(UPLOAD_CONFIG)
                .addXiu(XiuMap.login())
                .asResponse(OssBean.class);
    }
}
