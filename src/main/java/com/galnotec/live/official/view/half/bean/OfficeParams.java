/*
 * A serializable value object carrying a half panel's title, subtitle, room id, type and follow
 * state, with setters that return this for chaining. setFollowing tells an optional listener only
 * when the state actually changes. As a multi-item entity it always reports item type 0.
 */
package com.galnotec.live.official.view.half.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class OfficeParams implements MultiItemEntity,Serializable {
    public String title;
    public String subtitle;
    public long roomId;
    public int type;
    public boolean following;
    /**
     * Transient, so a copy restored from serialization (such as the fragment arguments) has no
     * listener, and setFollowing on it notifies no one.
     */
    public transient FollowListener followListener;

    public OfficeParams setTitle(String title) {
        this.title = title;
        return this;
    }

    public int getType() {
        return type;
    }

    public OfficeParams setType(int type) {
        this.type = type;
        return this;
    }

    /**
     * The listener runs before the field is updated, so isFollowing still returns the old value
     * inside the callback. Example: following is false, setFollowing(true) calls
     * onFollowChanged(true), and a second setFollowing(true) calls nothing.
     */
    public OfficeParams setFollowing(boolean following) {
        if (following != this.following) {
            FollowListener listener = getFollowListener();
            if (listener != null) {
                listener.onFollowChanged(following);
            }
        }
        this.following = following;
        return this;
    }

    public boolean isFollowing() {
        return following;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    public FollowListener getFollowListener() {
        return followListener;
    }

    public OfficeParams setFollowListener(FollowListener followListener) {
        this.followListener = followListener;
        return this;
    }

    public OfficeParams setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public OfficeParams setRoomId(long roomId) {
        this.roomId = roomId;
        return this;
    }

    public long roomId() {
        return roomId;
    }

    public interface FollowListener extends Serializable {
        void onFollowChanged(boolean following);
    }
}
