/*
 * Carries a medal's id and image together with a room id as a plain bean, with a getter and setter
 * per field and no checks on the values stored. It extends WboBean, so it can go wherever that
 * type is expected.
 */
package com.galnotec.live.medals.bean;

import com.galnotec.live.app.WboBean;

public class Medal extends WboBean {
    private long roomId;
    private int medalId;//成就号
    private String medalImg;//图片

    public int getMedalId() {
        return medalId;
    }

    public String getMedalImg() {
        return medalImg;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setMedalId(int medalId) {
        this.medalId = medalId;
    }

    public void setMedalImg(String medalImg) {
        this.medalImg = medalImg;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }
}
