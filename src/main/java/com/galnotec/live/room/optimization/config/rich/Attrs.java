/*
 * Builds a map from attribute key to rendering Attr out of one JSON object. Each key names an
 * attribute kind, such as "nick" or "medal", and its value holds that kind's settings. Each new
 * Attr is linked to the same-kind Attr of a parent Attrs, so a setting missing here is read from
 * the parent. Keys that createAttr does not know are dropped, and Factory.create returns null for
 * null JSON.
 */
package com.galnotec.live.room.optimization.config.rich;

import com.galnotec.live.room.optimization.config.rich.attr.Attr;
import com.galnotec.live.room.optimization.config.rich.attr.BroadLvAttr;
import com.galnotec.live.room.optimization.config.rich.attr.ConsumeAttr;
import com.galnotec.live.room.optimization.config.rich.attr.GiftAttr;
import com.galnotec.live.room.optimization.config.rich.attr.GuardAttr;
import com.galnotec.live.room.optimization.config.rich.attr.ImgAttr;
import com.galnotec.live.room.optimization.config.rich.attr.ManagerAttr;
import com.galnotec.live.room.optimization.config.rich.attr.MedalAttr;
import com.galnotec.live.room.optimization.config.rich.attr.NickAttr;
import com.galnotec.live.room.optimization.config.rich.attr.NobleAttr;
import com.galnotec.live.room.optimization.config.rich.attr.TextAttr;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class Attrs {
    public HashMap<String, Attr> attrMap = new HashMap<>(16);

    public Attrs(Attrs parent, JSONObject json) {
        Iterator<String> keyIterator = json.keys();
        while (keyIterator.hasNext()) {
            String type = keyIterator.next();
            // With no parent, or no same-kind entry in it, the new Attr has no fallback and uses
            // only its own JSON or the caller's defaults.
            Attr parentAttr = parent != null ? parent.getAttr(type) : null;
            // optJSONObject gives null when the value is not a JSON object; the Attr then takes
            // every setting from its parent.
            Attr attr = createAttr(type, parentAttr, json.optJSONObject(type));
            // An unknown key is skipped; the keys the iterator gives after it are still read.
            if (attr == null) {
                continue;
            }
            attrMap.put(type, attr);
        }
    }

    /**
     * The one place that maps a key to an Attr class. RichContext calls it with a null parent and
     * null JSON to make unconfigured defaults. Any other key returns null, and callers skip it.
     */
    public static Attr createAttr(final String type, Attr parent, JSONObject json) {
        switch (type) {
            case "lv":
                return new ConsumeAttr(parent, json);
            case "img":
                return new ImgAttr(parent, json);
            case "gift":
                return new GiftAttr(parent, json);
            case "nick":
                return new NickAttr(parent, json);
            case "text":
                return new TextAttr(parent, json);
            case "guard":
                return new GuardAttr(parent, json);
            case "medal":
                return new MedalAttr(parent, json);
            case "noble":
                return new NobleAttr(parent, json);
            case "broadLv":
                return new BroadLvAttr(parent, json);
            case "manager":
                return new ManagerAttr(parent, json);
            default:
                return null;
        }
    }

    public Attr getAttr(String type) {
        return attrMap.get(type);
    }

    public static class Factory {
        public static Attrs create(Attrs parent, JSONObject json) {
            if (json == null) {
                return null;
            }
            return new Attrs(parent, json);
        }
    }
}
