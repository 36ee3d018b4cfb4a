/*
 * Turns a rule string into the ordered list of Attrs a Strategy draws, where '+' separates steps
 * and '|' joins alternatives within a step. For example, "lv+guard|medal+nick" gives lv, then one
 * MutuallyExclusiveAttr over guard and medal, then nick.
 */
package com.galnotec.live.room.optimization.config.rich;

import android.text.TextUtils;

import com.galnotec.live.room.optimization.config.rich.attr.Attr;
import com.galnotec.live.room.optimization.config.rich.attr.MutuallyExclusiveAttr;

import java.util.LinkedList;
import java.util.List;

public class Rule {
    public List<Attr> attrList = new LinkedList<>();

    public List<Attr> getAttrs() {
        return this.attrList;
    }

    public Rule(RichContext richContext, Attrs attrs, String rule) {
        // The '+' is escaped because split takes a regular expression.
        for (String part : rule.split("\\+")) {
            if (part.contains("|")) {
                this.attrList.add(new MutuallyExclusiveAttr(richContext, attrs, part));
            } else {
                Attr attr = Attr.resolve(richContext, part, attrs);
                // A plain step whose type resolves to nothing is dropped. A '|' step is kept even
                // if none of its alternatives resolve.
                if (attr != null) {
                    this.attrList.add(attr);
                }
            }
        }
    }

    public static class Factory {
        public static Rule create(RichContext richContext, Attrs attrs, String rule) {
            if (TextUtils.isEmpty(rule)) {
                return null;
            }
            return new Rule(richContext, attrs, rule);
        }
    }
}
