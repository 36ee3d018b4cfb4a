/*
 * Holds one contributor's entry in a ranking: user id, avatar, nickname, level and profit. It can
 * be passed through Android Parcels, copied field by field from another instance, and sorted so
 * the highest profit comes first.
 */
package com.galnotec.live.pk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.galnotec.live.app.WboBean;

public class ContributeBean extends WboBean implements Parcelable, Comparable<ContributeBean> {

    private long userId;
    private String avatar;
    private String nickName;
    private int level;
    private long profit;

    /**
     * Overwrites all five fields with those of bean, replacing this entry's data in place, so bean
     * must not be null.
     */
    public void copyFrom(ContributeBean bean) {
        this.userId = bean.userId;
        this.avatar = bean.avatar;
        this.nickName = bean.nickName;
        this.level = bean.level;
        this.profit = bean.profit;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getLevel() {
        return level;
    }

    public String getNickName() {
        return nickName;
    }

    public long getProfit() {
        return profit;
    }

    public long getUserId() {
        return userId;
    }

    @Override
    public int compareTo(ContributeBean contributeBean) {
        // The arguments are swapped to sort by descending profit: with this.profit 50 and the
        // other's 20, Long.compare(20, 50) is negative, so the 50 entry sorts first; equal profits
        // compare as 0.
        return Long.compare(contributeBean.profit, this.profit);
    }

    public void setProfit(long profit) {
        this.profit = profit;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 实现 Parcelable 接口
    ///////////////////////////////////////////////////////////////////////////
    public static final Creator<ContributeBean> CREATOR = new Creator<ContributeBean>() {
        @Override
        public ContributeBean createFromParcel(Parcel source) {
            return new ContributeBean(source);
        }

        @Override
        public ContributeBean[] newArray(int size) {
            return new ContributeBean[size];
        }
    };

    public ContributeBean() {
    }

    /**
     * Reads in the exact order writeToParcel writes (userId, nickName, avatar, level, profit);
     * changing one side alone misreads every later field.
     */
    public ContributeBean(Parcel source) {
        this.userId = source.readLong();
        this.nickName = source.readString();
        this.avatar = source.readString();
        this.level = source.readInt();
        this.profit = source.readLong();
    }

    /**
     * Same read order as the Parcel constructor, but fills an existing instance.
     */
    public void readFromParcel(Parcel source) {
        this.userId = source.readLong();
        this.nickName = source.readString();
        this.avatar = source.readString();
        this.level = source.readInt();
        this.profit = source.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.userId);
        dest.writeString(this.nickName);
        dest.writeString(this.avatar);
        dest.writeInt(this.level);
        dest.writeLong(this.profit);
    }
}
