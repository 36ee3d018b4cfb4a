/*
 * Ranking response for a story: a status, the ranked list, the caller's own entry, and a friends
 * list.
 */
package com.rensano.dynamic.module.talk;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class TalkRankBean {
    // 榜单状态
    private int status;
    // 榜单列表
    private List<TalkUserBean> broadList;
    // 我自己的榜单对象
    private CurrentBroad broadInfo;
    // 好友列表
    private List<TalkUserBean> userList;

    public int getStatus() {
        return status;
    }

    public List<TalkUserBean> getBroadList() {
        return broadList;
    }

    public CurrentBroad getBroadInfo() {
        return broadInfo;
    }

    public List<TalkUserBean> getUserList() {
        return userList;
    }

    /**
     * Scans the list in order and returns the first entry whose userId matches; a null list or no
     * match gives null. For example, entries with ids [5, 9] and userId 9 return the second entry.
     */
    public static TalkUserBean getUserFromList(long userId, List<TalkUserBean> broadList) {
        if (broadList == null) {
            return null;
        }
        for (TalkUserBean talkUserBean : broadList) {
            if (talkUserBean.getUserId() == userId) {
                return talkUserBean;
            }
        }
        return null;
    }

    /**
     * 我自己的榜单对象
     */
    @Keep
    public static class CurrentBroad extends TalkUserBean {
        /**
         * CurrentBroad reuses every TalkUserBean field and adds this one long.
         */
        private long minus;

        public long getMinus() {
            return minus;
        }

        public void setMinus(long minus) {
            this.minus = minus;
        }
    }
}
