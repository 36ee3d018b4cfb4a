/*
 * Holds one page of people found when searching for someone to remind, as parsed from a server
 * response, together with paging totals. Each person is a nested ListBean with profile, level and
 * room fields. All fields are plain values or references set and read through getters and setters,
 * with no logic of their own.
 */
package com.galnotec.social.story.remind;

import com.galnotec.live.app.BaseBean;

import java.util.List;

/**
 * 查找提醒人的bean
 */

public class RemindSearchBean extends BaseBean {


    /**
     * list : [{"avatar":"","broadLevel":0,"count":0,"gender":0,"isBroad":0,"isFollow":0,"level":0,"liveState":0,"nickName":"","nobleLevel":0,"noteName":"","number":0,"pushType":0,"renownLevel":0,"roomId":0,"roomType":0,"signInfo":"","userId":0,"userLevel":0}]
     * count : 0
     * pageSize : 0
     * totalPage : 0
     */

    private int count;
    /**
     * Paging fields are stored exactly as received; nothing here checks them against the size of
     * list.
     */
    private int pageSize;
    private int totalPage;
    /**
     * Stays null until setList is called; getList returns this same reference, so changes a caller
     * makes to the returned list change this bean.
     */
    private List<ListBean> list;

    public int getCount() {
        return count;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalPage() {
        return totalPage;
    }

    /**
     * No copy is made, so callers that add or remove items alter the list held here.
     */
    public List<ListBean> getList() {
        return list;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * The caller's list is stored by reference, not copied.
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One person in the search result, a separate bean with its own count field that has nothing
     * to do with the outer paging count.
     */
    public static class ListBean extends BaseBean {
        /**
         * avatar :
         * broadLevel : 0
         * count : 0
         * gender : 0
         * isBroad : 0
         * isFollow : 0
         * level : 0
         * liveState : 0
         * nickName :
         * nobleLevel : 0
         * noteName :
         * number : 0
         * pushType : 0
         * renownLevel : 0
         * roomId : 0
         * roomType : 0
         * signInfo :
         * userId : 0
         * userLevel : 0
         */

        private String avatar;
        private int broadLevel;
        private int count;
        private int gender;
        /**
         * Yes/no style values such as isBroad and isFollow are held as ints, not booleans, so
         * callers compare them as numbers.
         */
        private int isBroad;
        private int isFollow;
        private int level;
        private int liveState;
        /**
         * nickName and noteName are two separate strings, and nothing here picks one for display.
         */
        private String nickName;
        private int nobleLevel;
        private String noteName;
        private int number;
        private int pushType;
        private int renownLevel;
        /**
         * roomId is an int while userId is a long, so the two id types need different handling.
         */
        private int roomId;
        private int roomType;
        private String signInfo;
        /**
         * The only long field; its setter and getter also use long, so large ids are kept whole.
         */
        private long userId;
        private int userLevel;

        public String getAvatar() {
            return avatar;
        }

        public int getBroadLevel() {
            return broadLevel;
        }

        public int getCount() {
            return count;
        }

        public int getGender() {
            return gender;
        }

        public int getIsBroad() {
            return isBroad;
        }

        public int getIsFollow() {
            return isFollow;
        }

        public int getLevel() {
            return level;
        }

        public int getLiveState() {
            return liveState;
        }

        public String getNickName() {
            return nickName;
        }

        public int getNobleLevel() {
            return nobleLevel;
        }

        public String getNoteName() {
            return noteName;
        }

        public int getNumber() {
            return number;
        }

        public int getPushType() {
            return pushType;
        }

        public int getRenownLevel() {
            return renownLevel;
        }

        public int getRoomId() {
            return roomId;
        }

        public int getRoomType() {
            return roomType;
        }

        public String getSignInfo() {
            return signInfo;
        }

        /**
         * Returns the raw long with no conversion.
         */
        public long getUserId() {
            return userId;
        }

        public int getUserLevel() {
            return userLevel;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setBroadLevel(int broadLevel) {
            this.broadLevel = broadLevel;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setIsBroad(int isBroad) {
            this.isBroad = isBroad;
        }

        public void setIsFollow(int isFollow) {
            this.isFollow = isFollow;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setLiveState(int liveState) {
            this.liveState = liveState;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setNobleLevel(int nobleLevel) {
            this.nobleLevel = nobleLevel;
        }

        public void setNoteName(String noteName) {
            this.noteName = noteName;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public void setPushType(int pushType) {
            this.pushType = pushType;
        }

        public void setRenownLevel(int renownLevel) {
            this.renownLevel = renownLevel;
        }

        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }

        public void setRoomType(int roomType) {
            this.roomType = roomType;
        }

        public void setSignInfo(String signInfo) {
            this.signInfo = signInfo;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public void setUserLevel(int userLevel) {
            this.userLevel = userLevel;
        }
    }
}
