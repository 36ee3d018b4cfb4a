/*
 * Concurrent String-to-String map that silently drops puts with a null key and stores null values
 * as the text "null".
 */
package com.rensano.base.auth;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StringMap extends ConcurrentHashMap<String, String> {

    public StringMap() {
        super();
    }

    public StringMap(Map source) {
        super(source == null ? new HashMap() : source);
    }

    @Override
    public String put(String key, String value) {
        if (key == null) {
            // ConcurrentHashMap 会出现NPE
            return null;
        }
        // Example: put("token", null) stores "null", which is then serialized and signed as that
        // four-letter text.
        if (value == null) {
            return super.put(key, "null");
        }
        return super.put(key, value);
    }

    @Override
    public String putIfAbsent(String key, String value) {
        if (key == null) {
            return null;
        }
        if (value == null) {
            return super.putIfAbsent(key, "null");
        }
        return super.putIfAbsent(key, value);
    }

    @Override
    public boolean remove(Object key, Object value) {
        return super.remove(key, value);
    }
}
