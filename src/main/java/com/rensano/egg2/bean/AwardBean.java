/*
 * Carries one prize from a draw result and lets Android pass it between components as a
 * Parcelable. The Parcel constructor reads the six fields in exactly the order writeToParcel
 * writes them, so any field added or reordered must change in both places. CREATOR rebuilds
 * instances and arrays from a Parcel.
 */
package com.rensano.egg2.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class AwardBean implements Parcelable {
    /**
     * AwardDialog plays this gift from the SVGA asset below instead of loading its imgPath.
     */
    public static final int GIFT_ID_HUANG_GUA_XIAO_XIE = 684;
    public static final String GIFT_HUANG_GUA_XIAO_XIE_SVGA = "egg2/huangguaxiaoxie.svga";
    private String giftName;
    private int number;
    private String imgPath;
    /**
     * The empty default lets getNumber print just the count when no unit is supplied, e.g. number
     * 3 gives "3".
     */
    private String unit = "";
    private int giftId;
    private long giftPrice;

    public AwardBean() {
    }

    public int getGiftId() {
        return giftId;
    }

    public long getGiftPrice() {
        return giftPrice;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getName() {
        return giftName;
    }

    /**
     * 获取奖励数量
     * 获取礼物数量
     */
    public String getNumber() {
        return number + unit;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    public AwardBean(Parcel in) {
        giftName = in.readString();
        number = in.readInt();
        imgPath = in.readString();
        unit = in.readString();
        giftId = in.readInt();
        giftPrice = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(giftName);
        dest.writeInt(number);
        dest.writeString(imgPath);
        dest.writeString(unit);
        dest.writeInt(giftId);
        dest.writeLong(giftPrice);
    }

    public static final Parcelable.Creator<AwardBean> CREATOR = new Parcelable.Creator<AwardBean>() {
        @Override
        public AwardBean createFromParcel(Parcel in) {
            return new AwardBean(in);
        }

        @Override
        public AwardBean[] newArray(int size) {
            return new AwardBean[size];
        }
    };
}
