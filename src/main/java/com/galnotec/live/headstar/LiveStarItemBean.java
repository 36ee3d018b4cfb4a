/*
 * One star entry in the home strip. itemType, returned through MultiItemEntity, picks the adapter
 * layout; rankType picks the star category, liveStatus 1 means live, and cId picks the
 * constellation image. The full constructor sets every field, and the empty one leaves them all at
 * their defaults.
 */
package com.galnotec.live.headstar;

import androidx.annotation.Keep;

import com.chad.library.adapter.base.entity.MultiItemEntity;

@Keep
public class LiveStarItemBean implements MultiItemEntity {

  /**
   * broadAvatar :
   * broadId : 0
   * broadName :
   * liveStatus : 0 0:未播；1:正在播
   * roomId : 0
   * broadLevel 1
   * cId 1  星座
   */
  public static int TYPE_STAR_DEFAULT = 0;
  /**
   * Bright-default rows use the small background and ring drawables in the adapter.
   */
  public static int TYPE_STAR_BRIGHT_DEFAULT = 1;
  /**
   * Bright rows show the name, the level and the constellation image instead of rank drawables.
   */
  public static int TYPE_STAR_BRIGHT = 2;


  /**
   * Independent of rankType here; whoever builds the item must set both.
   */
  private int itemType;

  private long broadId;
  private String broadName;
  private String broadAvatar;
  /**
   * Value 1 is popularity, 2 love, 3 wealth, 4 healthy and 99 bright; any other value matches none
   * of the is-checks.
   */
  private int rankType;
  private long roomId;
  private int liveStatus;
  /**
   * The adapter parses this as an int for bright rows, so it must be numeric there.
   */
  private String broadLevel;
  private int cId;

  public LiveStarItemBean() {
  }

  /**
   * Arguments follow field order, with itemType first and cId last.
   */
  public LiveStarItemBean(int itemType, long broadId, String broadName, String broadAvatar,
                          int rankType, long roomId, int liveStatus, String broadLevel, int cId) {
    this.itemType = itemType;
    this.broadId = broadId;
    this.broadName = broadName;
    this.broadAvatar = broadAvatar;
    this.rankType = rankType;
    this.roomId = roomId;
    this.liveStatus = liveStatus;
    this.broadLevel = broadLevel;
    this.cId = cId;
  }


  @Override
  public int getItemType() {
    return itemType;
  }

  public void setItemType(int itemType) {
    this.itemType = itemType;
  }

  /**
   * Any value other than 1, including the default 0, counts as not live, so a click opens the user
   * page instead of the room.
   */
  public boolean isLive() {
    return liveStatus == 1;
  }

  public String getBroadAvatar() {
    return broadAvatar;
  }

  public long getBroadId() {
    return broadId;
  }

  public String getBroadLevel() {
    return broadLevel;
  }

  public String getBroadName() {
    return broadName;
  }

  public int getLiveStatus() {
    return liveStatus;
  }

  public int getRankType() {
    return rankType;
  }

  /**
   * 人气明星
   */
  public boolean isPopularityStar() {
    return rankType == 1;
  }

  /**
   * 爱心明星
   */
  public boolean isLoveStar() {
    return rankType == 2;
  }

  /**
   * 财富明星
   */
  public boolean isWealthStar() {
    return rankType == 3;
  }

  /**
   * 身体健康
   */
  public boolean isHealthyStar() {
    return rankType == 4;
  }


  /**
   * 注解的明星
   */
  public boolean isBrightStar() {
    // Unlike ranks 1 to 4, this value gets no background or ring drawable in the adapter.
    return rankType == 99;
  }


  public long getRoomId() {
    return roomId;
  }


  public void setBroadAvatar(String broadAvatar) {
    this.broadAvatar = broadAvatar;
  }

  public void setBroadId(long broadId) {
    this.broadId = broadId;
  }

  public void setBroadLevel(String broadLevel) {
    this.broadLevel = broadLevel;
  }

  public void setBroadName(String broadName) {
    this.broadName = broadName;
  }

  public void setLiveStatus(int liveStatus) {
    this.liveStatus = liveStatus;
  }

  public void setRankType(int rankType) {
    this.rankType = rankType;
  }

  public void setRoomId(long roomId) {
    this.roomId = roomId;
  }

  public int getcId() {
    return cId;
  }

  public void setcId(int cId) {
    this.cId = cId;
  }
}
