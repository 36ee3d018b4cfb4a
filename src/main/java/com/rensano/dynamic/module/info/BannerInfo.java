/*
 * Read-only banner data with avatar, content and nick text plus a nested system-message object,
 * which getSystemMsg returns as a JSON string instead of as the object.
 */
package com.rensano.dynamic.module.info;

import com.cq.library.json.JsonUtils;

/**
 * banner bean类
 */
public class BannerInfo {
    private String avatar;
    private String content;
    private String nick;

    private BannerSystem systemMsg;

    /**
     * 头像
     */
    public String getAvatar() {
        return avatar;
    }

    /**
     * 内容
     */
    public String getContent() {
        return content;
    }

    /**
     * 昵称
     */
    public String getNick() {
        return nick;
    }

    /**
     * systemMsg 的 JSON 字符串
     */
    public String getSystemMsg() {
        return JsonUtils.toJsonOrDefault(systemMsg, null);
    }

    public static class BannerSystem {
        int clickType;

        /**
         * The private constructor stops other classes from creating a BannerSystem with new, and
         * clickType has no setter, so it stays 0 unless code in this class or reflection sets it.
         */
        private BannerSystem() {}

        public int getClickType() {
            return clickType;
        }
    }


}
