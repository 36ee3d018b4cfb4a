package com.galnotec.live.room.archives.bean;

/**
 * Read-only view of one power entry, with times held as long values.
 */
public interface IPowerData {

    String getTitle();

    boolean isEnabled();

    boolean isAllowed();

    long getRoomId();
    int getPowerLevel();
    long getExpireTime();
    long getUpdateTime();

}
