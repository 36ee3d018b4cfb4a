/*
 * Extends a ranking entry with a dark-house flag and time, and compares entries by user id alone,
 * so a list can be searched with a probe made by searchKey.
 */
package com.galnotec.live.pk.bean;

public class PkTopInfo extends ContributeBean {
    private int darkHouse; // 是否在小黑屋
    private long darkHouseTime; // 拉入小黑屋时间

    /**
     * Copies only the ContributeBean fields, so this entry keeps its own flag and time.
     */
    public void copyFrom(PkTopInfo info) {
        super.copyFrom(info);
    }

    public static PkTopInfo searchKey(long userId) {
        PkTopInfo topInfo = new PkTopInfo();
        topInfo.setUserId(userId);

        return topInfo;
    }

    public int getDarkHouse() {
        return darkHouse;
    }

    public long getDarkHouseTime() {
        return darkHouseTime;
    }

    /**
     * Only the value 1 counts as in the dark house.
     */
    public boolean isInDarkHouse() {
        return getDarkHouse() == 1;
    }

    public void setDarkHouse(int darkHouse) {
        this.darkHouse = darkHouse;
    }

    public void setDarkHouseTime(long darkHouseTime) {
        this.darkHouseTime = darkHouseTime;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // Requires the exact same class, then matches on user id only, so profit, names and flags
        // do not affect equality.
        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        ContributeBean pkTopInfo = (PkTopInfo) object;

        if (getUserId() != pkTopInfo.getUserId()) {
            return false;
        }
        return true;
    }

}
