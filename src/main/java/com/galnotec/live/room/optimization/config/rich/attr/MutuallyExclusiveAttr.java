/*
 * Built by Rule for one '|' step. Each alternative is resolved the same way as a plain step, and
 * those that resolve are kept in the order written.
 */
package com.galnotec.live.room.optimization.config.rich.attr;

import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.galnotec.live.room.optimization.config.rich.Attrs;
import com.galnotec.live.room.optimization.config.rich.RichContext;

import java.util.ArrayList;
import java.util.List;

/** Applies only the first of its alternatives that renders something. */
public class MutuallyExclusiveAttr extends Attr {
    public List<Attr> candidates;

    public MutuallyExclusiveAttr(RichContext richContext, Attrs attrs, String alternatives) {
        // There is no own settings JSON and no parent, so the inherited setting getters return
        // their defaults directly.
        super(null, null);
        this.candidates = new ArrayList<>();
        for (String part : alternatives.split("\\|")) {
            Attr attr = Attr.resolve(richContext, part, attrs);
            if (attr != null) {
                this.candidates.add(attr);
            }
        }
    }

    @Override
    public boolean apply(TextView textView, SpannableStringBuilder spannableStringBuilder, JsonObject jsonObject) {
        for (Attr attr : this.candidates) {
            if (attr.apply(textView, spannableStringBuilder, jsonObject)) {
                return true;
            }
        }
        // Reached when no alternative resolved or none of them returned true.
        return false;
    }
}
