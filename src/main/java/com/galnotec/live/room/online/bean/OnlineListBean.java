/*
 * Models the response of the room online-users request: a head count kept as a string and a list
 * of ListBean users, each carrying profile, rank, guard and role fields read from JSON.
 * RoomOnlineModel parses it with JsonUtils and merges the users into its own list, deduping by
 * userId and ordering by weight. RoomOnlineAdapter reads the avatar, guard flag, contribution,
 * noble level and role of each user to draw its row.
 */
package com.galnotec.live.room.online.bean;

import com.galnotec.live.app.WboBean;

import java.util.List;

/**
 * Object fields start as null, so list stays null until a setter or the parser fills it.
 */
public class OnlineListBean extends WboBean {
    /**
     * One online user. Most fields keep the raw JSON strings; only closeValue, isGuard,
     * nobleLevel, role, userId and weight are numeric, and the list code reads those numeric
     * fields plus avatar.
     */
    public static class ListBean extends WboBean {
        /**
         * The adapter passes this through ImageUrlConstants.getAvatarMediumUrl to build the image
         * it loads.
         */
        private String avatar;
        private String broadLevel;
        private String campId; //阵营 id
        private String carId;
        private String chatLimit;
        private List<String> chatMedals;
        private String clanId;
        private String clanRole;
        /**
         * 守护贡献值
         */
        private long closeValue;
        private String consumeStar;
        private String coolId;
        private String familyId;
        private String familyRole; // 家族成员 role 值
        private String gagEndTime;
        private String gender;
        private String isFamilyMedal;
        /**
         * 是否守护
         */
        private int isGuard;
        private String isMobile;
        private String isShow;
        private String isVisitor;
        private String joinTime;
        private String lableEndTime;
        private String lableId;
        private String level;
        private String liveType;
        private List<String> medals;
        private String nickName;
        /**
         * Ranks 1 to 7 map to drawables in RoomOnlineAdapter.getNobleIconRes; 0 or any other value
         * yields -1 and hides the icon.
         */
        private int nobleLevel;
        private String registTime;
        private String renownLevel;
        private String renownName;
        /**
         * Value 12 hides both the contribution text and the noble icon in the adapter, whatever
         * the guard flag says.
         */
        private int role;
        private String roomId;
        /**
         * Kept as a string here, while NobleListBean stores roomRole as an int.
         */
        private String roomRole;
        /**
         * Identity key of the online list: RoomOnlineModel dedupes, replaces and removes entries
         * by it, and compareByWeight returns 0 for equal ids.
         */
        private long userId;
        private String userLevel;
        /**
         * 权重，用于排序
         */
        private long weight;

        public String getAvatar() {
            return avatar;
        }

        public String getBroadLevel() {
            return broadLevel;
        }

        public String getCampId() {
            return campId;
        }

        public String getCarId() {
            return carId;
        }

        public String getChatLimit() {
            return chatLimit;
        }

        /**
         * Returns the held list itself, so the caller's changes alter this bean.
         */
        public List<String> getChatMedals() {
            return chatMedals;
        }

        public String getClanId() {
            return clanId;
        }

        public String getClanRole() {
            return clanRole;
        }

        public long getCloseValue() {
            return closeValue;
        }

        public String getConsumeStar() {
            return consumeStar;
        }

        public String getCoolId() {
            return coolId;
        }

        public String getFamilyId() {
            return familyId;
        }

        public String getFamilyRole() {
            return familyRole;
        }

        public String getGagEndTime() {
            return gagEndTime;
        }

        public String getGender() {
            return gender;
        }

        public String getIsFamilyMedal() {
            return isFamilyMedal;
        }

        public int getIsGuard() {
            return isGuard;
        }

        public String getIsMobile() {
            return isMobile;
        }

        public String getIsShow() {
            return isShow;
        }

        public String getIsVisitor() {
            return isVisitor;
        }

        public String getJoinTime() {
            return joinTime;
        }

        public String getLableEndTime() {
            return lableEndTime;
        }

        public String getLableId() {
            return lableId;
        }

        public String getLevel() {
            return level;
        }

        public String getLiveType() {
            return liveType;
        }

        public List<String> getMedals() {
            return medals;
        }

        public String getNickName() {
            return nickName;
        }

        public int getNobleLevel() {
            return nobleLevel;
        }

        public String getRegistTime() {
            return registTime;
        }

        public String getRenownLevel() {
            return renownLevel;
        }

        public String getRenownName() {
            return renownName;
        }

        public int getRole() {
            return role;
        }

        public String getRoomId() {
            return roomId;
        }

        public String getRoomRole() {
            return roomRole;
        }

        public long getUserId() {
            return userId;
        }

        public String getUserLevel() {
            return userLevel;
        }

        public long getWeight() {
            return weight;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setBroadLevel(String broadLevel) {
            this.broadLevel = broadLevel;
        }

        public void setCampId(String campId) {
            this.campId = campId;
        }

        public void setCarId(String carId) {
            this.carId = carId;
        }

        public void setChatLimit(String chatLimit) {
            this.chatLimit = chatLimit;
        }

        /**
         * Stores the caller's list by reference without copying it.
         */
        public void setChatMedals(List<String> chatMedals) {
            this.chatMedals = chatMedals;
        }

        public void setClanId(String clanId) {
            this.clanId = clanId;
        }

        public void setClanRole(String clanRole) {
            this.clanRole = clanRole;
        }

        public void setCloseValue(long closeValue) {
            this.closeValue = closeValue;
        }

        public void setConsumeStar(String consumeStar) {
            this.consumeStar = consumeStar;
        }

        public void setCoolId(String coolId) {
            this.coolId = coolId;
        }

        public void setFamilyId(String familyId) {
            this.familyId = familyId;
        }

        public void setFamilyRole(String familyRole) {
            this.familyRole = familyRole;
        }

        public void setGagEndTime(String gagEndTime) {
            this.gagEndTime = gagEndTime;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setIsFamilyMedal(String isFamilyMedal) {
            this.isFamilyMedal = isFamilyMedal;
        }

        public void setIsGuard(int isGuard) {
            this.isGuard = isGuard;
        }

        public void setIsMobile(String isMobile) {
            this.isMobile = isMobile;
        }

        public void setIsShow(String isShow) {
            this.isShow = isShow;
        }

        public void setIsVisitor(String isVisitor) {
            this.isVisitor = isVisitor;
        }

        public void setJoinTime(String joinTime) {
            this.joinTime = joinTime;
        }

        public void setLableEndTime(String lableEndTime) {
            this.lableEndTime = lableEndTime;
        }

        public void setLableId(String lableId) {
            this.lableId = lableId;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setLiveType(String liveType) {
            this.liveType = liveType;
        }

        public void setMedals(List<String> medals) {
            this.medals = medals;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        /**
         * Values outside 1 to 7 are stored as given; the adapter then just shows no icon.
         */
        public void setNobleLevel(int nobleLevel) {
            this.nobleLevel = nobleLevel;
        }

        public void setRegistTime(String registTime) {
            this.registTime = registTime;
        }

        public void setRenownLevel(String renownLevel) {
            this.renownLevel = renownLevel;
        }

        public void setRenownName(String renownName) {
            this.renownName = renownName;
        }

        public void setRole(int role) {
            this.role = role;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public void setRoomRole(String roomRole) {
            this.roomRole = roomRole;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public void setUserLevel(String userLevel) {
            this.userLevel = userLevel;
        }

        /**
         * 权重
         */
        public void setWeight(long weight) {
            // Setting a new weight does not reorder a list that already holds this bean; only
            // RoomOnlineModel.sortAndDedupe reorders.
            this.weight = weight;
        }
    }

    /**
     * 直播间在线人数
     */
    private String number;

    /**
     * 在线用户列表
     */
    private List<ListBean> list;

    /**
     * Returns the live list, not a copy; RoomOnlineModel only reads it to append its users to its
     * own list.
     */
    public List<ListBean> getList() {
        return list;
    }

    public String getNumber() {
        return number;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
