/*
 * Holds one prize entry with a count, goods id, goods name and type, but exposes only the count
 * and the name.
 */
package com.galnotec.live.activities.redbagbase.bean;

import com.galnotec.live.app.WboBean;

public class Award extends WboBean {
    private int count;
    private int goodsId;
    private String goodsName;
    private int type;

    public int getCount() {
        return count;
    }

    public String getGoodsName() {
        return goodsName;
    }
}
