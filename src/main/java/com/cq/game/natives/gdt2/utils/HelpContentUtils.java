/*
 * Turns a JSON help text into styled text. parseContent reads the "list" entry as an array of
 * TextContent items and joins them through XSpannableContent. setContentOrDefault puts the result
 * on a TextView and falls back to a default when nothing comes out.
 */
package com.cq.game.natives.gdt2.utils;

import android.text.TextUtils;
import android.widget.TextView;

import com.cq.game.gdt.v2.gdx.XJsonReader;
import com.cq.library.json.JsonUtils;
import com.galnotec.live.app.IKeeper;
import com.galnotec.live.spanable.XSpannableContent;

import org.json.JSONObject;

public class HelpContentUtils {
    public static CharSequence parseContent(String content) {
        JSONObject jsonObject = XJsonReader.getJson(content);
        // Input that XJsonReader cannot read as JSON yields an empty result, which
        // setContentOrDefault then replaces with its default.
        if (jsonObject == null) return "";
        return XSpannableContent.create(JsonUtils.jsonToList(JsonUtils.getString(jsonObject, "list"), TextContent[].class));
    }

    public static void setContent(TextView textView, String content) {
        setContentOrDefault(textView, content, "");
    }

    public static void setContentOrDefault(TextView textView, String content, CharSequence defaultValue) {
        CharSequence charSequence = parseContent(content);
        if (TextUtils.isEmpty(charSequence)) {
            charSequence = defaultValue;
        }
        textView.setText(charSequence);
    }

    public static class TextContent extends XSpannableContent.Item implements IKeeper {
        private String content;
        private String color;
        private int size;
        private boolean bold;

        /**
         * Items built here keep size 0 and bold false, the field defaults.
         */
        public static TextContent obtain(String content, String color) {
            TextContent textContent = new TextContent();
            textContent.content = content;
            textContent.color = color;
            return textContent;
        }

        @Override
        public CharSequence content() {
            // Each item renders through the inherited text helper with its own color, size and
            // weight.
            return text(content, color, size, bold);
        }

        @Override
        public boolean isImage() {
            return false;
        }
    }
}
