package com.galnotec.live.room.optimization.config.rich;

import android.text.TextUtils;

import com.galnotec.live.room.optimization.config.rich.attr.Attr;
import com.galnotec.live.room.optimization.config.rich.attr.MutuallyExclusiveAttr;

import java.util.LinkedList;
import java.util.List;

/**
 * Ordered list of renderers parsed from a rule string such as "lv|noble+nick": "+" splits the
 * steps and "|" marks alternatives.
 */
public class Rule {
    public List<Attr> attrList = new LinkedList<>();

    public List<Attr> getAttrs() {
        return this.attrList;
    }

    public Rule(RichContext richContext, Attrs attrs, String str) {
        for (String part : str.split("\\+")) {
            if (part.contains("|")) {
                this.attrList.add(new MutuallyExclusiveAttr(richContext, attrs, part));
            } else {
                Attr resolve = Attr.resolve(richContext, part, attrs);
                // Names that do not resolve are skipped silently.
                if (resolve != null) {
                    this.attrList.add(resolve);
                }
            }
        }
    }

    public static class Factory {
        public static Rule create(RichContext richContext, Attrs attrs, String str) {
            // An empty or null rule string gives no rule.
            if (TextUtils.isEmpty(str)) {
                return null;
            }
            return new Rule(richContext, attrs, str);
        }
    }
}
