/*
 * Chat message bean carrying a user, text, a type, a hide time, raw JSON text info and an optional
 * goods list. Only the first goods entry is ever read, through the static accessors on Goods.
 * @Keep stops code shrinking from renaming these classes and members, so names looked up by
 * reflection, such as JSON fields, still match.
 */
package com.galnotec.live.room.chat.chatbean;

import androidx.annotation.Keep;

import com.google.gson.JsonObject;
import com.galnotec.live.user.base.Xiu8RoomUser;

import java.util.List;

@Keep
public class NbChatMsg {

    private Xiu8RoomUser user;

    private String msg;

    private int type;

    private int hideTime;

    private JsonObject textInfo;

    List<Goods> goodsList;

    /**
     * Returns "0" when the list is null or empty. Otherwise it returns the first entry's count
     * string, which can itself be null.
     */
    public String getGoodsCount() {
        if (goodsList == null) return "0";
        if (goodsList.isEmpty()) return "0";
        return Goods.getGoodsCount2(goodsList.get(0));
    }

    /**
     * Returns "" when there are no goods, otherwise the first entry's image string.
     */
    public String getGoodsImg() {
        if (goodsList == null) return "";
        if (goodsList.isEmpty()) return "";
        return Goods.getGoodsImg2(goodsList.get(0));
    }

    public int getHideTime() {
        return hideTime;
    }

    public String getMsg() {
        return msg;
    }

    public JsonObject getTextInfo() {
        return textInfo;
    }

    public int getType() {
        return type;
    }

    public Xiu8RoomUser getUser() {
        return user;
    }

    /**
     * True only for type 1 with at least one goods entry.
     */
    public boolean isSend() {
        if (type != 1) return false;
        if (goodsList == null) return false;
        return !goodsList.isEmpty();
    }

    public void setType(int type) {
        this.type = type;
    }

    @Keep
    public static class Goods {

        private String goodsImg;

        private String goodsCount;

        public static String getGoodsCount2(Goods goods) {
            return goods.goodsCount;
        }

        public static String getGoodsImg2(Goods goods) {
            return goods.goodsImg;
        }
    }

}
