/*
 * Builds the request parameters. Common parameters from the installed ISecurity are merged with
 * the caller's, and authType bits add a token and timestamp, an RSA signature and a hybrid AES/RSA
 * envelope. The resulting map is then JSON-serialized, RC4-encrypted to Base64 and URL-encoded
 * into "data". setSecurity must run before any other method, because each one reads the static
 * security.
 */
package com.rensano.base.auth;

import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

import zhibo.common.tools.base.MapHandler;
import zhibo.common.tools.rsa.AES;
import zhibo.common.tools.rsa.RSA;
import zhibo.common.tools.rsa.RandomUtil;

/**
 * 网络请求加密、签名工具
 */
public final class SecurityUtils {

    public static ISecurity security;

    public static void setSecurity(ISecurity iSecurity) {
        security = iSecurity;
    }

    /**
     * A fresh random 16-character AES key encrypts the JSON, and that key is RSA-encrypted with
     * the public key. If JSON building fails, the empty string is encrypted instead. Any other
     * failure becomes IllegalStateException.
     */
    public static Map encryptParams(Map params) {
        try {
            Map<String, String> retParams = new StringMap();
            JSONObject srcJson = null;
            String jsonStr = "";
            try {
                srcJson = new JSONObject(params);
                jsonStr = srcJson.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String aesKey = RandomUtil.getRandom(16);
            String data = AES.encryptToBase64(jsonStr, aesKey);
            String dataKey = RSA.encrypt(aesKey, security.getPublicKey());
            retParams.put("dataKey", dataKey);
            retParams.put("data", data);
            retParams.put("appId", security.getAppId());
            return retParams;
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException("encrypt params failed", e);
        }
    }

    public static Map buildParams(Map param, int authType) {

        Map<String, String> tmpParams = new StringMap();
        putEach(tmpParams, security.getCommonParams());
        if (param != null && !param.isEmpty()) {
            // Caller values overwrite common ones with the same key, because they are put later.
            putEach(tmpParams, param);
        }

        String loginId;
        if (tmpParams.containsKey("AndroidNewLoginId")) {
            // Override keys are removed so they are neither signed nor sent.
            loginId = tmpParams.remove("AndroidNewLoginId");
        } else {
            loginId = security.getLoginId();
        }
        tmpParams.put("loginId", TextUtils.isEmpty(loginId) ? "" : loginId);
        String token = null;
        // 第2位：附带token和ts
        if ((authType & 2) == 2) {
            if (tmpParams.containsKey("AndroidNewToken")) {
                token = tmpParams.remove("AndroidNewToken");
            } else {
                token = security.getToken();
            }
            tmpParams.put("token", TextUtils.isEmpty(token) ? "" : token);
            tmpParams.put("ts", security.getTimestamp() + "");
        }

        // sign要放在最后面，因为所有参数都要参与签名
        if (authType > 0) {
            tmpParams.put("sign", createSignature(tmpParams));
        }

        // 第4位：整体加密参数
        if ((authType & 4) == 4) {
            // The map is then reduced to dataKey, data and appId, with the signature inside the
            // encrypted payload.
            tmpParams = (Map<String, String>) encryptParams(tmpParams);
        }

        JSONObject json = new JSONObject(tmpParams);
        Map<String, String> retParam = new StringMap();
        retParam.put("data", URLEncoder.encode(RC4Utils.encryptToBase64(json.toString(), security.getRc4Key())));
        retParam.put("dv", "1");
        retParam.put("appId", security.getAppId());
        // Non-null only when bit 2 was set; the token is then also sent outside the encrypted
        // data.
        if (token != null) {
            retParam.put("AndroidOutToken", token);
        }
        return retParam;
    }

    public static String createSignature(Map params) {
        String joinedParams = MapHandler.map2String(params, "sign");
        String sign = RSA.sign(joinedParams, security.getSignKey());
        // A null from RSA.sign becomes an exception rather than an empty sign value.
        if (sign == null) {
            throw new IllegalStateException("RSA signing failed");
        }
        return sign;
    }

    /**
     * Puts go through the raw Map view, so StringMap's bridge casts each key and value to String.
     * Non-String entries throw ClassCastException.
     */
    private static void putEach(Map<String, String> target, Map source) {
        for (Object o : source.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            ((Map) target).put(entry.getKey(), entry.getValue());
        }
    }
}
