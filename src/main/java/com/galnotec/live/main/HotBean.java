/*
 * Models one entry of a hot-room list, which can be a room or, when dateType is 1, a banner row
 * carrying banerList. It derives display strings: the activity frame URL, a PK skin image URL
 * built from micType with a per-process date suffix, and an official tag for room type 3. Equality
 * and hashing use room id, broadcaster id, live type and live state. compareTo orders entries by a
 * random key fixed per instance, so sorting shuffles entries but keeps a stable order within a
 * run.
 */
package com.galnotec.live.main;

import com.cq.lib.env.constants.ImageUrlConstants;
import com.cq.lib.env.constants.UrlDomainConstants;
import com.galnotec.live.app.WboBean;
import com.galnotec.live.main.hot.bean.BannerBean;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class HotBean extends WboBean implements Comparable<HotBean> {

    /**
     * Defaults to 0; only 1 makes isBannerType true.
     */
    private int dateType = 0;

    private String avatar;

    // 活动房间框
    private int frame;

    private int roomType;

    private String nick;

    private String tagName;

    private long roomId;

    private long broadId;

    private int userCount;

    private int totalCount;

    private int liveState;

    private int liveType;

    private int openGame;

    // 是否已经观看过此房间
    private boolean isSeen;

    private List<BannerBean> banerList;

    private static final Random random = new Random();

    /**
     * Drawn from the shared Random once at construction and excluded from Java serialization; it
     * never changes afterwards, so an instance keeps its sort position.
     */
    private final transient long randomKey = random.nextLong();

    private boolean isCatchFishGaming() {
        return openGame == 10;
    }

    private boolean isGGGaming() {
        return openGame == 11;
    }

    private int micType;

    public boolean isWorldCupFrame() {
        return frame == 2;
    }

    public String getAvatar() {
        return avatar;
    }

    public List<BannerBean> getBanerList() {
        return banerList;
    }

    public long getBroadId() {
        return broadId;
    }

    public int getFrame() {
        return frame;
    }

    public String getFrameUrl() {
        return ImageUrlConstants.getActivityFrameUrl(frame);
    }

    public String getLivePK() {
        int type = micType;
        if (type == 0) {
            return "";
        }
        // Returns "" for micType 0. Otherwise the URL ends in syMicType_<micType>.png?v= followed
        // by tempTime, so the query value changes only when the class is loaded on a new day.
        return UrlDomainConstants.STATIC_RESOURCE_DOMAIN + "/img/activity/pk/room/pc/skin/mobile/syMicType_" + type + ".png?v=" + tempTime;
    }

    public int getLiveState() {
        return liveState;
    }

    public int getLiveType() {
        return liveType;
    }

    public int getMicType() {
        return micType;
    }

    public String getNick() {
        return nick;
    }

    public String getOfficialTag() {
        // Returns null for every room type except 3.
        if (roomType != 3) {
            return null;
        }
        // Example: nick "ABCDEFG" with roomId 88 gives "ABCD 88". A nick of four or fewer
        // characters is kept whole, and a null nick gives "null 88" because String.format prints
        // null that way.
        final int officialIdMaxLength = 4;
        if (this.nick != null && this.nick.length() > officialIdMaxLength) {
            return String.format("%s %s", this.nick.substring(0, officialIdMaxLength), roomId);
        }
        return String.format("%s %s", this.nick, roomId);
    }

    public int getOpenGame() {
        return openGame;
    }

    public long getRoomId() {
        return roomId;
    }

    public int getRoomType() {
        return roomType;
    }

    public String getTagName() {
        return tagName;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getUserCount() {
        return userCount;
    }

    public boolean isBannerType() {
        return dateType == 1;
    }

    public boolean isSeen() {
        return isSeen;
    }

    public boolean openGame() {
        return openGame == 1;
    }

    /**
     * Returns a random value drawn once per instance, so compareTo stays consistent for a pair.
     */
    public long randomCompare() {
        return randomKey;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBanerList(List<BannerBean> banerList) {
        this.banerList = banerList;
    }

    public void setBroadId(long broadId) {
        this.broadId = broadId;
    }

    public void setDateType(int dateType) {
        this.dateType = dateType;
    }

    public void setFrame(int frame) {
        this.frame = frame;
    }

    public void setLiveState(int liveState) {
        this.liveState = liveState;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setOpenGame(int openGame) {
        this.openGame = openGame;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public void setSeen(boolean seen) {
        isSeen = seen;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    /**
     * Computed once at class initialisation, so it keeps the same day for the life of the process.
     */
    private static final String tempTime = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(System.currentTimeMillis());

    @Override
    public int hashCode() {
        // Concatenates the same four fields that equals compares, so equal beans hash equally.
        // Distinct beans can share a hash, and equals still tells them apart.
        return ("" + getRoomId() + getLiveType() + getBroadId() + getLiveState()).hashCode();
    }

    @Override
    public boolean equals(Object another) {
        if (this == another)
            return true;
        else if (another instanceof HotBean) {
            HotBean anotherBean = (HotBean) another;
            if (anotherBean.getRoomId() != this.getRoomId() || anotherBean.getBroadId() != this.getBroadId()
                    || anotherBean.getLiveType() != this.getLiveType() || anotherBean.getLiveState() != this.getLiveState())
                return false;
            return true;
        } else
            return super.equals(another);
    }

    @Override
    public int compareTo(HotBean other) {
        // Long.compare avoids overflow from subtracting keys. The order is random across instances
        // but fixed for any given pair.
        return Long.compare(this.randomCompare(), other.randomCompare());
    }
}
