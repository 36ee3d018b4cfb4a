/*
 * Collects string request parameters in a concurrent map together with a bit mask of auth types,
 * then passes both to SecurityUtils.buildParams through getEncrypt. The factory methods start the
 * mask at 0, 2, 4 or 8, and authType ORs more bits in, so flags accumulate and never clear.
 */
package com.cq.library.http.okx.encrypt;

import com.rensano.base.auth.SecurityUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class XiuMap {

    private int mAuthType;
    private final Map<String, String> mMap;

    public static XiuMap login() {
        return map(2);
    }

    private static XiuMap map(int authType) {
        XiuMap map = new XiuMap();
        map.authType(authType);
        return map;
    }

    public static XiuMap none() {
        return new XiuMap();
    }

    public static XiuMap security() {
        return map(4);
    }

    public static XiuMap sign() {
        return map(8);
    }

    public XiuMap() {
        mMap = new ConcurrentHashMap<>();
        mAuthType = 0;
    }


    /**
     * Null keys or values are skipped because ConcurrentHashMap rejects nulls; add and put behave
     * the same.
     */
    public XiuMap add(String key, String value) {
        if (key != null && value != null) {
            mMap.put(key, value);
        }
        return this;
    }


    public XiuMap authType(int authType) {
        // Bitwise OR: login() followed by authType(4) gives 2 | 4 = 6, and repeating a flag
        // changes nothing.
        this.mAuthType = mAuthType | authType;
        return this;
    }

    public Map<String, String> getEncrypt() {
        return SecurityUtils.buildParams(mMap, mAuthType);
    }


    /**
     * Returns the internal map itself, so changes made through it show up in later getEncrypt
     * calls.
     */
    public Map<String, String> getMap() {
        return mMap;
    }

    public XiuMap put(String key, String value) {
        if (key != null && value != null) {
            mMap.put(key, value);
        }
        return this;
    }
}
