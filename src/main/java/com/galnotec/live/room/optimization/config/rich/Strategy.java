/*
 * One rich-text recipe read from JSON. Its "attr" object overrides the context's global Attrs, and
 * its "rule" string sets which Attrs run and in what order. apply then runs them in that order
 * against one shared builder.
 */
package com.galnotec.live.room.optimization.config.rich;

import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.galnotec.live.room.optimization.config.rich.attr.Attr;

import org.json.JSONObject;

public class Strategy {
    public final RichContext richContext;
    public Rule rule;

    public static Rule getRule(Strategy strategy) {
        return strategy.rule;
    }

    public Strategy(RichContext richContext, JSONObject json) {
        this.richContext = richContext;
        // Passing richContext.attrs as the parent lets each override fall back to the global
        // setting. A missing "attr" object yields null, and resolve then goes straight to the
        // global Attrs.
        Attrs attrs = Attrs.Factory.create(richContext.attrs, json.optJSONObject("attr"));
        String ruleText = json.optString("rule");
        this.rule = Rule.Factory.create(richContext, attrs, ruleText);
    }

    public void apply(TextView textView, SpannableStringBuilder sb, JsonObject json) {
        // Return values are ignored, so an Attr that draws nothing simply adds nothing.
        for (Attr attr : this.rule.getAttrs()) {
            attr.apply(textView, sb, json);
        }
    }

    public static class Factory {
        /**
         * Returns null for null JSON, or when "rule" is missing or empty: optString then gives ""
         * and Rule.Factory returns null.
         */
        public static Strategy create(RichContext richContext, JSONObject json) {
            if (json == null) {
                return null;
            }
            Strategy strategy = new Strategy(richContext, json);
            if (Strategy.getRule(strategy) == null) {
                return null;
            }
            return strategy;
        }
    }
}
