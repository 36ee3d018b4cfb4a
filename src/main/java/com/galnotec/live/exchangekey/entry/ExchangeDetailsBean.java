/*
 * Holds the details response, which is a list of exchange code records plus a number string. Each
 * ListBean turns its integer status into a label and a colour, and its expiry into a show-or-hide
 * flag, for ExchangeAdapter to render.
 */
package com.galnotec.live.exchangekey.entry;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ExchangeDetailsBean {
    /*
     * 未兑换
     * */
    private static final int STATE_NOT = 0;
    /*
     * 已兑换
     * */
    private static final int STATE_ALREADY = 1;
    /*
     * 已过期
     * */
    private static final int STATE_EXPIRED = 2;

    /**
     * Null when the response has no list, as in the empty bean the presenter shows after a load
     * error.
     */
    private List<ListBean> list;
    private String number;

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

    @Keep
    public static class ListBean {
        private String exchangeCode;
        private long expireTime;
        /**
         * status : 0
         * 状态：0未兑换1已兑换2已过期
         */

        private int status;

        public String getExchangeCode() {
            return exchangeCode;
        }

        public long getExpireTime() {
            return expireTime;
        }

        /**
         * Maps 0, 1 and 2 to their labels; any other status gives an empty string, so the state
         * text is blank.
         */
        public String getStatus() {
            String states = "";
            if (status == STATE_NOT) {
                states = "未兑换";
            } else if (STATE_ALREADY == status) {
                states = "已兑换";
            } else if (STATE_EXPIRED == status) {
                states = "已过期";
            }

            return states;
        }

        public boolean isShowEndTime(){
            // A zero or negative expireTime, including the default 0 when the field is absent,
            // hides the expiry line.
            return expireTime>0;
        }

        public String getTextColor(){
            // Grey is the default for status 2 and for any unknown status; only 0 and 1 get their
            // own colours. The adapter parses these ARGB strings with Color.parseColor.
            String color = "#FFA5A5A5";
            if (status == STATE_NOT) {
                color = "#FFFF407E";
            } else if (STATE_ALREADY == status) {
                color = "#FFFF8F4C";
            }
            return color;
        }

        public void setExchangeCode(String exchangeCode) {
            this.exchangeCode = exchangeCode;
        }

        public void setExpireTime(long expireTime) {
            this.expireTime = expireTime;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
