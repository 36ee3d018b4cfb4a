/*
 * Headline message model whose background, header image, header asset, help text, level and type
 * are delegated to a nested UITopInfo. Each delegating getter falls back when topInfo is null: 0
 * for resources, null for text and asset, level 1 and an empty type. createDefault avoids that
 * case by creating an empty UITopInfo.
 */
package com.galnotec.live.room.headline.v2.bean;

import com.galnotec.live.room.optimization.config.bean.BaseMsg;

import java.util.Objects;

public class RoomTop extends BaseMsg {
    public boolean await001 = false;
    private UITopInfo topInfo;
    private String clickRemark;
    private long allPrice;
    private int leftTime;
    private String img;

    public static RoomTop createDefault() {
        RoomTop t = new RoomTop();
        t.topInfo = new UITopInfo();
        return t;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RoomTop roomTop = (RoomTop) o;
        // Compares leftTime, allPrice, topInfo and the inherited text and click info, and ignores
        // clickRemark, img and await001. UITopInfo does not override equals, so topInfo matches
        // only when both refer to the same instance.
        return leftTime == roomTop.leftTime &&
                allPrice == roomTop.allPrice &&
                Objects.equals(topInfo, roomTop.topInfo) &&
                Objects.equals(getTextInfo(), roomTop.getTextInfo()) &&
                Objects.equals(getClickInfo(), roomTop.getClickInfo());
    }

    @Override
    public int hashCode() {
        // Hashes the same five values that equals compares, so the two must stay in step.
        return Objects.hash(topInfo, getTextInfo(), getClickInfo(), leftTime, allPrice);
    }

    public int getBackgroundRes() {
        return topInfo == null ? 0 : topInfo.getBackgroundRes();
    }

    public String getClickRemark() {
        return clickRemark;
    }

    public int getHeardImgRes() {
        return topInfo == null ? 0 : topInfo.getHeardImgRes();
    }

    public String getHeardRes() {
        return topInfo == null ? null : topInfo.getHeardRes();
    }

    public String getHelpText() {
        return topInfo == null ? null : topInfo.getHelpText();
    }

    public String getImg() {
        return img;
    }

    public int getLeftTime() {
        return leftTime;
    }

    public long getMoney() {
        return allPrice;
    }

    public int getTopLevel() {
        return topInfo == null ? 1 : topInfo.getTopLevel();
    }

    public String getTopType() {
        return topInfo == null ? "" : topInfo.getTopType();
    }

}
