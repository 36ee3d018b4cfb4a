package com.galnotec.live.room.optimization.config.rich;

import com.galnotec.live.room.optimization.config.rich.attr.Attr;

import java.util.HashMap;

/**
 * Attributes shared by every strategy, plus a cache of default renderers built with no parent and
 * no json.
 */
public class RichContext {
    public final HashMap<String, Attr> cache = new HashMap<>();

    public final Attrs attrs;

    public RichContext(Attrs attrs) {
        this.attrs = attrs;
    }

    public Attr getAttr(String str) {
        // A cached null counts as a miss, so an unknown type is looked up again on each call.
        Attr attr = this.cache.get(str);
        if (attr == null) {
            Attr createAttr = Attrs.createAttr(str, null, null);
            this.cache.put(str, createAttr);
            return createAttr;
        }
        return attr;
    }
}
