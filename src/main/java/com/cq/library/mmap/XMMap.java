/*
 * Chainable key-value wrapper over one MMKV store chosen at construction: getters decode a key
 * with an optional fallback, and setters encode or remove it and return the same instance for
 * chaining. MMKV must be initialized, for example through rootDirectory, before any instance is
 * built.
 */
package com.cq.library.mmap;

import android.content.Context;

import com.tencent.mmkv.MMKV;

import java.util.Set;

public class XMMap implements IMMap {
    public final MMKV store;

    public XMMap(int mode, String id) {
        store = MMapFactory.create(mode, id);
    }

    /**
     * Default single-process instance.
     */
    public static XMMap createDefault() {
        // Mode -1 matches neither case in MMapFactory, and the null id selects MMKV's default
        // store.
        return new XMMap(-1, null);
    }

    /**
     * Open store specified by id.
     */
    public static XMMap open(String id) {
        // A null or empty id also falls back to the default store.
        return new XMMap(-1, id);
    }

    public static String rootDirectory(Context context) {
        // Stores live under an xmmap folder in the app's private files directory; the return value
        // is whatever MMKV.initialize returns.
        String mRootDir = context.getFilesDir().getAbsolutePath() + "/xmmap";
        return initialize(context, mRootDir);
    }

    public static String initialize(Context context, String path) {
        return MMKV.initialize(context, path);
    }

    public boolean getBool(String key) {
        // Without a default, a missing key reads as false.
        return store.decodeBool(key);
    }

    public boolean getBool(String key, boolean defaultValue) {
        return store.decodeBool(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return store.decodeInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return store.decodeLong(key, defaultValue);
    }

    public String getString(String key) {
        return store.decodeString(key);
    }

    public String getString(String key, String defaultValue) {
        return store.decodeString(key, defaultValue);
    }

    public Set getStringSet(String key, Set defaultValue) {
        return store.decodeStringSet(key, defaultValue);
    }

    public XMMap putBool(String key, boolean value) {
        store.encode(key, value);
        return this;
    }

    public XMMap putInt(String key, int value) {
        store.encode(key, value);
        return this;
    }

    public XMMap putLong(String key, long value) {
        store.encode(key, value);
        return this;
    }

    public XMMap putString(String key, String value) {
        store.encode(key, value);
        return this;
    }

    public XMMap putStringSet(String key, Set value) {
        store.encode(key, value);
        return this;
    }

    public XMMap remove(String key) {
        store.removeValueForKey(key);
        return this;
    }
}
