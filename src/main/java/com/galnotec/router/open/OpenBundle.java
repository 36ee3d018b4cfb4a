/*
 * Holds a url and an optional Bundle of extras delivered to observers, with typed getters that
 * read from the Bundle using fixed fallbacks.
 */
package com.galnotec.router.open;

import android.os.Bundle;

/**
 * 收到回来的数据
 */
public class OpenBundle {

    public final String url;
    public final Bundle extras;

    public OpenBundle(Bundle extras, String url) {
        this.url = url;
        this.extras = extras;
    }

    public String getUrl() {
        return url;
    }

    public Bundle getExtras() {
        // Returns a new Bundle built from the held one, so adding or removing keys on the result
        // does not change these extras; a null extras stays null.
        return extras == null ? null : new Bundle(extras);
    }

    public int getInt(String key) {
       // Requires non-null extras; a missing key gives -1.
       return extras.getInt(key, -1);
    }

    public long getLong(String key) {
        return getLongOrDefault(key, -1L);
    }

    public long getLongOrDefault(String key, long defaultValue) {
        return extras.getLong(key, defaultValue);
    }

    public String getString(String key) {
       return extras.getString(key);
    }

    /**
     * Any parse failure returns 0, including a missing key (parseInt of null) or text such as
     * "12a"; "42" returns 42.
     */
    public int getParsedInt(String key) {
        String valueString = extras.getString(key);
        try {
            return Integer.parseInt(valueString);
        } catch (Exception ex) {
            return 0;
        }
    }
}
