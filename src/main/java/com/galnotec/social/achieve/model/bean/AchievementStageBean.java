/*
 * One stage of an achievement, holding numeric progress, score and display strings, made
 * parcelable. Serialization writes all eight fields in a fixed order that the Parcel constructor
 * reads back identically, so both must change together.
 */
package com.galnotec.social.achieve.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.galnotec.live.app.WboBean;

public class AchievementStageBean extends WboBean implements Parcelable {

    private int stageId;

    private String explain;

    private int score;

    /**
     * Held as a long like value; both use writeLong and readLong, so changing either to int breaks
     * the Parcel layout.
     */
    private long aimValue;

    private long value;

    private String showTime;

    private String img;

    /**
     * A display string kept apart from the numeric value; nothing here derives one from the other.
     */
    private String showValue;


    public long getAimValue() {
        return aimValue;
    }

    public String getExplain() {
        return explain;
    }

    public String getImg() {
        return img;
    }

    public int getScore() {
        return score;
    }

    public String getShowTime() {
        return showTime;
    }

    public String getShowValue() {
        return showValue;
    }

    public int getStageId() {
        return stageId;
    }

    public long getValue() {
        return value;
    }

    public void setAimValue(long aimValue) {
        this.aimValue = aimValue;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public void setShowValue(String showValue) {
        this.showValue = showValue;
    }

    public void setStageId(int stageId) {
        this.stageId = stageId;
    }

    public void setValue(long value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.stageId);
        dest.writeString(this.explain);
        dest.writeInt(this.score);
        dest.writeLong(this.aimValue);
        dest.writeLong(this.value);
        dest.writeString(this.showTime);
        dest.writeString(this.img);
        dest.writeString(this.showValue);
    }

    public AchievementStageBean() {
    }

    /**
     * Must mirror writeToParcel exactly; swapping the aimValue and value reads would not fail,
     * since both are long, but would silently exchange them.
     */
    public AchievementStageBean(Parcel in) {
        this.stageId = in.readInt();
        this.explain = in.readString();
        this.score = in.readInt();
        this.aimValue = in.readLong();
        this.value = in.readLong();
        this.showTime = in.readString();
        this.img = in.readString();
        this.showValue = in.readString();
    }

    /**
     * Lets Parcel readers rebuild stages, including arrays sized through newArray.
     */
    public static final Parcelable.Creator<AchievementStageBean> CREATOR = new Parcelable.Creator<AchievementStageBean>() {
        @Override
        public AchievementStageBean createFromParcel(Parcel source) {
            return new AchievementStageBean(source);
        }

        @Override
        public AchievementStageBean[] newArray(int size) {
            return new AchievementStageBean[size];
        }
    };
}
