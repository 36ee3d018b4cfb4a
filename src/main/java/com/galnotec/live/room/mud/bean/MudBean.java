/*
 * Data holder for one selectable item, deserialized from the list endpoint in MudDialog. It pairs
 * the item's id and display name with an associated gift and goods id, plus two text fields that
 * the shown code does not read.
 */
package com.galnotec.live.room.mud.bean;

import com.galnotec.live.app.WboBean;

public class MudBean extends WboBean {
    private int giftId;// 礼物ID
    private String giftName;// 礼物名
    /**
     * MudDialog treats a positive value as a paid item. That item gets pink text and, when the
     * target is another user, a send-gift confirmation first.
     */
    private int goodsId;//物品ID
    private String interactDoc;
    private int mudId;
    private String mudName;
    private String oneDoc;

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public String getInteractDoc() {
        return interactDoc;
    }

    public void setInteractDoc(String interactDoc) {
        this.interactDoc = interactDoc;
    }

    public int getMudId() {
        return mudId;
    }

    public void setMudId(int mudId) {
        this.mudId = mudId;
    }

    public String getMudName() {
        return mudName;
    }

    public void setMudName(String mudName) {
        this.mudName = mudName;
    }

    public String getOneDoc() {
        return oneDoc;
    }

    public void setOneDoc(String oneDoc) {
        this.oneDoc = oneDoc;
    }
}
