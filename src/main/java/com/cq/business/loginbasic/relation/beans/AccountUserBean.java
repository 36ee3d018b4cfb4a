/*
 * A serializable user record with an id, display fields, a time value and three int fields that
 * are stored as given, and the account management list entry extends it. Every field starts at
 * zero or null and changes only through its setter, which does no validation.
 */
package com.cq.business.loginbasic.relation.beans;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class AccountUserBean implements Serializable {
        private long userId;
        private String nickName;
        private String avatar;
        private long time;//绑定时间，禁用时间
        private int thirdType;
        private int nobleLevel;//贵族等级
        private int consumeLevel;//消费等级

        public String getAvatar() {
                return avatar;
        }

        public int getConsumeLevel() {
                return consumeLevel;
        }

        public String getNickName() {
                return nickName;
        }

        public int getNobleLevel() {
                return nobleLevel;
        }

        public int getThirdType() {
                return thirdType;
        }

        /**
         * Returns time in whatever unit it was set with; no conversion happens here.
         */
        public long getTime() {
                return time;
        }

        public long getUserId() {
                return userId;
        }

        public void setAvatar(String avatar) {
                this.avatar = avatar;
        }

        public void setConsumeLevel(int consumeLevel) {
                this.consumeLevel = consumeLevel;
        }

        public void setNickName(String nickName) {
                this.nickName = nickName;
        }

        public void setNobleLevel(int nobleLevel) {
                this.nobleLevel = nobleLevel;
        }

        public void setThirdType(int thirdType) {
                this.thirdType = thirdType;
        }

        public void setTime(long time) {
                this.time = time;
        }

        public void setUserId(long userId) {
                this.userId = userId;
        }
}
