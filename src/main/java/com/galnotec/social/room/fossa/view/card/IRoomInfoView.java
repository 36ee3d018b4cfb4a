/*
 * Contract for the room host card: the presenter asks it to redraw follow state, and Data supplies
 * profile, follow flag and level experience.
 */
package com.galnotec.social.room.fossa.view.card;

public interface IRoomInfoView {

    void refreshAttention();

    interface Data {

        String getAvatar();

        String getName();

        String getSign();

        String getUserCode();

        boolean isAttentionVisible();

        boolean isFollowed();

        void setAttention(boolean attention);

        long getId();

        int getBroadLevel();

        long getNowExp();

        long getNeedExp();
    }
}
