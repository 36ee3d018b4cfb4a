/*
 * Holds one followed broadcaster who is live, with user, nickname, avatar, a times string, room
 * and type fields, exposed through plain getters and setters. It implements Parcelable, and the
 * Parcel constructor is the only declared constructor, so Java supplies no no-arg constructor. The
 * read order in the constructor must match the write order in writeToParcel.
 */
package com.galnotec.social.home.live.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.galnotec.live.app.WboBean;

public class LiveAttentionBean extends WboBean implements Parcelable {
    //用户id
    private long userId;
    private String nick;
    private String avatar;
    /**
     * Kept as a string and passed through the parcel unchanged; no parsing is done here.
     */
    private String times;
    //直播间号
    private long roomId;
    //直播类型
    private int liveType;
    //房间类型
    private int roomType;

    /**
     * Reads in the same order writeToParcel writes: long userId, three strings (nick, avatar,
     * times), long roomId, then int liveType and int roomType. A mismatch in order or type
     * misassigns every later field.
     */
    public LiveAttentionBean(Parcel in) {
        this.userId = in.readLong();
        this.nick = in.readString();
        this.avatar = in.readString();
        this.times = in.readString();
        this.roomId = in.readLong();
        this.liveType = in.readInt();
        this.roomType = in.readInt();
    }

    public String getAvatar() {
        return avatar;
    }

    public int getLiveType() {
        return liveType;
    }

    public String getNick() {
        return nick;
    }

    public long getRoomId() {
        return roomId;
    }

    public int getRoomType() {
        return roomType;
    }

    public String getTimes() {
        return times;
    }

    public long getUserId() {
        return userId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Creator Android uses to rebuild the bean from a Parcel through the Parcel constructor.
     */
    public static final Creator<LiveAttentionBean> CREATOR = new Creator<LiveAttentionBean>() {
        @Override
        public LiveAttentionBean createFromParcel(Parcel source) {
            return new LiveAttentionBean(source);
        }

        @Override
        public LiveAttentionBean[] newArray(int size) {
            return new LiveAttentionBean[size];
        }
    };

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Defines the parcel layout; any field added here must be read at the same position in the
     * Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.userId);
        dest.writeString(this.nick);
        dest.writeString(this.avatar);
        dest.writeString(this.times);
        dest.writeLong(this.roomId);
        dest.writeInt(this.liveType);
        dest.writeInt(this.roomType);
    }
}
