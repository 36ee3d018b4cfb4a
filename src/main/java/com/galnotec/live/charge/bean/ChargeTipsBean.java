/*
 * Holds a top and a bottom tip string that are set once through obtain; the class has no setters
 * for them.
 */
package com.galnotec.live.charge.bean;

import com.galnotec.live.app.IKeeper;

public class ChargeTipsBean implements IKeeper {

    private String topTips;
    private String bottomTips;

    public static ChargeTipsBean obtain(String topTips, String bottomTps) {
        ChargeTipsBean tipsBean = new ChargeTipsBean();
        tipsBean.topTips = topTips;
        tipsBean.bottomTips = bottomTps;
        return tipsBean;
    }

    public String getBottomTips() {
        return bottomTips;
    }

    public String getTopTips() {
        return topTips;
    }
}
