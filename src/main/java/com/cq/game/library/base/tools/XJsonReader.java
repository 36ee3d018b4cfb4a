/*
 * Exposes one shared raw-typed ArrayMap, created once when the class loads.
 */
package com.cq.game.library.base.tools;

import com.badlogic.gdx.utils.ArrayMap;

public class XJsonReader {
    public static final ArrayMap cache = new ArrayMap();
}
