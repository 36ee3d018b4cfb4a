/*
 * A plain bean for the home star strip: one broadcaster's info plus a list of star items, with
 * getters and setters only. @Keep marks both classes to be kept by code shrinking.
 */
package com.galnotec.live.headstar;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class HomeLiveStarBean {

  /**
   * broadInfo : {"broadAvatar":"","broadId":0,"broadLevel":"","broadName":"","liveStatus":0,"roomId":0}
   * list : [{"broadAvatar":"","broadId":0,"broadLevel":"","broadName":"","liveStatus":0,"roomId":0}]
   */

  private BroadInfoBean broadInfo;
  /**
   * Each entry is a LiveStarItemBean, which carries an item type and rank type in addition to the
   * broadcaster fields.
   */
  private List<LiveStarItemBean> list;


  public BroadInfoBean getBroadInfo() {
    return broadInfo;
  }

  public List<LiveStarItemBean> getList() {
    return list;
  }

  public void setBroadInfo(BroadInfoBean broadInfo) {
    this.broadInfo = broadInfo;
  }

  public void setList(List<LiveStarItemBean> list) {
    this.list = list;
  }

  /**
   * Mirrors the broadcaster fields of LiveStarItemBean, without its itemType and rankType, and
   * adds no derived checks such as isLive.
   */
  @Keep
  public static class BroadInfoBean {

    /**
     * broadAvatar :
     * broadId : 0
     * broadLevel :
     * broadName :
     * liveStatus : 0
     * roomId : 0
     */

    private String broadAvatar;
    /**
     * Zero is the default when the value is never set, as the sample in the comment above shows.
     */
    private long broadId;
    /**
     * Kept as a String, as in LiveStarItemBean, where the adapter parses the level into an int.
     */
    private String broadLevel;
    private String broadName;
    /**
     * Read only through getLiveStatus here, so callers must interpret the raw value themselves.
     */
    private int liveStatus;
    private long roomId;
    /**
     * Not listed in the sample above; the accessor pair spells it with a lowercase c, getcId and
     * setcId.
     */
    private int cId;

    public int getcId() {
      return cId;
    }

    public void setcId(int cId) {
      this.cId = cId;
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

    public void setRoomId(long roomId) {
      this.roomId = roomId;
    }
  }

}
