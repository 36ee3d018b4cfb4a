/*
 * Describes one chat type by id, name, remark, a string field fc and a word limit. getDefault
 * builds an item carrying only an id and a limit from a static table: 20 for TOP_SAY, WORLD_SAY
 * and DM_SAY, and 500 for CHAT_SAY.
 */
package com.dorraro.base.bottom.chat.input;

import android.util.SparseIntArray;

import androidx.annotation.Keep;

@Keep
public class ChatTypeItem {

    public static ChatTypeItem getDefault(int id) {
        ChatTypeItem item = new ChatTypeItem();
        item.setId(id);
        item.setWordLimit(getDefaultWordLimitById(id));
        return item;
    }

    /**
     * Keyed by type id and filled once in the static block below; never changed afterwards.
     */
    private static final SparseIntArray DEFAULT_WORD_LIMIT_S;

    static {
        DEFAULT_WORD_LIMIT_S = new SparseIntArray();
        DEFAULT_WORD_LIMIT_S.put(ChatTypeItem.TOP_SAY, 20);
        DEFAULT_WORD_LIMIT_S.put(ChatTypeItem.WORLD_SAY, 20);
        DEFAULT_WORD_LIMIT_S.put(ChatTypeItem.DM_SAY, 20);
        DEFAULT_WORD_LIMIT_S.put(ChatTypeItem.CHAT_SAY, 500);
    }

    private static int getDefaultWordLimitById(int id) {
        // Ids absent from the table get -1, so getDefault(7) yields an item whose word limit is
        // -1.
        return DEFAULT_WORD_LIMIT_S.get(id, -1);
    }

    /**
     * 公屏
     */
    public static final int CHAT_SAY = 4;

    /**
     * 置顶
     */
    public static final int TOP_SAY = 3;

    /**
     * 世界
     */
    public static final int WORLD_SAY = 1;

    /**
     * 私聊
     */
    public static final int DM_SAY = 2;

    private int id;

    private String name;
    private String remark;

    private String fc;

    private int wordLimit;

    public ChatTypeItem() {

    }

    public String getFc() {
        return fc;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        // The name and remark getters turn null into an empty string, so callers never receive
        // null from them; fc is returned exactly as stored.
        return name == null ? "" : name;
    }

    public String getRemark() {
        return remark == null ? "" : remark;
    }

    public int getWordLimit() {
        return wordLimit;
    }

    public void setFc(String fc) {
        this.fc = fc;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setWordLimit(int wordLimit) {
        this.wordLimit = wordLimit;
    }
}
