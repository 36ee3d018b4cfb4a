/*
 * A process-wide string key-value store reached through getInstance. The shared instance is
 * created on first use of the nested Holder class.
 */
package com.galnotec.live.web.v2;

import java.util.HashMap;

public class WebCache {
	public static final class Holder {
		public static final WebCache instance = new WebCache();

		public static WebCache getInstance() {
			return instance;
		}
	}

	public WebCache() {
	}

	public static WebCache getInstance() {
		return Holder.getInstance();
	}


	/**
	 * Raw map; put stores only String values, which is what the cast in get relies on. A missing
	 * key returns null.
	 */
	public final HashMap cache = new HashMap();

	public void put(String key, String value) {
		cache.put(key, value);
	}

	public String get(String key) {
		return (String) cache.get(key);
	}

	public void remove(String key) {
		cache.remove(key);
	}

	public void clear() {
		cache.clear();
	}
}
