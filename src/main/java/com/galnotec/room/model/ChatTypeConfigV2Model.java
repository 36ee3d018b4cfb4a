/*
 * Loads chat type settings from two HTTP endpoints and stores the parsed results in the
 * ChatTypeConfig singleton. refresh starts both requests at once. Each response is parsed in its
 * own success callback, and nothing fixes which one arrives first. The error callbacks only return
 * true and never touch ChatTypeConfig, so a failed request leaves the previous values in place.
 */
package com.galnotec.room.model;

import com.cq.framework.v3.xok.V3Observer;
import com.cq.lib.env.constants.UrlStaticResourceConstants;
import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.cq.library.json.JsonUtils;
import com.dorraro.base.bottom.chat.input.ChatTypeConfig;
import com.dorraro.base.bottom.chat.input.ChatTypeItem;
import com.galnotec.live.constants.UrlConstants;

import java.util.List;

public class ChatTypeConfigV2Model {
    public static ChatTypeConfigV2Model getInstance() {
        return Holder.getInstance();
    }

    /**
     * Starts both requests without waiting for either one, so the two ChatTypeConfig updates can
     * land in any order.
     */
    public void refresh() {
        fetchChatTypes();
        fetchLoginConfig();
    }

    public final void fetchChatTypes() {
        // The version parameter is the current time in milliseconds, so each request sends a
        // different value for the same static resource URL.
        XOk.get(UrlStaticResourceConstants.chatConfigUrl)
                .add("version", System.currentTimeMillis())
                .asResponse(String.class)
                .subscribe(new V3Observer<String>() {
                    @Override
                    public boolean onErrorEvent(int code, String data) {
                        return true;
                    }

                    @Override
                    public void onSuccess(String data) {
                        // The whole response body is read as a top-level JSON array, turned back
                        // into text and mapped through the array class into a list of items.
                        Object jsonArray = JsonUtils.getJSONArray(data);
                        List<ChatTypeItem> chatTypes = JsonUtils.jsonToList(jsonArray.toString(), ChatTypeItem[].class);
                        ChatTypeConfig.getInstance().setItems(chatTypes);
                    }
                });
    }

    public final void fetchLoginConfig() {
        XOk.get(UrlConstants.chatQuickV2).addXiu(XiuMap.login())
                .asResponse(String.class)
                .subscribe(new V3Observer<String>() {
                    @Override
                    public boolean onErrorEvent(int code, String data) {
                        return true;
                    }

                    @Override
                    public void onSuccess(String data) {
                        // All three settings come from one response: "list" becomes the secondary
                        // items, "guideList" the visible items and "chatType" the selected type,
                        // set in that order.
                        Object jsonArray = JsonUtils.getJSONArray(data, "list");
                        List<String> types = JsonUtils.jsonToList(jsonArray.toString(), String[].class);
                        ChatTypeConfig.getInstance().setSecondaryItems(types);
                        Object jsonArrayVisible = JsonUtils.getJSONArray(data, "guideList");
                        List<String> visibleTypes = JsonUtils.jsonToList(jsonArrayVisible.toString(), String[].class);
                        ChatTypeConfig.getInstance().setVisibleItems(visibleTypes);
                        int chatType = JsonUtils.getInt(data, "chatType");
                        ChatTypeConfig.getInstance().setSelectedType(chatType);
                    }
                });
    }

    /**
     * The single instance is built when Holder is first initialised, which happens on the first
     * getInstance call and not when the outer class loads.
     */
    public static final class Holder {
        public static final ChatTypeConfigV2Model instance = new ChatTypeConfigV2Model();

        public static ChatTypeConfigV2Model getInstance() {
            return instance;
        }
    }
}
