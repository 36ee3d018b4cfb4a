/*
 * Describes one mentioned user in a piece of text: the user id is stored as a string, and a nested
 * range stores from and length as strings too. The numeric getters parse those strings on demand
 * and treat null or empty as 0. The three-argument constructor builds the id and the range from
 * numbers in one step.
 */
package com.rensano.dynamic.module.info;

import android.text.TextUtils;

/**
 * 提及用户
 */
public class CallUerBean {

    private String userId;
    private range rangeInfo;


    public CallUerBean(){

    }

    public range getRange() {
        return rangeInfo;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Returns 0 for a null or empty id; any other non-numeric text makes Long.valueOf throw
     * NumberFormatException.
     */
    public long getUserIdLongType() {
        if(TextUtils.isEmpty(userId)) return 0;
        return Long.valueOf(userId);
    }

    public void setRange(range range) {
        this.rangeInfo = range;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Example: (42, 3, 5) stores userId "42" and a range with from "3" and length "5", so getEnd()
     * on that range later returns 8.
     */
    public CallUerBean(long userId,int start,int length) {
        this.userId = String.valueOf(userId);
        this.rangeInfo = new CallUerBean.range();
        this.rangeInfo.setFrom(String.valueOf(start));
        this.rangeInfo.setLength(String.valueOf(length));
    }

    public void setUserId(long userId){
        this.userId = String.valueOf(userId);
    }

    public static class range {

        private String from;
        private String length;

        public range(){

        }

        /**
         * These static helpers write the fields of the given range directly, so the range argument
         * must not be null.
         */
        public static void assignFrom(range range,String from){
            range.from = from;
        }

        public static void assignLength(range range,String length){
            range.length = length;
        }

        /**
         * Exclusive end offset, computed as start plus length with each part 0 when unset; from
         * "3" and length "5" give 8, and an unset length gives just the start.
         */
        public int getEnd(){
            int len = TextUtils.isEmpty(length) ? 0 : Integer.valueOf(length);
            return getStart() + len;
        }

        public String getFrom() {
            return from;
        }

        public int getFromIntType() {
            if(TextUtils.isEmpty(from)) return 0;
            return Integer.valueOf(from);
        }

        public String getLength() {
            return length;
        }

        public int getLengthIntType() {
            if(TextUtils.isEmpty(length)) return 0;
            return Integer.valueOf(length);
        }

        /**
         * Parses the same way as getFromIntType; getEnd uses this method for its start.
         */
        public int getStart() {
            if(TextUtils.isEmpty(from)) return 0;
            return Integer.valueOf(from);
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public void setLength(String length) {
            this.length = length;
        }

        public void setFrom(int from){
            this.from = String.valueOf(from);
        }

        public void setLength(int length){
            this.length = String.valueOf(length);
        }


    }
}
