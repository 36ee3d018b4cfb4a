/*
 * Medal collection result: a medal count held as a String and the list of medals. Each
 * MedalListBean exposes its name and image through IUserDataBean, so the shared row adapter can
 * display it.
 */
package com.galnotec.live.user.userpage.bean;

import com.galnotec.live.app.WboBean;

import java.util.List;

public class UserDataMedalBean extends WboBean {

    /**
     * Kept as text and not checked against medalList, so the two may disagree.
     */
    private String medalCount;
    private List<MedalListBean> medalList;

    public String getMedalCount() {
        return medalCount;
    }

    public void setMedalCount(String medalCount) {
        this.medalCount = medalCount;
    }

    public List<MedalListBean> getMedalList() {
        return medalList;
    }

    public void setMedalList(List<MedalListBean> medalList) {
        this.medalList = medalList;
    }

    /**
     * Carries id, description and room id besides the two fields the shared interface needs; only
     * medalName and medalImg reach the row display.
     */
    public static class MedalListBean extends WboBean implements IUserDataBean {

        private String medalId;
        private String medalName;
        private String medalDesc;
        private String medalImg;
        private String roomId;

        public String getMedalId() {
            return medalId;
        }

        public void setMedalId(String medalId) {
            this.medalId = medalId;
        }

        public String getMedalName() {
            return medalName;
        }

        public void setMedalName(String medalName) {
            this.medalName = medalName;
        }

        public String getMedalDesc() {
            return medalDesc;
        }

        public void setMedalDesc(String medalDesc) {
            this.medalDesc = medalDesc;
        }

        public String getMedalImg() {
            return medalImg;
        }

        public void setMedalImg(String medalImg) {
            this.medalImg = medalImg;
        }

        public String getRoomId() {
            return roomId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        /**
         * getName returns medalName and getUrl returns medalImg, with no fallback when either is
         * null.
         */
        @Override
        public String getName() {
            return medalName;
        }

        @Override
        public String getUrl() {
            return medalImg;
        }
    }
}
