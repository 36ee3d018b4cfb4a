/*
 * Base for a chat message that wraps one data object and acts as the click listener for its own
 * text view. Subclasses override the display getters, whose defaults are null, -1, false or
 * ConfigBg.Null, and onItemClick, which does nothing here. isPure asks the data through
 * IPureModel, and Builder turns a response string into a message.
 */
package com.dorraro.base.bottom.chat.list2.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.cq.lib.appcompat.AppExtKt;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public abstract class UIMsg<T> implements View.OnClickListener {

    public final T data;

    /**
     * Computed once when the class loads, from the shared app context, so that context must
     * already be set before this class is first used.
     */
    public static final int DEFAULT_TEXT_SIZE = AppExtKt.dipToPx(AppExtKt.appContext, 13.0F);

    public static int getDefaultTextSize() {
        return DEFAULT_TEXT_SIZE;
    }

    public UIMsg(T t) {
        this.data = t;
    }

    public void bindClickListener(TextView textView) {
        textView.setOnClickListener(this);
    }

    public void onItemClick(final Context context) {
    }

    public static final class PendantInfo {
        public final String text;
        public final String imageUrl;

        public PendantInfo(String text, String imageUrl) {
            this.text = text;
            this.imageUrl = imageUrl;
        }

        /**
         * Returns null when both values are empty.
         */
        public static PendantInfo createIfValid(String text, String imageUrl) {
            // Either value alone is enough; for example empty text with a non-empty URL still
            // yields a PendantInfo whose text is empty.
            if (TextUtils.isEmpty(text) && TextUtils.isEmpty(imageUrl)) {
                return null;
            }
            return new PendantInfo(text, imageUrl);
        }

        public String getText() {
            return text;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }

    public final T getData() {
        return data;
    }

    public PendantInfo getPendantInfo() {
        return null;
    }

    public PendantInfo getAnimPendant() {
        return null;
    }

    public int getVipEffects() {
        return -1;
    }

    public Drawable getIconDrawable() {
        return null;
    }

    public String getNameText() {
        return null;
    }

    public String getBubbleText() {
        return null;
    }

    public boolean isHighlighted() {
        return false;
    }

    public enum ConfigBg {
        Null, Bg71
    }

    public ConfigBg getConfigBg() {
        return ConfigBg.Null;
    }

    public String getRepeaterBackground() {
        return null;
    }

    public String getCustomStart() {
        return null;
    }

    public boolean isPure() {
        // Data that does not implement IPureModel, including null data, counts as not pure.
        if (getData() instanceof IPureModel) {
            return ((IPureModel) getData()).isPureModel();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // The two tracking hooks wrap onItemClick so their enter and exit calls bracket the
        // message's own click handling.
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        onItemClick(v.getContext());
        NBSActionInstrumentation.onClickEventExit();
    }

    public interface OnClickListener {

    }

    public interface Builder<T extends UIMsg> {
        T build(String response);
    }
}
