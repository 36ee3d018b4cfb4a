/*
 * Holds a follow-list section: remark and content text, a size count, and a list of ListBean
 * entries. Each entry holds a followed user's avatar and id, a follow flag, and live-room details.
 * ListBean decides its live state from liveType: 1 is video, as the field comment says, and 2 is
 * reported by isFossaLive.
 */
package com.rensano.dynamic.module.info;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class StoryFollowBean {
    /** 说明 */
    private String remark;
    /** 说明文字 */
    private String content;
    /** 数量 */
    private int size;

    /**
     * StoryFollowTalkBean.isEmpty reads this list to decide whether the section has entries.
     */
    private List<ListBean> list;

    public String getContent() {
        return content;
    }

    public List<ListBean> getList() {
        return list;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * size is stored as given and is not derived from list, so the two can differ.
     */
    public int getSize() {
        return size;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /** 关注列表 */
    @Keep
    public static class ListBean {
        /** 是否关注 */
        private boolean isFollow;
        /** 用户头像 */
        private String avatar;
        /** 用户id */
        private long userId;
        /** 直播间id */
        private long roomId;
        /** 直播类型，1 视频 */
        private int liveType;

        public String getAvatar() {
            return avatar;
        }

        public int getLiveType() {
            return liveType;
        }

        public long getRoomId() {
            return roomId;
        }

        public long getUserId() {
            return userId;
        }

        public boolean isFollow() {
            return isFollow;
        }

        /**
         * A liveType other than 1 or 2, such as 0, makes both this check and isVideoLive false.
         */
        public boolean isFossaLive() {
            return liveType == 2;
        }

        public boolean isVideoLive() {
            return liveType == 1;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        /**
         * setFollow writes the isFollow field, so it pairs with the isFollow() getter.
         */
        public void setFollow(boolean follow) {
            isFollow = follow;
        }

        public void setLiveType(int liveType) {
            this.liveType = liveType;
        }

        public void setRoomId(long roomId) {
            this.roomId = roomId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

    }
}
