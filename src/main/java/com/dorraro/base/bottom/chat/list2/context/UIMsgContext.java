/*
 * Turns tagged JSON responses into chat messages and posts them on an event bus. A builder must be
 * registered for a tag before a response with that tag arrives; handleResponse then checks the
 * status and result, skips results whose nested user id passes FUser's isTargetUser check, and
 * builds a message from the result string.
 */
package com.dorraro.base.bottom.chat.list2.context;

import android.text.TextUtils;

import com.cq.library.bus.RxBusExKt;
import com.cq.library.json.JsonUtils;
import com.cq2.user.lib.FUser;
import com.dorraro.base.bottom.chat.list2.item.UIMsg;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UIMsgContext {

    /**
     * Plain HashMap with no locking; registering the same tag again replaces its builder.
     */
    public Map<String, UIMsg.Builder> builders;

    public UIMsgContext() {
        builders = new HashMap<>();
    }

    public static class SHolder {
        public static final UIMsgContext INSTANCE = new UIMsgContext();

        public static UIMsgContext getInstance() {
            return INSTANCE;
        }
    }

    public static UIMsgContext getInstance() {
        return SHolder.getInstance();
    }

    public void postMessage(UIMsg msg) {
        if (msg == null) {
            return;
        }
        // Messages whose data reports itself pure are never posted.
        if (msg.isPure()) {
            return;
        }
        RxBusExKt.post("0x000009e", msg);
    }

    public void handleResponse(String tag, JSONObject info) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        UIMsg.Builder builder = builders.get(tag);
        if (builder == null) {
            return;
        }

        // Only a status of exactly 1 continues.
        int status = JsonUtils.getInt(info, "status");
        if (status != 1) {
            return;
        }

        String result = JsonUtils.getString(info, "result");
        if (TextUtils.isEmpty(result)) {
            return;
        }

        // textInfo and userInfo are optional; if either is empty the user check is skipped and the
        // message is still built and posted.
        String textInfo = JsonUtils.getString(result, "textInfo");
        if (!TextUtils.isEmpty(textInfo)) {
            String userInfo = JsonUtils.getString(textInfo, "userInfo");
            if (!TextUtils.isEmpty(userInfo)) {
                long userId = JsonUtils.getLong(userInfo, "userId");
                if (FUser.INSTANCE.isTargetUser(userId)) {
                    return;
                }
            }
        }

        postMessage(builder.build(result));
    }

    public void registerBuilder(String tag, UIMsg.Builder builder) {
        builders.put(tag, builder);
    }
}
