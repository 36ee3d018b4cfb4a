/*
 * Holds one shared AnnSender reference that clearInstance resets to null, plus PMap, a
 * string-to-string HashMap.
 */
package com.cq.game.library.base.tools;

import java.util.HashMap;

public class AnnSender {
    public static AnnSender instance;

    public static void clearInstance() {
        instance = null;
    }

    public static class PMap extends HashMap<String, String> {

    }
}
