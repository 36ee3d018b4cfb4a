package com.rensano.base.auth;

import java.util.Map;

public interface ISecurity {

    // 签名密钥
    String getSignKey();

    // 加密公钥
    String getPublicKey();

    // 公共参数
    Map getCommonParams();

    // 公共参数中的loginId字段值
    String getLoginId();

    // 公共参数中的token字段值
    String getToken();

    // 公共参数中的timestamp字段值
    long getTimestamp();

    // 字符串加密的密钥（对称加密）
    String getRc4Key();

    // 获取APPID
    String getAppId();
}
