/*
 * Achievement id, name and image as a bean that can travel through a Parcel. writeToParcel and the
 * Parcel constructor must keep the same field order, and CREATOR rebuilds instances from that
 * layout.
 */
package com.galnotec.social.achieve.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.galnotec.live.app.WboBean;

public class AchievementBaseBean extends WboBean implements Parcelable {

    private int achieveId;

    private String achieveName;

    private String achieveImg;

    public int getAchieveId() {
        return achieveId;
    }

    public String getAchieveImg() {
        return achieveImg;
    }

    public String getAchieveName() {
        return achieveName;
    }

    public void setAchieveId(int achieveId) {
        this.achieveId = achieveId;
    }

    public void setAchieveImg(String achieveImg) {
        this.achieveImg = achieveImg;
    }

    public void setAchieveName(String achieveName) {
        this.achieveName = achieveName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is int id, then name, then image; changing it here without the Parcel constructor
        // mixes up the fields on read.
        dest.writeInt(this.achieveId);
        dest.writeString(this.achieveName);
        dest.writeString(this.achieveImg);
    }

    public AchievementBaseBean() {
    }

    public AchievementBaseBean(Parcel in) {
        this.achieveId = in.readInt();
        this.achieveName = in.readString();
        this.achieveImg = in.readString();
    }

    /**
     * Always builds an AchievementBaseBean, so a parcelled subclass such as AchievementsBean comes
     * back as the base type without its extra fields.
     */
    public static final Parcelable.Creator<AchievementBaseBean> CREATOR = new Parcelable.Creator<AchievementBaseBean>() {
        @Override
        public AchievementBaseBean createFromParcel(Parcel source) {
            return new AchievementBaseBean(source);
        }

        @Override
        public AchievementBaseBean[] newArray(int size) {
            return new AchievementBaseBean[size];
        }
    };
}
