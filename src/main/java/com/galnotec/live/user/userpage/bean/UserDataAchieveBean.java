/*
 * Achievement response: a level plus a list of achievements. Each ListBean exposes its name and
 * image through IUserDataBean, so UserDataAdapter can show achievements with the same row code it
 * uses for cars, gifts and medals.
 */
package com.galnotec.live.user.userpage.bean;

import com.galnotec.live.app.WboBean;

import java.util.List;

public class UserDataAchieveBean extends WboBean {
    /**
     * Held as a string; no numeric conversion or check happens here.
     */
    private String achieveLevel;

    private List<ListBean> list;

    public String getAchieveLevel() {
        return achieveLevel;
    }

    public void setAchieveLevel(String achieveLevel) {
        this.achieveLevel = achieveLevel;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }


    /**
     * getName and getUrl simply return achieveName and achieveImg, so a null field reaches the
     * adapter unchanged.
     */
    public static class ListBean extends WboBean implements IUserDataBean {
        private String achieveImg;
        private String achieveName;

        public String getAchieveImg() {
            return achieveImg;
        }

        public void setAchieveImg(String achieveImg) {
            this.achieveImg = achieveImg;
        }

        public String getAchieveName() {
            return achieveName;
        }

        public void setAchieveName(String achieveName) {
            this.achieveName = achieveName;
        }

        @Override
        public String getName() {
            return achieveName;
        }

        @Override
        public String getUrl() {
            return achieveImg;
        }
    }
}
