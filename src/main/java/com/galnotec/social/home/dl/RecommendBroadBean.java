/*
 * Holds one recommended broadcaster entry for the new-user recommendation list and feeds the Data
 * accessors that RecommendItemView.bind reads. It is Parcelable, so it can be passed in a Bundle
 * or Intent. The parcel constructor and writeToParcel must keep the same field order.
 */
package com.galnotec.social.home.dl;

import android.os.Parcel;
import android.os.Parcelable;

import com.galnotec.live.app.WboBean;

public class RecommendBroadBean extends WboBean implements RecommendItemView.Data, Parcelable {

    /**
     * Lets Android rebuild instances from a Parcel by delegating to the Parcel constructor.
     */
    public static final Creator<RecommendBroadBean> CREATOR = new Creator<RecommendBroadBean>() {
        @Override
        public RecommendBroadBean createFromParcel(Parcel in) {
            return new RecommendBroadBean(in);
        }

        @Override
        public RecommendBroadBean[] newArray(int size) {
            return new RecommendBroadBean[size];
        }
    };

    //广播帐号
    private long userId;
    //广播头像地址
    private String avatar;
    //广播昵称
    private String nickname;
    //直播间id
    private long roomId;
    //房间类型
    private int roomType;
    //直播类型
    private int liveType;
    //广播房间热度
    private int hot;
    //直播状态
    private int liveState;

    /**
     * Fixed adapter item type that separates broadcaster rows from TitleView.Data headers
     * (0x00ffff00) and DLEmpty spacers (-1); it must stay unique among the list's item types.
     */
    @Override
    public int getItemType() {
        return 0x00ffff01;
    }

    /**
     * No-arg constructor, used where the fields are filled by something other than the
     * constructors here.
     */
    public RecommendBroadBean() {
    }

    @Override
    public String avatar() {
        return avatar;
    }

    /**
     * Returns the broadcaster's userId; there is no separate broadcaster-id field.
     */
    public long broadId() {
        return userId;
    }

    @Override
    public int hotNumber() {
        return hot;
    }

    public int liveState() {
        return liveState;
    }

    public int liveType() {
        return liveType;
    }

    @Override
    public CharSequence nickname() {
        return nickname;
    }

    @Override
    public long roomId() {
        return roomId;
    }

    public int roomType() {
        return roomType;
    }

    /**
     * Sets all eight fields directly, in the same order the parcel format uses.
     */
    public RecommendBroadBean(long userId, String avatar, String nickname, long roomId, int roomType, int liveType, int hot, int liveState) {
        this.userId = userId;
        this.avatar = avatar;
        this.nickname = nickname;
        this.roomId = roomId;
        this.roomType = roomType;
        this.liveType = liveType;
        this.hot = hot;
        this.liveState = liveState;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: long, two strings, long, then
     * four ints. Reordering either side silently shifts values into the wrong fields.
     */
    public RecommendBroadBean(Parcel in) {
        this.userId = in.readLong();
        this.avatar = in.readString();
        this.nickname = in.readString();
        this.roomId = in.readLong();
        this.roomType = in.readInt();
        this.liveType = in.readInt();
        this.hot = in.readInt();
        this.liveState = in.readInt();
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order here defines the parcel format read back by the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.userId);
        dest.writeString(this.avatar);
        dest.writeString(this.nickname);
        dest.writeLong(this.roomId);
        dest.writeInt(this.roomType);
        dest.writeInt(this.liveType);
        dest.writeInt(this.hot);
        dest.writeInt(this.liveState);
    }
}
