/*
 * Carries one noble notice event. The fields are read through short query methods whose names
 * differ from the field names. Integer codes are turned into booleans here, so callers test
 * conditions rather than raw values.
 */
package com.galnotec.live.market.vip2.bean;

import com.galnotec.live.app.IKeeper;

public class NobleOpenNoticeBean implements IKeeper {
    private long userId;  //用户ID
    private long roomId;
    private String nickName; //昵称
    private int nobleLevel; //贵族等级
    private String broadNickName; //广播昵称
    private int broadNobleLevel; //广播贵族等级
    private int buyType; //购买类型 1新购贵族 2贵族续费
    private int beforeType;
    private String avatar;
    private long nowTime; //时间戳
    private int showType; //1首次进入 2重新进入
    private int states; // 状态 0 退出  1  进入
    private String rowguid;
    private int closeTime;
    public String nickname() {
        return nickName;
    }

    public int nobleLv() {
        return nobleLevel;
    }

    public String broadNickname() {
        return broadNickName;
    }

    public int broadNobleLevel() {
        return broadNobleLevel;
    }

    /**
     * True only for buyType 1, a new purchase. Renewal (2) and any other code give false.
     */
    public boolean isOpenNoble() {
        return buyType == 1;
    }

    /**
     * True only when beforeType is exactly 2.
     */
    public boolean replaceLast() {
        return beforeType == 2;
    }

    public long sendTimestamp() {
        return nowTime;
    }

    public long roomId() {
        return roomId;
    }

    /**
     * firstIn and reIn each match one showType code. Any value other than 1 or 2 makes both return
     * false.
     */
    public boolean firstIn() {
        return showType == 1;
    }

    public boolean reIn() {
        return showType == 2;
    }

    /**
     * out and in follow the states codes 0 and 1. Any other value makes both false.
     */
    public boolean out() {
        return states == 0;
    }

    public boolean in() {
        return states == 1;
    }

    public String id() {
        return rowguid;
    }

    public int showCloseDelayTime() {
        return closeTime;
    }

    public boolean isEmpty(){
          return Long.valueOf(roomId).equals(null);
    }
}
