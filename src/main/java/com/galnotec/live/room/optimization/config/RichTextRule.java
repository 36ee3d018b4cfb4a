/*
 * Builds a table of rendering strategies from a rich-text rule JSON object. A shared context is
 * made from the "attr" object, then each entry under "strategies" is handed with that context to
 * the Strategy factory and stored under its key.
 */
package com.galnotec.live.room.optimization.config;

import com.galnotec.live.room.optimization.config.rich.Attrs;
import com.galnotec.live.room.optimization.config.rich.RichContext;
import com.galnotec.live.room.optimization.config.rich.Strategy;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class RichTextRule {

    public Map strategies = new HashMap();
    public RichContext context;

    public Strategy getStrategy(String type) {
        return (Strategy) strategies.get(type);
    }

    public void load(JSONObject richTextRuleObj) {
        if (richTextRuleObj == null) {
            return;
        }
        JSONObject strategiesObj = richTextRuleObj.optJSONObject("strategies");
        // Without a strategies object nothing loads and context stays null.
        if (strategiesObj == null) {
            return;
        }
        JSONObject attrObj = richTextRuleObj.optJSONObject("attr");
        Attrs attrs = Attrs.Factory.create(null, attrObj);
        // The context has to exist before the loop because every strategy is created with it.
        context = new RichContext(attrs);

        Iterator<String> strategiesKeys = strategiesObj.keys();
        while (strategiesKeys.hasNext()) {
            String key = strategiesKeys.next();
            Strategy strategy = Strategy.Factory.create(context, strategiesObj.optJSONObject(key));
            // Entries the factory rejects are left out, so a lookup for that key returns null.
            if (strategy != null) {
                strategies.put(key, strategy);
            }
        }
    }
}
