/*
 * Holds one legion's data and passes it between Android components as a Parcelable. Beyond plain
 * accessors it derives flags: isHavaLegion checks for a positive id, isSelfLegion compares the
 * owner id, isVerifying checks whether unCover is non-empty, and isDefaultAut reads isDefault. The
 * Parcel constructor reads the fields in exactly the order that writeToParcel writes them.
 */
package com.galnotec.social.legion.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.galnotec.live.app.WboBean;

public class LegionInfoBean extends WboBean implements Parcelable {

    private String autograph;   // 宣言

    private long legionId;      //军团ID

    private String cover;       //军团封面url

    private String name;        //军团名称

    private String nickName;    //团长

    private long ownerId;        //团长ID

    private int number;         //成员数量

    private int limitNum;       //成员人数上限

    private int legionLevel;       //级别

    private long monthScore;

    private String unCover;

    /**
     * A value of 1 means the default declaration is in use; setOldAutograph writes it and
     * isDefaultAut reads it.
     */
    private int isDefault;

    public String getAutograph() {
        return autograph;
    }

    public String getCover() {
        return cover;
    }

    public long getLegionId() {
        return legionId;
    }

    public int getLegionLevel() {
        return legionLevel;
    }

    public int getLimitNum() {
        return limitNum;
    }

    public long getMonthScore() {
        return monthScore;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public int getNumber() {
        return number;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public long getRoomId() {
        return roomId;
    }

    /**
     * Has a getter but no setter, and it is neither written to nor read from the parcel, so a copy
     * rebuilt from a Parcel keeps the default 0.
     */
    private long roomId;

    public String getUnCover() {
        return unCover;
    }

    public boolean isDefaultAut() {
        return isDefault == 1;
    }

    public boolean isHavaLegion() {
        // An id of 0 or below, including the default of a new bean, counts as no legion.
        return legionId > 0;
    }

    /**
     * Compares the owner id with a user id.
     */
    public boolean isSelfLegion(long userId) {
        // Exact match only; when ownerId is unset it is 0, so a userId of 0 also matches.
        return ownerId == userId;
    }

    public boolean isVerifying() {
        // True when unCover is non-null and non-empty; TextUtils.isEmpty treats null as empty.
        return !TextUtils.isEmpty(unCover);
    }

    public void setAutograph(String autograph) {
        this.autograph = autograph;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setLegionId(long legionId) {
        this.legionId = legionId;
    }

    public void setLegionLevel(int legionLevel) {
        this.legionLevel = legionLevel;
    }

    public void setLimitNum(int limitNum) {
        this.limitNum = limitNum;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    /**
     * Only the flag changes: a null or empty argument sets isDefault to 1, anything else sets it
     * to 0, and the autograph field stays as it is. For example, setOldAutograph("") makes
     * isDefaultAut return true.
     */
    public void setOldAutograph(String autograph) {
        if (TextUtils.isEmpty(autograph)) {
            this.isDefault = 1;
        } else {
            isDefault = 0;
        }
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This write order is the parcel layout. A field added, removed or moved here must change
        // the same way in the Parcel constructor, or every later field is read with the wrong
        // type.
        parcel.writeLong(legionId);
        parcel.writeInt(legionLevel);
        parcel.writeString(cover);
        parcel.writeString(name);
        parcel.writeString(autograph);
        parcel.writeLong(ownerId);
        parcel.writeString(nickName);
        parcel.writeInt(number);
        parcel.writeInt(limitNum);
        parcel.writeLong(monthScore);
        parcel.writeString(unCover);
        parcel.writeInt(isDefault);
    }

    /**
     * Declared explicitly because adding the Parcel constructor removes the implicit no-argument
     * one.
     */
    public LegionInfoBean() {}

    public LegionInfoBean(Parcel in) {
        legionId = in.readLong();
        legionLevel = in.readInt();
        cover = in.readString();
        name = in.readString();
        autograph = in.readString();
        ownerId = in.readLong();
        nickName = in.readString();
        number = in.readInt();
        limitNum = in.readInt();
        monthScore = in.readLong();
        unCover = in.readString();
        isDefault = in.readInt();
    }

    /**
     * Required by the Parcelable contract; Android looks it up by this exact name to rebuild beans
     * and arrays from a Parcel.
     */
    public static final Creator<LegionInfoBean> CREATOR = new Creator<LegionInfoBean>() {
        @Override
        public LegionInfoBean createFromParcel(Parcel in) {
            return new LegionInfoBean(in);
        }

        @Override
        public LegionInfoBean[] newArray(int size) {
            return new LegionInfoBean[size];
        }
    };
}
