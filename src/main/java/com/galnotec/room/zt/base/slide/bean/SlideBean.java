/*
 * Parses a slide-feed response. It carries a state flag (-1 close, 1 normal, anything else
 * neither) and an expire delay that RoomSlideModel treats as seconds before a refresh. It also
 * holds the cache limit (count), the upload limit (number) and the room list.
 */
package com.galnotec.room.zt.base.slide.bean;

import com.galnotec.live.app.IKeeper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class SlideBean implements IKeeper {

    private int states;
    private int expire;

    private int count;

    private int number;

    private List<SlideRoomBean> roomList;

    public int getExpire() {
        return expire;
    }

    public int getHistoryCount() {
        return count;
    }

    /**
     * Returns a new list on every call: empty when the list is null, otherwise duplicates by room
     * id removed and first occurrences kept.
     */
    public List<SlideRoomBean> getRoomList() {
        if (roomList == null) {
            return new ArrayList<>();
        }

        Set<SlideRoomBean> set = new LinkedHashSet<>(roomList.size());
        set.addAll(roomList);

        return new ArrayList<>(set);
    }

    public int getUploadCount() {
        return number;
    }

    public boolean isClose() {
        return states == -1;
    }

    public boolean isNormal() {
        return states == 1;
    }

    public void setRoomList(List<SlideRoomBean> roomList) {
        this.roomList = roomList;
    }

    /**
     * Counts the raw list, duplicates included, so it can exceed getRoomList().size().
     */
    public int size() {
        return roomList == null ? 0 : roomList.size();
    }
}
