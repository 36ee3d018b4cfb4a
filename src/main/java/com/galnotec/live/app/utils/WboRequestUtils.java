package com.galnotec.live.app.utils;

import com.rensano.base.auth.SecurityUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Signing and wrapping of request parameters for the socket and the web bridge, built on
 * {@link SecurityUtils} as the HTTP client does.
 */
public final class WboRequestUtils {

    private WboRequestUtils() {
    }

    /** The signature over all parameters except "sign". */
    public static String buildSign(Map params) {
        return SecurityUtils.createSignature(params);
    }

    /**
     * Adds the common parameters and encodes the whole map into the "data/dv/appId" form that the
     * server reads; an existing "sign" is kept as it is.
     */
    public static Map wrapParams(Map params) {
        return SecurityUtils.buildParams(params, 0);
    }

    /**
     * The values that the flag asks for, to be added to the query: bit 2 adds the token and the
     * time stamp, bit 8 adds the signature over the query and those values.
     */
    public static Map<String, String> sign(Map<String, String> query, int flag) {
        Map<String, String> all = new HashMap<>();
        if (query != null) {
            all.putAll(query);
        }
        Map<String, String> result = new HashMap<>();
        if ((flag & 2) == 2 && SecurityUtils.security != null) {
            String token = SecurityUtils.security.getToken();
            String loginId = SecurityUtils.security.getLoginId();
            result.put("token", token == null ? "" : token);
            result.put("loginId", loginId == null ? "" : loginId);
            result.put("ts", String.valueOf(SecurityUtils.security.getTimestamp()));
        }
        all.putAll(result);
        if ((flag & 8) == 8) {
            result.put("sign", buildSign(all));
        }
        return result;
    }
}
