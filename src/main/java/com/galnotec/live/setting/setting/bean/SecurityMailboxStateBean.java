/*
 * Carries the bound security email and its binding state, and is Parcelable so it can travel in an
 * Intent extra.
 */
package com.galnotec.live.setting.setting.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.galnotec.live.app.IKeeper;

public class SecurityMailboxStateBean implements IKeeper, Parcelable {

    private String email;
    private int state;

    public String getEmail() {
        return email;
    }

    /**
     * True only for state 1. The default 0, and any other value, mean no email is bound.
     */
    public boolean isBindMail() {
        return state == 1;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order (email, then state) must match the read order in the Parcel constructor, or
        // the fields are read into the wrong slots.
        dest.writeString(this.email);
        dest.writeInt(this.state);
    }

    public SecurityMailboxStateBean() {
    }

    public SecurityMailboxStateBean(Parcel in) {
        this.email = in.readString();
        this.state = in.readInt();
    }

    public static final Creator<SecurityMailboxStateBean> CREATOR = new Creator<SecurityMailboxStateBean>() {
        @Override
        public SecurityMailboxStateBean createFromParcel(Parcel source) {
            return new SecurityMailboxStateBean(source);
        }

        @Override
        public SecurityMailboxStateBean[] newArray(int size) {
            return new SecurityMailboxStateBean[size];
        }
    };
}
