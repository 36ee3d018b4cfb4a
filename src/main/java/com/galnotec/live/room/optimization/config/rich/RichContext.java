/*
 * Shared state for a set of strategies: the global Attrs plus a per-type cache of unconfigured
 * Attrs, which Attr.resolve uses as its last fallback.
 */
package com.galnotec.live.room.optimization.config.rich;

import com.galnotec.live.room.optimization.config.rich.attr.Attr;

import java.util.HashMap;

public class RichContext {
    public final HashMap<String, Attr> cache = new HashMap<>();

    public final Attrs attrs;

    public RichContext(Attrs attrs) {
        this.attrs = attrs;
    }

    public Attr getAttr(String type) {
        Attr attr = this.cache.get(type);
        if (attr == null) {
            Attr newAttr = Attrs.createAttr(type, null, null);
            this.cache.put(type, newAttr);
            return newAttr;
        }
        return attr;
    }
}
