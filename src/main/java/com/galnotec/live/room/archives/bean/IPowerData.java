package com.galnotec.live.room.archives.bean;

/**
 * Read-only view of the card's user and room that a power action runs on.
 */
public interface IPowerData {

    String getNickName();

    boolean isSelf();

    boolean isLoggedIn();

    long getRoomId();
    int getRoomType();
    long getLoginUserId();
    long getUserId();

}
